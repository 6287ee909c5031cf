/*
 * Static helpers that check connectivity through ConnectivityManager, read the screen width in
 * pixels, and convert Chinese text to toneless pinyin with pinyin4j.
 */
package com.norbetro.Mhome.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 网络、屏幕、拼音
 */
public class MhomeUtils {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected.
		return null != info && info.isConnected();
	}

	public static int getScreenWidth(Context context) {
		// Reads the current display metrics, so the result changes with screen orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 汉字转小写无声调全拼（ü写作v），其他字符照留，如"多云"转"duoyun"
	 */
	public static String getFullPinYin(String text)
			throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		// The empty separator joins syllables directly. The final true keeps characters that have
		// no pinyin reading instead of dropping them.
		return PinyinHelper.toHanYuPinyinString(text, format, "", true);
	}

}
