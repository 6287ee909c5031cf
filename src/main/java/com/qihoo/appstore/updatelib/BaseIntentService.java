/*
 * An abstract IntentService base that only passes the worker thread name to its superclass.
 */
package com.qihoo.appstore.updatelib;

import android.app.IntentService;

/** 更新库各服务的基类 */
public abstract class BaseIntentService extends IntentService {

	public BaseIntentService(String name) {
		super(name);
	}
}
