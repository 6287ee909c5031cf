/*
 * Binds each ExecuteAddItem's info text into a row inflated from the layout resource given to the
 * constructor. Recycled rows reuse a holder stored as the view tag, so the view lookups happen
 * once per inflation.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.ExecuteAddItem;

import java.util.List;

public class ExecuteAddItemAdapter extends ArrayAdapter<ExecuteAddItem>{

	/**
	 * Layout for each row. It must contain the ids looked up in getView.
	 */
	private int resource;
	
	public ExecuteAddItemAdapter(Context context, int resource,List<ExecuteAddItem> object) {
		super(context, resource,object);
		this.resource = resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Taken from the list handed to ArrayAdapter, so position must be within that list.
		ExecuteAddItem executeAddItem = getItem(position);
       
		View view;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout attributes on the row's root element are
			// not applied.
			view = LayoutInflater.from(getContext()).inflate(resource,null);
			viewHolder = new ViewHolder();
			viewHolder.info=(TextView)view.findViewById(R.id.execute_add_tv);
			viewHolder.mSpinner=(Spinner)view.findViewById(R.id.execute_add_spinner);
			view.setTag(viewHolder);
		}else {
			view = convertView;
		viewHolder=(ViewHolder)view.getTag();
		}
		
		viewHolder.info.setText(executeAddItem.getInfo());
		
		return view;	
	}
	
	class ViewHolder{
		TextView info;
		Spinner mSpinner;
		
	}
}
