/*
 * Holds process-wide state for the app: a static instance and context set in onCreate, a list of
 * activities that register themselves through add and remove, and two login flags. onCreate sets
 * up the crash handler, sends earlier crash reports, then creates the Baidu location client.
 * finishProgram clears both flags, finishes every registered activity, stops WsService and ends
 * the process. getApp and getContext return null until onCreate has run.
 */
package com.norbetro.Mhome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.norbetro.Mhome.exception.CrashHandler;
import com.norbetro.Mhome.service.WsService;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

	// Global context
	private static Context context;

	private static AppApplication mAppApplication;

	private static List<Activity> mActivityList = new ArrayList<Activity>();

	public LocationClient mLocationClient;//百度定位client

	public static boolean ISLOGIN = false;

    public static boolean ISLOGIN_CC = false;


	@Override
	public void onCreate() {
		super.onCreate();
		// Stored statically so any class can reach the application and its context through getApp
		// and getContext.
		mAppApplication = this;
        context = getApplicationContext();

        //初始化程序崩溃处理类
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        crashHandler.sendPreviousReportsToServer();

		mLocationClient = new LocationClient(getApplicationContext());
    }

	public static AppApplication getApp() {
		return mAppApplication;
	}

	/**
	 * @return Context
	 */
	public static Context getContext() {
		return context;
	}
  
    public static void remove(Activity activity){
    	mActivityList.remove(activity);
    }
    
    /**
     * Only activities added here are finished by finishProgram, so each activity has to call add
     * when created and remove when it goes away.
     */
    public static void add(Activity activity){
    	mActivityList.add(activity);
    }
    
	public static void finishProgram() {
        ISLOGIN = false;
        ISLOGIN_CC = false;
        for (Activity activity : mActivityList) {
			activity.finish();
		}
				//关闭WebSocket服务
        Intent wsIntent = new Intent(context,WsService.class);
		context.stopService(wsIntent);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 隐藏到后台
     */
	public static void hidenProgram(Context ctx){
        // Starting the home screen sends the app to the background without finishing any activity
        // or stopping any service.
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ctx.startActivity(intent);

    }
    
    
    public static int getActivitySize(){
    	return mActivityList == null ?  0 : mActivityList.size();
    }

	public void destory() {
		context = null;

	}

}
