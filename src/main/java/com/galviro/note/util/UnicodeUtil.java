package com.galviro.note.util;

public class UnicodeUtil {

    /**
     * 中文 转换成 unicode
     */
    public static String escapeUnicode(String src) {
        char[] chars = src.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            // Each char is a UTF-16 unit, so a character outside the BMP becomes two escapes, one
            // for each surrogate.
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                //英文及数字等
                sb.append(chars[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && chars[i] >= 0xFF01 && chars[i] <= 0xFF5E) {
                //全角半角字符
                int j = (int) chars[i];
                // 65248 is 0xFEE0, the offset from the full-width range 0xFF01–0xFF5E to ASCII
                // 0x21–0x7E; e.g. U+FF01, the full-width exclamation mark, becomes 0x21 '!'.
                j = j - 65248;
                sb.append((char) j);
            } else {
                //其他字符
                String hexS = String.format("%04x", (int) chars[i]);
                sb.append(("\\u" + hexS).toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * unicode 转换成 中文
     */
    public static String unescapeUnicode(String str) {
        int i = 0;
        int len = str.length();
        char c;
        StringBuffer buffer = new StringBuffer(len);

        while (i < len) {
            // Get next char
            c = str.charAt(i++);
            if (c == '\\') {
                // The char after a backslash decides the case: u starts a four-digit escape, t, r,
                // n and f map to control characters, and any other char, such as a second
                // backslash, is appended as itself.
                c = str.charAt(i++);
                if (c == 'u') {
                    // Get the 4 hex digits
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        c = str.charAt(i++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + c - 'A';
                                break;
                            default:
                                // Any non-hex char among the four digits aborts the whole decode.
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    buffer.append((char) value);
                } else {
                    if (c == 't')
                        c = '\t';
                    else if (c == 'r')
                        c = '\r';
                    else if (c == 'n')
                        c = '\n';
                    else if (c == 'f')
                        c = '\f';
                    buffer.append(c);
                }
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
