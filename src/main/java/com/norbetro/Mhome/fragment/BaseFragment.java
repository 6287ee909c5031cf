/*
 * Common base for the home screen's fragments: onCreate pulls the host HomeActivity, a loading
 * dialog, preferences and the database helper into protected fields, and the show and resume hooks
 * call each subclass's refreshView and then its refreshData.
 */
package com.norbetro.Mhome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;
import com.norbetro.Mhome.HomeActivity;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.SpUtils;
import com.norbetro.Mhome.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {

	protected HomeActivity activity;
    protected LoadingDialog pd;
    protected SpUtils sp;
    protected DbUtils db;
    
    protected long refreshDelay = 350;
    
    public String fragmentName;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if any other activity hosts the fragment; subclasses
		// rely on these fields being set before onCreateView.
		activity = (HomeActivity) getActivity();
        pd = new LoadingDialog(activity);
        sp = SpUtils.getInstance(activity);
        db = DBHelper.getInstance(activity);
		fragmentName = getClass().getSimpleName();
		LogUtils.w(fragmentName+"============onCreate");
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// full-screen touch mode for the sliding menu
			activity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			refreshView();
			refreshData(refreshDelay);
		}
		LogUtils.w(fragmentName+"============onHiddenChanged");
	}
	@Override
	public void onResume() {
		super.onResume();
		// On resume, only the fragment the activity reports as current refreshes, so hidden
		// siblings stay idle; fragments are matched by simple class name.
		if(activity.getCurrentFragment().fragmentName.equals(fragmentName)){
			activity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			refreshView();
			if(!fragmentName.equals("RecentlyUsedFragment")){}
			refreshData(refreshDelay);
		}
		LogUtils.w(fragmentName+"============onResume");
	}
	/**
	 * 刷新数据
	 */
	public abstract void refreshData(long delay);
	/**
	 * 刷新视图
	 */
	public abstract void refreshView();

}
