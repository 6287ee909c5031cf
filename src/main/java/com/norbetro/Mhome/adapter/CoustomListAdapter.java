/*
 * Shows a list of text rows whose labels and icons come from two string-array resources named at
 * construction. The constructor turns each array name into a resource id with getIdentifier and
 * loads both arrays. getView puts the label from the first array into the row. It then takes the
 * entry at the same index of the second array, adds a "_light" suffix, and shows the drawable of
 * that name above the text.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.MhomeUtils;

/**
 * 长条List的适配器
 * 
 * 
 */
public class CoustomListAdapter extends BaseAdapter {
	
	//文字内容数组（中文）
	private String[] nameArr; 
	//文字内容数组（英文）
	private String[] imgArr;  
	public String[] getNameArr() {
		return nameArr;
	}
	public String[] getImgArr() {
		return imgArr;
	}
	
	//上下文环境
	private Context context;  
	private int itemWith;
	
	
	
	public CoustomListAdapter(Context context,String nameArr,String imgArr) {
		// getIdentifier returns 0 for an unknown array name, and getStringArray then throws
		// Resources.NotFoundException, so both names must exist as array resources.
		int nameArrId = context.getResources().getIdentifier(nameArr, "array", context.getPackageName());
		this.nameArr = context.getResources().getStringArray(nameArrId);
		
		int imgArrId = context.getResources().getIdentifier(imgArr, "array", context.getPackageName());
		this.imgArr = context.getResources().getStringArray(imgArrId);
		
		this.context = context;
		
		// A third of the screen width by integer division; for example, 1080 pixels gives 360.
		itemWith=MhomeUtils.getScreenWidth(context)/3;
	}

	@Override
	public int getCount() {
		// The row count follows nameArr alone, so imgArr needs at least as many entries or getView
		// fails on the index.
		return nameArr.length;
	}

	@Override
	public Object getItem(int position) {
		return nameArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listitem, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.custom_listitem_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(nameArr[position]);
		//上图
		int imgRes = context.getResources().getIdentifier(imgArr[position]+"_light", "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable named <img>_light exists. The top image is
		// cleared then.
		if (0!=imgRes) {
			Drawable img = context.getResources().getDrawable(imgRes);
			// setCompoundDrawables draws with the drawable's bounds, so the bounds are first set
			// to its minimum size.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.tv.setCompoundDrawables(null, img, null, null);
			//使文字和图片中间存在一定的距离
			holder.tv.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.item_compoment_padding));
		} else {
			// Needed because a recycled row may still carry the previous row's icon.
			holder.tv.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView tv;
	}
}
