/*
 * Groups conditions under a category name and counts one extra slot ahead of the items, so
 * position p maps to list index p - 1.
 */
package com.norbetro.Mhome.bean;

import java.util.ArrayList;
import java.util.List;

public class LiandongConditionCategoryItem {

	private String mCategoryName;
	private List<LiandongCondition> mLiandongConditionItem = new ArrayList<LiandongCondition>();

	public void setCategoryName(String pCategroyName) {
		this.mCategoryName = pCategroyName;
	}

	/**
	 * Appends instead of replacing: calling it twice keeps both lists, duplicates included.
	 */
	public void setItem(List<LiandongCondition> pLiandongConditionlist) {
		mLiandongConditionItem.addAll(pLiandongConditionlist);
	}

	public String getmCategoryName() {
		return mCategoryName;
	}

	public LiandongCondition getExcDevice(int pPosition) {
		return mLiandongConditionItem.get(pPosition - 1);
	}

	public int getItemCount() {
		return mLiandongConditionItem.size() + 1;
	}

}
