/*
 * Static helpers that read the application's display metrics, strings and package data through
 * MainApplication, plus number rounding and full-width to half-width text conversion.
 */
package com.valvalio.ech.woxin.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.valvalio.ech.woxin.MainApplication;

import java.math.BigDecimal;

public class DisplayUtil {

	public static double round2(double d) {
		double temp = Math.pow(10, 2);
		// Math.round gives a long that is then divided by 100.0, e.g. 2.456 becomes 245.6, then
		// 246, then 2.46.
		return Math.round(d * temp) / temp;
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = MainApplication.getInstance().getResources()
				.getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int dpToPx(float dp) {
		final float scale = MainApplication.getInstance().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 11dp at density 1.5
		// gives 16.5 + 0.5 = 17.
		return (int) (dp * scale + 0.5f);
	}

	public static Class classForName(String classPath) {
		Class c = null;
		try {
			c = Class.forName(classPath);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the class cannot be found, so callers must check the result.
		return c;
	}

	public static String getAppString(int resId) {
		String name = MainApplication.getInstance().getString(resId);
		return name;
	}

	/**
	 * 检查app是否需要更新
	 * 
	 * @param packageName
	 *            包名
	 * @param versionCode
	 *            版本号
	 * @return true 需要，否则反之
	 */
	public static boolean isUpdateNeeded(String packageName, int versionCode) {
		PackageInfo packageInfo;
		try {
			packageInfo = MainApplication.getInstance().getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			// Past the lookup the package is installed; it needs an update only if the given code
			// is higher than the installed one.
			if (null == packageInfo) {
				return true;
			}

			if (versionCode > packageInfo.versionCode) {
				return true;
			}
		} catch (NameNotFoundException e) {
			// A package that is not installed is reported as not needing an update.
			return false;
		}
		return false;
	}

	/** 密度 */
	public static float getDensity() {
		Resources resources = MainApplication.getInstance().getResources();
		return resources.getDisplayMetrics().density;
	}

	/**
	 * float 小数点后两位
	 * 
	 * @param value
	 * @return 保留两位小数的浮点数
	 */
	public static float round2Float(float value) {
		// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so for example 3.14159f becomes 3.14.
		BigDecimal result = new BigDecimal(value).setScale(2, 4);
		return result.floatValue();
	}

	/** 指定包名的程序是否已安装 */
	public static boolean isPackageInstalled(String PackageName) {
		try {
			PackageInfo pInfo = MainApplication.getInstance()
					.getPackageManager()
					.getPackageInfo(PackageName, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * float 小数点后四位
	 * 
	 * @param value
	 * @return 保留四位小数的浮点数
	 */
	public static float round4Float(float value) {
		// Same as round2Float with four places, e.g. 3.14159f becomes 3.1416.
		BigDecimal result = new BigDecimal(value).setScale(4, 4);
		return result.floatValue();
	}

	/**
	 * 将字符中全角空白符和全角字符转换为半角字符
	 * 
	 * @param s
	 * @return
	 */
	public static String toHalfWidth(String s) {
		// s must not be null.
		char[] c = s.toCharArray();

		for (int i = 0; i < c.length; i++) {

			// 12288 is the ideographic space U+3000, which is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			}
			// 全角与半角相差（除空格外）：65248（十六进制fee0）
			else if (c[i] > 65280 && c[i] < 65375) {// 全角字符转为半角
				// The exclusive bounds cover 65281 to 65374, e.g. 65313 - 65248 = 65, which is
				// 'A'; all other characters stay unchanged.
				c[i] = (char) (c[i] - 65248);
			}
		}
		StringBuffer temp = new StringBuffer();
		temp.append(c);
		return temp.toString();
	}

}
