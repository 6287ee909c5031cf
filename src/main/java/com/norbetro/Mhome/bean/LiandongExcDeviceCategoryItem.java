/*
 * Groups devices to run under a category name. getItemCount adds one slot, and getExcDevice(p)
 * reads index p - 1, so with two devices the count is 3 and positions 1 and 2 are valid.
 */
package com.norbetro.Mhome.bean;

import java.util.ArrayList;
import java.util.List;

public class LiandongExcDeviceCategoryItem {

	private String mCategoryName;
	private List<LiandongExcDevice> mLiandongExcDeviceItem = new ArrayList<LiandongExcDevice>();

	public void setCategoryName(String pCategroyName) {
		this.mCategoryName = pCategroyName;
	}

	public void setItem(List<LiandongExcDevice> pLiandongExcDevicelist) {
		mLiandongExcDeviceItem.addAll(pLiandongExcDevicelist);
	}

	public String getmCategoryName() {
		return mCategoryName;
	}

	/**
	 * Position 0, or any position above the list size, throws IndexOutOfBoundsException.
	 */
	public LiandongExcDevice getExcDevice(int pPosition) {
		return mLiandongExcDeviceItem.get(pPosition - 1);
	}

	public int getItemCount() {
		return mLiandongExcDeviceItem.size() + 1;
	}

}
