/*
 * ArrayAdapter that shows each ConditionAddItem as a row with its info text and a switch set to
 * its stored state. Rows are inflated from the layout id given to the constructor, and their views
 * are cached in a holder stored in the row's tag.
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
import com.norbetro.Mhome.bean.ConditionAddItem;

import de.ankri.views.Switch;

import java.util.List;

public class ConditionAddItemAdapter extends ArrayAdapter<ConditionAddItem> {

	private int resource;

	public ConditionAddItemAdapter(Context context, int resource,
			List<ConditionAddItem> objects) {
		super(context, resource, objects);
		// Kept so getView inflates the caller's layout, which must contain the three view ids
		// looked up below.
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		ConditionAddItem conditionAddItem = getItem(position);
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, null);
			viewHolder = new ViewHolder();
			viewHolder.mDelete_iv = (ImageView) view.findViewById(R.id.condition_add_delete_iv);
			viewHolder.mInfo_tv = (TextView) view.findViewById(R.id.condition_add_info_tv);
			viewHolder.mSwitch = (Switch) view.findViewById(R.id.condition_switch);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.mInfo_tv.setText(conditionAddItem.getInfo());
		// Both text and switch are set on every bind, so a recycled row never keeps the values of
		// an earlier item.
		viewHolder.mSwitch.setChecked(conditionAddItem.getSwitchStatus());
		return view;
	}

	class ViewHolder {
		ImageView mDelete_iv;
		TextView mInfo_tv;
		Switch mSwitch;
	}
}
