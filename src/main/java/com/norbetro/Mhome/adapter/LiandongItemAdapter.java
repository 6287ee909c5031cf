/*
 * Shows LiandongItem rows with a name, a number and an image found by resource name. A null entry
 * in the list gives a row with all three views hidden. An editor-mode flag is kept with a getter
 * and a setter.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.LiandongItem;

import java.util.List;

public class LiandongItemAdapter extends ArrayAdapter<LiandongItem>{

	private Context mContext;
	private int resource;
	private boolean isEditorMode;
	
	public LiandongItemAdapter(Context context, int resource,List<LiandongItem> object) {
		super(context, resource,object);
		this.mContext=context;
		this.resource = resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiandongItem liandongItem = getItem(position);
       
		View view;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resource,null);
			viewHolder = new ViewHolder();
			viewHolder.name=(TextView)view.findViewById(R.id.iconnect_name);
			viewHolder.number=(TextView)view.findViewById(R.id.iconnect_number);
			viewHolder.pic=(ImageView)view.findViewById(R.id.iconnect_iv);
			view.setTag(viewHolder);
		}else {
			view = convertView;
		viewHolder=(ViewHolder)view.getTag();
		}
		
		// Visibility is set in both branches because a recycled view may have been hidden earlier
		// for a null item.
		if(liandongItem!=null){
			viewHolder.name.setVisibility(View.VISIBLE);
			viewHolder.number.setVisibility(View.VISIBLE);
			viewHolder.pic.setVisibility(View.VISIBLE);
			viewHolder.name.setText(liandongItem.getName());
			viewHolder.number.setText(liandongItem.getNumber());
			// The drawable name is the item's image name plus "_light", so an image name "lamp"
			// looks up lamp_light. getIdentifier returns 0 when no drawable has that name.
			int imgRes = mContext.getResources().getIdentifier(liandongItem.getImageName()+"_light","drawable", mContext.getPackageName());
			viewHolder.pic.setImageResource(imgRes);
		}else{
			viewHolder.name.setVisibility(View.GONE);
			viewHolder.number.setVisibility(View.GONE);
			viewHolder.pic.setVisibility(View.GONE);
		}
		
		return view;	
	}
	
	class ViewHolder{
		TextView name;
		TextView number;
		ImageView pic;
	}

	/**
	 * Plain accessor for the editor-mode flag. getView does not consult it.
	 */
	public boolean isEditorMode() {
		return isEditorMode;
	}

	public void setEditorMode(boolean isEditorMode) {
		this.isEditorMode = isEditorMode;
	}
	
}
