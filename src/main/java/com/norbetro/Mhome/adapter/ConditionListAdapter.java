/*
 * Shows ConditionItem beans in rows built from a caller-supplied layout. Each row shows the item's
 * info text and a Switch set from its switch status, with a ViewHolder cached in the row tag so
 * recycled rows skip the view lookups.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.ConditionItem;

import de.ankri.views.Switch;

import java.util.List;

/**
 * 
 * 联动规则的ListView适配器
 */

public class ConditionListAdapter extends ArrayAdapter<ConditionItem>
{

  /**
   * Layout id from the constructor; it must contain condition_tv and condition_switch, which
   * getView looks up.
   */
  private int resource;

  public ConditionListAdapter(Context context, int resource, List<ConditionItem> objects)
  {
    super(context, resource, objects);
    this.resource = resource;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ConditionItem conditionItem = getItem(position);
    View view;
    ViewHolder viewHolder;
    if (convertView == null)
    {
      view = LayoutInflater.from(getContext()).inflate(resource, null);
      viewHolder = new ViewHolder();
      viewHolder.mInfo = (TextView) view.findViewById(R.id.condition_tv);
      viewHolder.mSwitch = (Switch) view.findViewById(R.id.condition_switch);
      view.setTag(viewHolder);
    }
    else
    {
      view = convertView;
      viewHolder = (ViewHolder) view.getTag();
    }
    viewHolder.mInfo.setText(conditionItem.getInfo());
    // Both the text and the switch are set on every call, so a recycled row never keeps the
    // previous item's text or switch state.
    viewHolder.mSwitch.setChecked(conditionItem.getSwitchStatus());
    return view;
  }

  class ViewHolder
  {
    TextView mInfo;
    Switch mSwitch;
  }
}
