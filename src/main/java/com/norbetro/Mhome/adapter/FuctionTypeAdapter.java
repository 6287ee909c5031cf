/*
 * Shows function types as rows whose text has an image above it, loaded from the drawable name
 * each FunctionType holds. The row height is a third of the screen width, computed once in the
 * constructor and applied when a row is inflated.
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
import com.norbetro.Mhome.bean.FunctionType;
import com.norbetro.Mhome.util.MhomeUtils;

import java.util.List;

public class FuctionTypeAdapter extends BaseAdapter {

	private Context context;
	private List<FunctionType> fs;
	private int itemWith;
	public FuctionTypeAdapter(Context context,List<FunctionType> fs){
		this.context=context;
		this.fs=fs;
		// Example: a screen 1080 pixels wide gives rows 360 pixels high.
		this.itemWith = MhomeUtils.getScreenWidth(context)/3;
	}
	@Override
	public int getCount() {
		return fs.size();
	}

	@Override
	public Object getItem(int position) {
		return fs.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(convertView==null){
			holder =new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.custom_listitem, parent,false);
			holder.tv=(TextView) convertView.findViewById(R.id.custom_listitem_tv);
			// Set only at inflation, because a recycled view keeps the height it already has.
			holder.tv.getLayoutParams().height = itemWith;
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		FunctionType f=fs.get(position);
		holder.tv.setText(f.getfName());
		//设置文本上的图片
		int imgRes=context.getResources().getIdentifier(f.getfImg(), "drawable",context.getPackageName());
		Drawable img = context.getResources().getDrawable(imgRes);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		holder.tv.setCompoundDrawables(null, img, null, null);
		holder.tv.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.item_compoment_padding));

		return convertView;
	}
	private class ViewHolder{
		TextView tv;
	}

}
