/*
 * Shows each ExecuteItem's info text in a row inflated from the constructor's layout resource. A
 * holder kept as the view tag lets recycled rows skip the view lookup.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.ExecuteItem;

import java.util.List;

public class ExecuteListAdapter extends ArrayAdapter<ExecuteItem>{

	private int resource;
	
	public ExecuteListAdapter(Context context, int resource,List<ExecuteItem> object) {
		super(context, resource,object);
		this.resource = resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Taken from the list handed to ArrayAdapter.
		ExecuteItem executeItem = getItem(position);
       
		View view;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// With a null parent, the layout attributes on the row's root element are not applied.
			view = LayoutInflater.from(getContext()).inflate(resource,null);
			viewHolder = new ViewHolder();
			viewHolder.info=(TextView)view.findViewById(R.id.execute_tv);
			view.setTag(viewHolder);
		}else {
			view = convertView;
		viewHolder=(ViewHolder)view.getTag();
		}
		
		viewHolder.info.setText(executeItem.getInfo());
		
		return view;	
	}
	
	class ViewHolder{
		TextView info;
		
	}
}
