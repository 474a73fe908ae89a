package com.galviro.note.util;

/**
 * Finds emoji, which the comment and feedback boxes do not accept.
 */
public class EmojiChecker {

    /**
     * Not allow emoji
     *
     * @param source target to detect
     * @return true if contains emoji, otherwise false
     */
    public boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private boolean isEmojiCharacter(char codePoint) {
        // Emoji lie beyond the basic plane: their surrogate halves, like control characters, are
        // outside the plain text ranges; full-width punctuation (U+FF0C, U+FF1F) is inside them.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }
}
