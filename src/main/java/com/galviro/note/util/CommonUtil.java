/*
 * Static helpers with no shared state. They cover input validators built on regexes or length
 * checks, ID generation with byte, Base64 and hex encoding, URL encoding, HTML tag stripping, and
 * comma joining and splitting. They also cover amount and decimal formatting, zodiac and two-hour
 * period lookup, and device identifier lookup through Android system services. Each of the five
 * validators returns false for null rather than throwing. stripHtmlTags builds on removeHtmlTag
 * and replaceAll, formatAmount builds on roundDecimal, and generateId builds on intToBytes.
 */
package com.galviro.note.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.galviro.note.entity.Product;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class CommonUtil {

	/**
	 * 正则验证手机号
	 */
	public static boolean isMobile(String number) {
		
		boolean flag = false;
		try {
			// Accepts exactly 11 digits: a leading 1, a second digit other than 0 or 4, then nine
			// more. So 13812345678 passes and 14812345678 fails. A null number throws inside the
			// try, and the method returns false.
			Pattern pattern =  Pattern.compile("^[1][12356789]\\d{9}$");
			Matcher matcher = pattern.matcher(number);
			flag = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public static boolean isIdCard(String idCard) {
		if (isBlank(idCard)) return false;
		int len = idCard.length();
		// Only the length (15 or 18) and the position of an X are checked here; other characters
		// are not inspected.
		if (len != 18 && len != 15) return false;
		// indexOf finds the first X, so an X anywhere before the last character rejects the input,
		// while a single trailing X is allowed. Upper and lower case are checked separately.
		if (idCard.contains("X") && (idCard.indexOf("X") != idCard.length()-1)) return false;
		if (idCard.contains("x") && (idCard.indexOf("x") != idCard.length()-1)) return false;	
		return true;
	}
	
	public static boolean isPassword(String p) {
		// matches() requires the whole string to be 6 to 16 ASCII letters or digits, so any symbol
		// or space fails.
		if (p == null) return false;
		// 密码的要求是6-16位
		return Pattern.compile("[a-zA-Z0-9]{6,16}").matcher(p).matches();
	}
	
	public static boolean isTelephone(String targerTel) {
		boolean flag = false;
		 try {
	         Pattern p1 = null,p2 = null;
	         Matcher m = null;
	         // -----------支持验证号段  
	         p1 = Pattern.compile("^[0][0-9]{2,3}-[0-9]{5,10}$");  
	         p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");  
	         // Strings longer than nine characters must be in area-code form: a 0, two or three
	         // digits, a hyphen, then 5 to 10 digits, as in "010-12345678". Shorter strings must
	         // be 6 to 9 digits not starting with 0, as in "87654321". Null makes length() throw,
	         // and the catch returns false.
	         if (targerTel.length() > 9)   
	         {  
	             m = p1.matcher(targerTel);  
	             flag = m.matches();  
	         }  
	         else  
	         {  
	             m = p2.matcher(targerTel);  
	             flag = m.matches();   
	         }  
		 } catch (Exception e){
			 e.printStackTrace();
		 }
		 return flag;
	}
	
	/**
	 * 由当前时间和随机数生成16字节的标识, 并进行Base64编码
	 */
    public static String generateId() {
        // Seconds since the epoch are truncated to int, and only the low 32 bits of nanoTime are
        // kept.
        int date = (int) (System.currentTimeMillis() / 1000);
        int nanoTime = (int) System.nanoTime();
        int rand1 = new Random().nextInt();
        int rand2 = new Random().nextInt();
        
        byte[] dateBytes = intToBytes(date);
        byte[] nanoTimeBytes = intToBytes(nanoTime);
        byte[] rand1Bytes = intToBytes(rand1);
        byte[] rand2Bytes = intToBytes(rand2);
        
        // Layout is seconds, nano bits, then two random ints, each 4 bytes big-endian via
        // intToBytes. The 16 bytes encode to 24 Base64 characters ending in "==", and NO_WRAP
        // keeps them on one line.
        byte[] totalBytes = new byte[16];
        System.arraycopy(dateBytes, 0, totalBytes, 0, 4);
        System.arraycopy(nanoTimeBytes, 0, totalBytes, 4, 4);
        System.arraycopy(rand1Bytes, 0, totalBytes, 8, 4);
        System.arraycopy(rand2Bytes, 0, totalBytes, 12, 4);
        String idenfifier = Base64.encodeToString(totalBytes, Base64.NO_WRAP);
        return idenfifier;
    }
    
	/**
	 * 格式化字符串资源，资源串作为格式串
	 * @param context
	 * @param resId 格式串的资源id
	 * @param args 格式参数
	 */
	public static String formatResource(Context context, int resId, Object...args) {
		// String.format uses the default locale, so numbers in args follow that locale's symbols.
		String selfFormat = context.getString(resId);
		return String.format(selfFormat, args);
	}
	
	/**
	 * 按字节将整型转成byte数组(高位在前)
	 */
	public static byte[] intToBytes(int value) {
		byte[] byteNum = new byte[4];
	    for (int ix = 0; ix < 4; ++ix) {
	        // Shifts are 24, 16, 8 and 0, so the highest byte comes first. The byte cast keeps the
	        // low 8 bits even when the remainder is negative, so 0x01020304 gives {1, 2, 3, 4}.
	        int offset = 32 - (ix + 1) * 8;
	        byteNum[ix] = (byte) ((value >> offset) % 256);
	    }
	    return byteNum;
    }
	
	/**
	 * 验证邮箱格式
	 */
	public static boolean isEmail(String email) {
		boolean falg = false;
		try {
			Pattern pattern = Pattern
					.compile("^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
			Matcher matcher = pattern.matcher(email);
			falg = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return falg;
	}
	
	/**
	 * 判断字符串是否为空(null、空白或"null")
	 */
	public static boolean isBlank(String s) {
		// Trimming first means "   " and " NULL " both count as blank, so the literal text null is
		// treated like an empty value.
		return (s == null || s.trim().length() == 0 || s.trim().equalsIgnoreCase("null"));
	}
	
	public static String replaceAll(String src, String from, String to){
		StringBuffer sb = new StringBuffer();
		int index = -1;
		// Replacement is literal, not regex. The remainder after each match is searched again but
		// the inserted text is not, so replacing "a" with "aa" in "aa" gives "aaaa".
		while( (index = src.indexOf(from)) >= 0 ){
			sb.append(src.substring(0, index));
			sb.append(to);
			src = src.substring(index + from.length());
		}
		sb.append(src);
		return sb.toString();
	}
	
	public static String urlEncodeGbk(String s) {
		return urlEncode(s, "GBK");
	}
	
	public static String urlDecodeGbk(String s) {
		return urlDecode(s, "GBK");
	}
	
	public static String urlEncode(String s, String charset) {
		String encodeS = null;
		try {
			// Returns null both for null input and for an unknown charset name. URLEncoder turns
			// spaces into "+".
			if (s != null) {
				encodeS = URLEncoder.encode(s ,charset);
			}
		} catch (UnsupportedEncodingException e) {}
		return encodeS;
	}

	public static String urlDecode(String s, String charset) {
		String decodeS = null;
		try {
			if (s != null) {
				// Null handling matches urlEncode. A malformed % escape makes URLDecoder throw
				// IllegalArgumentException, which is not caught here.
				decodeS = URLDecoder.decode(s, charset);
			}
		} catch (UnsupportedEncodingException e) {}
		return decodeS;
	}
	
	public static String md5(String s) {
		// Create MD5 Hash 
		StringBuffer hexString = new StringBuffer(""); 
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5"); 
			// getBytes() uses the platform default charset, so non-ASCII input is hashed as
			// encoded by that charset.
			digest.update(s.getBytes()); 
			byte messageDigest[] = digest.digest(); 
			for (int i = 0; i < messageDigest.length; i++) { 
			    int b = messageDigest[i]; 
			    // Maps the signed byte to 0-255 and pads values below 16, so each byte gives two
			    // lowercase hex digits: -1 becomes "ff" and 5 becomes "05", for 32 characters in
			    // all.
			    if(b < 0) b += 256; 
			    if (b < 16) hexString.append("0"); 
			    hexString.append(Integer.toHexString(b)); 
			} 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} 
		
		return hexString.toString();
	}
	
	public static String getHost(String url) {
		try {
			// Returns null for a syntax error and also when the URI has no host, such as a
			// relative path.
			return new URI(url).getHost();
		} catch (URISyntaxException e) {
			return null;
		}
	}
	
	public static String readStream(InputStream inputStream) {
		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = br.readLine())!=null) {
				// readLine drops the terminator, so every line, the last included, is re-ended
				// with "\n"; "a\r\nb" comes back as "a\nb\n".
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even after a read error, in which case the text read so far
				// is returned.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 计算星座
	 * @param birthday 生日，时间格式为 yyyy-MM-dd
	 */
	public static String getConstellation(String birthday) {
		String contellation = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. Unparseable text leaves the result empty.
			Date date = sdf.parse(birthday);
			// getMonth is zero-based, hence the +1. Each case keeps the earlier sign up to its
			// cutoff day: for "1990-03-21" the month is 3 and 21 > 20, giving 白羊座.
			int month = date.getMonth()+1;
			int day = date.getDate();
			switch (month) {
			case 1:
				if (day <= 19) {
					contellation = "魔蝎座";
				} else {
					contellation = "水瓶座";
				}
				break;
			case 2:
				if (day <= 18) {
					contellation = "水瓶座";
				} else {
					contellation = "双鱼座";
				}
				break;
			case 3:
				if (day <= 20) {
					contellation = "双鱼座";
				} else {
					contellation = "白羊座";
				}
				break;
			case 4:
				if (day <= 19) {
					contellation = "白羊座";
				} else {
					contellation = "金牛座";
				}
				break;
			case 5:
				if (day <= 20) {
					contellation = "金牛座";
				} else {
					contellation = "双子座";
				}
				break;
			case 6:
				if (day <= 21) {
					contellation = "双子座";
				} else {
					contellation = "巨蟹座";
				}
				break;
			case 7:
				if (day <= 22) {
					contellation = "巨蟹座";
				} else {
					contellation = "狮子座";
				}
				break;
			case 8:
				if (day <= 22) {
					contellation = "狮子座";
				} else {
					contellation = "处女座";
				}
				break;
			case 9:
				if (day <= 22) {
					contellation = "处女座";
				} else {
					contellation = "天秤座";
				}
				break;
			case 10:
				if (day <= 23) {
					contellation = "天秤座";
				} else {
					contellation = "天蝎座";
				}
				break;
			case 11:
				if (day <= 22) {
					contellation = "天蝎座";
				} else {
					contellation = "射手座";
				}
				break;
			case 12:
				if (day <= 21) {
					contellation = "射手座";
				} else {
					contellation = "魔蝎座";
				}
				break;
			default:
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return contellation;
	}
	

	public static String getDeviceMac(Context context) {
		String uuid = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			uuid = wifiInfo.getMacAddress();
			// That fixed address is treated as unavailable so the chain continues. The order is
			// Wi-Fi MAC, then ANDROID_ID, then the ro.serialno system property read by reflection
			// with "unknown" as its default.
			if ("02:00:00:00:00:00".equals(uuid)) {
				uuid = null;
			}
			if (uuid == null) {
				uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (uuid == null) {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
		        // SystemProperties.get is static, so invoke ignores the class object passed as
		        // receiver.
		        uuid =(String)get.invoke(c, "ro.serialno", "unknown" );
			}
		} catch (Exception e) {
			// Any failure along the chain, including a null WifiManager, collapses to an empty
			// string.
			uuid = "";
		}
		
		return uuid;
	}
	
	public static String getWifiMac(Context context) {
		String wifiMac = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Unlike getDeviceMac, the address is returned as reported, with no filtering or
			// fallback.
			wifiMac = wifiInfo.getMacAddress();
		} catch (Exception e) {
			wifiMac = "";
		}
		
		return wifiMac;
	}
	
	public static String formatAmount(long amount) {
		String str = null;
		// Integer division picks the unit: 100000000 and up uses 亿, 10000 and up uses 万, and
		// anything else prints plainly. So 123456789 gives "1.2亿", 56789 gives "5.7万" and 10000
		// gives "1.0万". Negative amounts fail both tests, so -50000 prints in full.
		if (amount / 100000000 > 0) {
			str = roundDecimal(amount / 100000000f, 1) + "亿";
		} else if (amount / 10000 > 0) {
			str = roundDecimal(amount / 10000F, 1) + "万";
		} else {
			str = String.valueOf(amount);
		}
		return str;
	}
	
	public static double roundDecimal(double value, int scale) {
		// Builds "####." plus scale zeros, such as "####.0" for scale 1. DecimalFormat rounds
		// half-even, so 2.25 becomes 2.2 while 5.6789 becomes 5.7.
		StringBuilder sb = new StringBuilder("####.");
		for (int i =0; i<scale; i++) {
			sb.append("0");
		}
		// US symbols keep "." as the separator, so Double.valueOf can parse the result whatever
		// the default locale is.
		DecimalFormat df = new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US));
		String formatString = df.format(value);
		return Double.valueOf(formatString);
	}
    
    public static byte[] base64Decode(byte[] base64) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] bytes) {
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }
    
    /**
     * 将小时转成对应的时辰
     * @param hour
     */
    public static String hourToShichen(int hour) {
    	String shichen = "";
		// 根据小时展示对应的时辰
		if (hour < 23 && hour >= 1) {
			if (hour >= 1 && hour < 3) {
				shichen = "丑时";
			} else if (hour >= 3 && hour < 5) {
				shichen = "寅时";
			} else if (hour >= 5 && hour < 7) {
				shichen = "卯时";
			} else if (hour >= 7 && hour < 9) {
				shichen = "辰时";
			} else if (hour >= 9 && hour < 11) {
				shichen = "巳时";
			} else if (hour >= 11 && hour < 13) {
				shichen = "午时";
			} else if (hour >= 13 && hour < 15) {
				shichen = "未时";
			} else if (hour >= 15 && hour < 17) {
				shichen = "申时";
			} else if (hour >= 17 && hour < 19) {
				shichen = "酉时";
			} else if (hour >= 19 && hour < 21) {
				shichen = "戌时";
			} else if (hour >= 21 && hour < 23) {
				shichen = "亥时";
			}
		} else {
			shichen = "子时";
		}
		return shichen;
    }
    
    /**
     * 将时辰的index转换成名称
     * (0表示子时, 1表示丑时)
     * @param shichenIndex
     */
    public static String shichenIndexToName(int shichenIndex) {
    	String shichen = "";
    	// Indices outside 0 to 11 return an empty string; the numbering matches
    	// hourToShichenIndex.
    	switch (shichenIndex) {
    		case 0: shichen = "子时"; break;
    		case 1: shichen = "丑时"; break;
    		case 2: shichen = "寅时"; break;
    		case 3: shichen = "卯时"; break;
    		case 4: shichen = "辰时"; break;
    		case 5: shichen = "巳时"; break;
    		case 6: shichen = "午时"; break;
    		case 7: shichen = "未时"; break;
    		case 8: shichen = "申时"; break;
    		case 9: shichen = "酉时"; break;
    		case 10: shichen = "戌时"; break;
    		case 11: shichen = "亥时"; break;
    	}
    	return shichen;
    }
    
    /**
     * 将小时转成对应的时辰index
     * (0表示子时, 1表示丑时)
     * 
     * @param hour
     */
    public static int hourToShichenIndex(int hour) {
    	int sindex = -1;
		// 根据小时展示对应的时辰
		if (hour >= 23 || hour < 1) {
			sindex = 0;
		} else if (hour >= 1 && hour < 3) {
			sindex = 1;
		} else if (hour >= 3 && hour < 5) {
			sindex = 2;
		} else if (hour >= 5 && hour < 7) {
			sindex = 3;
		} else if (hour >= 7 && hour < 9) {
			sindex = 4;
		} else if (hour >= 9 && hour < 11) {
			sindex = 5;
		} else if (hour >= 11 && hour < 13) {
			sindex = 6;
		} else if (hour >= 13 && hour < 15) {
			sindex = 7;
		} else if (hour >= 15 && hour < 17) {
			sindex = 8;
		} else if (hour >= 17 && hour < 19) {
			sindex = 9;
		} else if (hour >= 19 && hour < 21) {
			sindex = 10;
		} else if (hour >= 21 && hour < 23) {
			sindex = 11;
		} 
		return sindex;
    }
    
    /**
     * 除去文本中的p、div、span、br、o:p标签以及换行符
	 * @param text 带有html标签的富文本
	 * @return 过滤掉这些标签的文本
	 */
	public static String stripHtmlTags(String text){
		if(text == null){
			return null;
		}

		// Each removeHtmlTag call drops opening tags with any attributes plus the plain closing
		// tag. The br and o:p forms are removed only as the exact literals listed, so a form like
		// <br/> stays, and newlines go last.
		text = removeHtmlTag(text, "p");
		text = replaceAll(text, "</p>", "");
		text = removeHtmlTag(text, "div");
		text = replaceAll(text, "</div>", "");
		text = removeHtmlTag(text, "span");
		text = replaceAll(text, "</span>", "");
		text = replaceAll(text, "</br>", "");
		text = replaceAll(text, "<br>", "");
		text = replaceAll(text, "<o:p>", "");
		text = replaceAll(text, "</o:p>", "");
		text = replaceAll(text, "\n", "");
		
		return text;
	}
	
	/**
	 * 正则表达式去除html标签
	 * @param text
	 * @param tag
	 */
	public static String removeHtmlTag(String text, String tag){
		if(tag == null){
			return text;
		}
		if(text == null){
			return null;
		}
		
		// The tag text becomes a regex fragment followed by any attributes up to ">", so tag "p"
		// matches <p class="x">.
		String patternStr = "<" + tag + "[^>]*>";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);
		// The matcher keeps scanning the original string while text is rebuilt. Each found tag is
		// removed everywhere by a literal replace, so repeats are already gone when find reaches
		// them.
		while(matcher.find()){
			text = text.replace(matcher.group(), "");
		}
		String endTag = "</" + tag + ">";
		text = replaceAll(text, endTag, "");
		return text;
	}
	
	/**
	 * 将产品列表拼接为comma delimited的字符串, 比如01DBC12345678,09NCC87654321
	 * @param products
	 */
	public static String joinProductCodes(List<Product> products) {
		String res = null;
		// Null or empty lists give null, and null entries are skipped. The trailing comma is cut
		// off, so products with codes A and B give "A,B".
		if (products != null && products.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (Product product : products) {
				if (product != null) {
					sb.append(product.getCode()).append(",");
				}
			}
			String source = sb.toString();
			res = source.substring(0, source.length()-1);
		}
		return res;
	}
	
	/**
	 * 将List<String>转换成String[], 如果参数为null,此方法返回null
	 * 
	 * @param list
	 */
	public static String[] toStringArray(List<String> list) {
	    
	    if (list == null) return null;
	    
	    String[] a = new String[list.size()];
	    for (int i=0, len=list.size(); i<len; i++) {
	        a[i] = list.get(i);
	    }
	    return a;
	}
	
	public static String[] splitCommas(String value) {
	    
	    // Null gives an empty array, but an empty string gives one empty element.
	    if (value == null) return new String[0];
	    
	    // Only ASCII spaces are removed before splitting on the ASCII and full-width commas, so
	    // "a, b，c" gives ["a","b","c"]. String.split drops trailing empty parts but keeps inner
	    // ones, so "a,,b" yields an empty middle entry.
	    String str = value.replace(" ", "");
	    if (str.contains(",") || str.contains("，")) {
	        String[] parts = str.split(",");
	        List<String> tags = new ArrayList<String>();
	        for (String temp : parts) {
	            if (temp.contains("，")) {
	                String[] subParts = temp.split("，");
	                for (String subPart : subParts) {
	                    tags.add(subPart.trim());
	                }
	            } else {
	                // 顿号不支持
	                tags.add(temp);
	            }
	        }
	        return tags.toArray(new String[tags.size()]);
	    } else {
	        return new String[] {str};
	    }
	}
	
	/**
	 * 除去特定的元素节点
	 * @param content
	 * @param tag
	 */
	public static String removeHtmlElement(String content, String tag) {
	    if (content == null || tag == null) return content;
	    // Prepending an opening tag makes Jsoup nest the content inside an element of that tag, so
	    // the selection includes that wrapper. The tag string also serves as the CSS selector.
	    content = "<".concat(tag).concat(">").concat(content);
	    Document document = Jsoup.parse(content);
	    Elements elements = document.select(tag);
	    elements.remove();
	    // elements.html() joins the inner HTML of each selected element, read after they are
	    // detached. Matches nested in the wrapper therefore appear again after its content,
	    // separated by newlines.
	    return elements.html();
	}
	
	/**
	 * 将复杂类型的list转换成逗号分割的字符串, 比如"First,Second"
	 * @param list
	 */
	public static <T> String joinList(List<T> list) {
	    
	    if (list == null) return null;
	    // An empty list gives "" while null gives null; a null element throws when toString is
	    // called on it.
	    if (list.isEmpty()) return "";
	    
	    StringBuilder sb = new StringBuilder();
	    for (T it : list) {
	        sb.append(it.toString()).append(",");
	    }
	    String temp = sb.toString();
	    return temp.substring(0, temp.length()-1);
	}
	
	/**
	 * 讲字符串变换成二位小数点
	 * @param value
	 */
	public static String formatTwoDecimals(String value) {
	    if (isBlank(value)) return "";
	    String result = "";
	    try {
	        // "0.00" rounds half-even and uses the default locale's symbols, so "2.3656" gives
	        // "2.37". Text that does not parse as a double gives "".
	        Double number = Double.parseDouble(value);
	        result = new DecimalFormat("0.00").format(number);
	    } catch (NumberFormatException e) {}
	    return result;
	}
	
	public static String getDeviceId(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Nothing here catches exceptions, so a failure from the telephony service reaches the
		// caller. A null ID falls back to ANDROID_ID read from the application context.
		String deviceId = manager.getDeviceId();
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
	
	public static void main(String[] args) {
	    // Prints "2.37" when the default locale uses "." as its decimal separator.
	    System.out.println(formatTwoDecimals("2.3656"));
	}
}
