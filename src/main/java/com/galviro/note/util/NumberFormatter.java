/*
 * Turns doubles into display strings in two ways. format2, format3, formatDecimals and
 * formatPercentString round to a fixed number of decimals. The other methods scale by powers of
 * ten, 10^4, 10^8 and 10^12, and add a unit suffix for each band. The scaling methods share one
 * pattern: compare the value with the three thresholds, divide by the matching power, and format
 * with a DecimalFormat. They differ in pattern, rounding mode, handling of negatives and output
 * below 10^4. Each call builds its own formatter, so calls share no state.
 */
package com.galviro.note.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {
	public static String format2(double d){
		DecimalFormat df;
		try{
			// Values of 1000 or more lose their fraction through the int cast, so 1234.56 gives
			// "1234"; the cast also caps very large values at Integer.MAX_VALUE.
			if(d>=1000){
				return (int) d+"";
			}
			BigDecimal be = new BigDecimal(d);
		    // Rounding mode 4 is HALF_UP, applied to the exact binary value of d; 0.125 is exact
		    // in binary and becomes 0.13.
		    be = be.setScale(2, 4);//保留2位小数 参4表示四舍五入
			double dd = be.doubleValue();
			// The pattern always prints two decimals, so 3.1 becomes "3.10".
			df = new DecimalFormat("######0.00");
			return df.format(dd);
		}catch (Exception e) {
			e.printStackTrace();
			return d+"";
		}
	}
	public static String format3(double d){
		DecimalFormat df;
		try{
			String dstr = String.valueOf(d);
			// A value is rounded to three decimals only when its Double.toString text has more
			// than three characters after the dot, so 1.23456 gives "1.235" and 1.5 stays "1.5".
			// Exponent text such as "1.0E10" counts "0E10" as the fraction.
			if(dstr.contains(".")){
				String dstr2 = dstr.split("\\.")[1];
				if(dstr2.length() > 3){
					BigDecimal be = new BigDecimal(d);
					be = be.setScale(3, 4);//保留3位小数 参4表示四舍五入
					double dd = be.doubleValue();
					df = new DecimalFormat("######0.000");
					return df.format(dd);
				}else if(d >= 1000){
					if(d == Math.rint(d)){
						return new BigDecimal(d).toPlainString();
					}
				}
			} 
			return d+"";
		}catch (Exception e) {
			e.printStackTrace();
			return d+"";
		}
	}
	
    public static String formatDecimals(double d, int decimals){
        try{
            String result;

            if(Double.isNaN(d)){
                result = "--";
            }else{
            	
                // String.format uses the default locale, so the decimal separator can vary; with
                // decimals 2, 3.14159 gives "3.14". A negative decimals value makes the pattern
                // invalid, and the catch returns d as plain text.
                result = String.format("%." + decimals + "f" , d);
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return d+"";
        }
    }
    public static String formatPercentString(String str, int decimals){
        String result;
        try {
        	if(str == null){
        		result = "";
        	}else{
        		// Every "%" is removed before parsing, so "12.3456%" formats as "12.35" with
        		// HALF_UP. If the text cannot be parsed, the catch returns it with the "%" already
        		// removed.
        		str = str.replace("%", "");
        		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
        		df.setRoundingMode(RoundingMode.HALF_UP);
        		result = df.format(Double.parseDouble(str));
        	}
        }catch (Exception e){
            e.printStackTrace();
            return str+"";
        }
        return result;
    }
	/**
	 * 根据股数大小将 传入的股数转化为成每10000位去一个手字之后
	 * @param sharesNumber 传入的股数
	 * @return 拼接之后的手数
	 */
	public static   String formatShares(double sharesNumber){
		//定义相应的格式
		DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		decimalFormat.setMaximumFractionDigits(2);
		String result = null;
		//一些进制追内中间用到的转换
		double num1 =     Math.pow(10, 4);
		double num2 =     Math.pow(10,8);
		double num3 =     Math.pow(10,12);
		//判得当前间股的范围
		if(sharesNumber < num1){
			result = (int)sharesNumber+"\u624b";
		}else if(sharesNumber >= num1 && sharesNumber < num2){
			   result =     decimalFormat.format(sharesNumber /     Math.pow(10, 4)) + "\u4e07\u624b";
		}else if(sharesNumber >= num2 && sharesNumber < num3){
			result = decimalFormat.format(sharesNumber / Math.pow(10, 8))+"\u4ebf\u624b";
		}else{
			result = decimalFormat.format(sharesNumber / Math.pow(10, 12))+"\u4e07\u4ebf\u624b";
		}
		return result;
	}
	/**
	 * Bands are chosen on the absolute value, so negatives are scaled the same way as positives.
	 * The 10^4 band rounds to a whole number with HALF_UP, so 15000 gives "2" plus suffix; the
	 * higher bands keep two decimals.
	 */
	public static String formatWanYiHalfUp(double dblNum) {
        DecimalFormat d = new DecimalFormat("0");
        d.setRoundingMode(RoundingMode.HALF_UP);
        String chinese = "";
        double num1 = Math.pow(10, 4);
        double num2 = Math.pow(10, 8);
        double num3 = Math.pow(10, 12);
        double absNum = Math.abs(dblNum);
        if ( absNum < num1 ) {
            // Appends the value truncated toward zero, so -9999.7 gives "-9999".
            chinese += (int) dblNum ;
        } else if (absNum >= num1  && absNum < num2) {
            chinese = d.format(dblNum / Math.pow(10, 4))+"\u4e07";
        } else if ( absNum >= num2 && absNum < num3) {
            DecimalFormat d2 = new DecimalFormat("0.00");
            d2.setRoundingMode(RoundingMode.HALF_UP);
            chinese = d2.format(dblNum / Math.pow(10, 8))+"\u4ebf";
        } else {
            DecimalFormat d2 = new DecimalFormat("0.00");
            d2.setRoundingMode(RoundingMode.HALF_UP);
            chinese = d2.format(dblNum / Math.pow(10, 12))+"\u4e07\u4ebf";
        }
        return chinese;
    }
	
	/**
	 * Unlike formatWanYiHalfUp, bands compare the signed value, so any negative number falls into
	 * the first band and is only truncated to int. Scaled bands use two decimals with
	 * DecimalFormat's default HALF_EVEN rounding.
	 */
	public static String formatWanYi(double dblNum)
	{
		//定义相应的格式化形式
		DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		decimalFormat.setMaximumFractionDigits(2); // 设置最大保留2为小数
		String result = null;
		//一些转换中间用到的转换
		double wan = Math.pow(10, 4);
		double yi = Math.pow(10, 8);
		double wanyi = Math.pow(10, 12);
		//判断当前传进来的数的大小然后赋值给result
		if ( dblNum < 10000 ) {
            result = "" + (int) dblNum ;
        } else if (dblNum >= wan  && dblNum < yi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 4)) + "\u4e07";
        } else if ( dblNum >= yi && dblNum < wanyi) {
        	result = decimalFormat.format(dblNum / Math.pow(10, 8)) + "\u4ebf";
        } else {
        	result = decimalFormat.format(dblNum / Math.pow(10, 12)) + "\u4e07\u4ebf";
        }
		return result;
	}
	
	
	/**
	 * Same bands as formatWanYi, except values under 10000 keep two decimals, so 12.5 gives
	 * "12.50".
	 */
	public static String formatWanYiFixed(double dblNum)
	{
		//定义相应的格式化形式
		DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		decimalFormat.setMaximumFractionDigits(2); // 设置最大保留2为小数
		String result = null;
		//一些转换中间用到的转换
		double wan = Math.pow(10, 4);
		double yi = Math.pow(10, 8);
		double wanyi = Math.pow(10, 12);
		//判断当前传进来的数的大小然后赋值给result
		if ( dblNum < 10000 ) {
            result = decimalFormat.format(dblNum) ;
        } else if (dblNum >= wan  && dblNum < yi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 4)) + "\u4e07";
        } else if ( dblNum >= yi && dblNum < wanyi) {
        	result = decimalFormat.format(dblNum / Math.pow(10, 8)) + "\u4ebf";
        } else {
        	result = decimalFormat.format(dblNum / Math.pow(10, 12)) + "\u4e07\u4ebf";
        }
		return result;
	}
	
	/**
	 * There is no whole-number band: anything below 10^8, including small and negative values, is
	 * shown in units of 10^4, so 500 gives "0.05" plus the 10^4 suffix.
	 */
	public static String formatWanYiFromWan(double dblNum)
	{	
		//定义相应的格式化形式
		DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		decimalFormat.setMaximumFractionDigits(2); // 设置最大保留2为小数
		String result = null;
		//一些转换中间用到的转换
		double yi = Math.pow(10, 8);
		double wanyi = Math.pow(10, 12);
		//判断当前传进来的数的大小然后赋值给result
		if (dblNum < yi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 4)) + "\u4e07";
        } else if ( dblNum >= yi && dblNum < wanyi) {
        	result = decimalFormat.format(dblNum / Math.pow(10, 8)) + "\u4ebf";
        } else {
        	result = decimalFormat.format(dblNum / Math.pow(10, 12)) + "\u4e07\u4ebf";
        }
		return result;
	}

    /**
     * Bands are chosen on the absolute value, and an int below 10^4 is printed as it is. Pattern
     * "0.0" with at most two fraction digits prints one or two decimals, so 120000 gives "12.0"
     * and 123456 gives "12.35", each with the 10^4 suffix.
     */
    public static String formatIntWanYi(int dblNum)
    {
        //定义相应的格式化形式
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        decimalFormat.setMaximumFractionDigits(2); // 设置最大保留2为小数
        String result = null;
        //一些转换中间用到的转换
        double wan = Math.pow(10, 4);
        double yi = Math.pow(10, 8);
        double wanyi = Math.pow(10, 12);
        //判断当前传进来的数的大小然后赋值给result
        double intNum = java.lang.Math.abs(dblNum);
        if (intNum < wan) {
            result = "" + dblNum;
        } else if (intNum >= wan && intNum < yi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 4)) + "\u4e07";
        } else if (intNum >= yi && intNum < wanyi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 8)) + "\u4ebf";
        } else {
            result = decimalFormat.format(dblNum / Math.pow(10, 12)) + "\u4e07\u4ebf";
        }

        return result;
    }

    /**
     * Same bands as formatIntWanYi but for doubles. Below 10^4 in absolute value the raw double
     * text is returned, so 12.0 gives "12.0".
     */
    public static String formatDoubleWanYi(double dblNum)
    {
        //定义相应的格式化形式
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        decimalFormat.setMaximumFractionDigits(2); // 设置最大保留2为小数
        String result = null;
        //一些转换中间用到的转换
        double wan = Math.pow(10, 4);
        double yi = Math.pow(10, 8);
        double wanyi = Math.pow(10, 12);

        //判断当前传进来的数的大小然后赋值给result
        double intNum = java.lang.Math.abs(dblNum);
        if (intNum < wan) {
            result = "" + dblNum;
        } else if (intNum >= wan && intNum < yi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 4)) + "\u4e07";
        } else if (intNum >= yi && intNum < wanyi) {
            result = decimalFormat.format(dblNum / Math.pow(10, 8)) + "\u4ebf";
        } else {
            result = decimalFormat.format(dblNum / Math.pow(10, 12)) + "\u4e07\u4ebf";
        }

        return result;
    }

    /**
     * Values below 10^4, including all negatives, are truncated to int. Larger values are divided
     * by 10^4 and rounded HALF_UP to one decimal, so 123456 gives "12.3" plus suffix.
     */
    public static String formatWanOnly(double dblNum){
        String result = "";
        double wan = Math.pow(10, 4);
        if( dblNum < wan){
            result = ""+(int)dblNum;
        }else{
            DecimalFormat d = new DecimalFormat("0.0");
            d.setRoundingMode(RoundingMode.HALF_UP);
             result = d.format(dblNum / Math.pow(10, 4))+"\u4e07";
        }

        return result;
    }
	
	/**
	 * Sample run: -1.234567808E9 falls in the 10^8 band of formatWanYiHalfUp and prints "-12.35"
	 * plus that band's suffix.
	 */
	public static void main(String[] args) {
        String result = NumberFormatter.formatWanYiHalfUp(-1.234567808E09);
        System.out.println("dada:"+result);
	}
}
