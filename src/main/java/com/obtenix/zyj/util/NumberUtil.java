/*
 * Formats doubles as display strings in several ways: fixed decimals through BigDecimal HALF_UP
 * rounding or String.format, whole numbers for large values, and unit-scaled text for volume and
 * money. The methods are independent of each other, and most fall back to the plain value when
 * formatting throws.
 */
package com.obtenix.zyj.util;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

	/**
	 * Values of 1000 or more are truncated to an integer, so 1234.56 gives "1234"; smaller values
	 * get two decimals, so 3.14159 gives "3.14".
	 */
	public static String formartDouble(double targer) {

		String s = "";

		try {

			if (targer >= 1000) {

				s += (int) targer + "";

			} else {

				// new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored
				// slightly below that, rounds to 2.67.
				BigDecimal b = new BigDecimal(targer);
				double f = b.setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();

				DecimalFormat df = new DecimalFormat("######0.00");

				s += df.format(f);

			}

		} catch (Exception e) {
			e.printStackTrace();
			s += targer + "";
		}

		return s;

	}

	/**
	 * Keeps one to three decimals as Double.toString gives them, rounds longer fractions to three
	 * places, and drops ".0" from whole values of 1000 or more. For example 1500.0 gives "1500"
	 * and 0.12345 gives "0.123".
	 */
	public static String beautifulDouble(double d) {
		String str = String.valueOf(d);

		String s = null;
		try {

			if (str.contains(".")) {

				s = str.split("\\.")[1];
				int length = s.length();

				if (length > 3) {

					BigDecimal b = new BigDecimal(d);
					double f = b.setScale(3, BigDecimal.ROUND_HALF_UP)
							.doubleValue();
					DecimalFormat df = new DecimalFormat("######0.000");
					return df.format(f);
				} else {
					if (d >= 1000 && Integer.parseInt(s)==0) {
						return (int) d + "";
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return d + "";

	}


	public static String beautifulDouble(double d,int scale) {

		String str="";
		try {
			// NaN is shown as "--"; otherwise String.format rounds to scale places using the
			// default locale.
			if(Double.isNaN(d)){
				str="--";
			}else{
				str=String.format("%."+scale+"f", d);
			}
		} catch (Exception e) {
			e.printStackTrace();
			str+=d;
		}

		return str;

	}

	/**
	 * Rounds to scale places and parses the text back into a double, but the "0.000" pattern then
	 * caps the result at three decimals, so scale 4 on 1.23456 gives 1.235.
	 */
	public static double doubleScale(double d, int scale) {
		try {

			BigDecimal b = new BigDecimal(d);
			double f = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
			DecimalFormat df = new DecimalFormat("######0.000");
			d = Double.parseDouble(df.format(f));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String beautifulDouble(String d,int scale) {

		String str="";
		try {

			if (d == null) {
				return "";
			}

			// Strips percent signs, so "12.5%" at scale 1 gives "12.5"; text that cannot be parsed
			// falls back to the input string.
			d = d.replace("%", "");

			str=String.format("%."+scale+"f", Double.parseDouble(d));

		} catch (Exception e) {
			e.printStackTrace();
			str+=d;
		}
		return str;
	}

	/**
	 * 成交量 number
	 * */

	public static String getVolumeString(double d) {

		DecimalFormat df = new DecimalFormat("0.00");
		df.setMaximumFractionDigits(2);
		String result = "";

		double wan = Math.pow(10, 8);

		double yi = Math.pow(10, 12);

		Log.e("tag", "" + wan + "======" + yi);

		// Values under 10^8 are shown in units of 10^4, values under 10^12 in units of 10^8, and
		// larger ones in units of 10^12, so 250000 gives "25.00万手".
		if (d < wan) {
			result = df.format(d / Math.pow(10, 4)) + "万手";
		} else if (d < yi) {
			result = df.format(d / Math.pow(10, 8)) + "亿手";
		} else {
			result = df.format(d / Math.pow(10, 12)) + "万亿手";
		}
		return result;

	}
	
	
	/**
	 * Uses the same thresholds and divisors as getVolumeString, without the 手 suffix.
	 */
	public static String getMoneyString(double d) {

		DecimalFormat df = new DecimalFormat("0.00");
		df.setMaximumFractionDigits(2);
		String result = "";

		double wan = Math.pow(10, 8);

		double yi = Math.pow(10, 12);

		Log.e("tag", "" + wan + "======" + yi);

		if (d < wan) {
			result = df.format(d / Math.pow(10, 4)) + "万";
		} else if (d < yi) {
			result = df.format(d / Math.pow(10, 8)) + "亿";
		} else {
			result = df.format(d / Math.pow(10, 12)) + "万亿";
		}
		return result;

	}
	
	

}
