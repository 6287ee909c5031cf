/*
 * Resolves a string by resource name at runtime through getIdentifier and formats it with the
 * given arguments. An unknown name gives id 0, which getString rejects with an exception.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;

/** 更新库的字符串（res/values/appstore.xml 里的 appstore_*），按名字查 */
public class ResourceUtils {

	static String getString(Context context, String name, Object... formatArgs) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()), formatArgs);
	}
}
