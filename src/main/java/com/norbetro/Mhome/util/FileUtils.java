/*
 * Returns a directory path for cache files. It uses the external cache when the system provides
 * one and the internal cache otherwise.
 */
package com.norbetro.Mhome.util;

import android.content.Context;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {

	/**
	 * 缓存目录，外部存储不可用时用内部缓存
	 */
	public static String getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		return (null == dir ? context.getCacheDir() : dir).getPath();
	}

}
