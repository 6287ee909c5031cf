/*
 * Binds a list of linkage-task items to rows, showing each item's selection mark, device name and,
 * by item type, a toggle switch or a progress percentage with an arrow. Rows are reused through a
 * view holder stored in the view's tag. Each bind attaches a fresh click listener that flips the
 * item's selection flag and image in place, or shows a toast when the progress text is tapped.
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
import com.norbetro.Mhome.bean.LiandongTaskItem;
import com.norbetro.Mhome.util.ToastUtils;

import de.ankri.views.Switch;

import java.util.List;

/**
 * 联动任务界面adapter
 */
public class LiandongTaskAdapter extends ArrayAdapter<LiandongTaskItem> {
    /**
     * Layout id inflated for every new row; it must contain every view id looked up below.
     */
    private int resource;

    /**
     * Caches the row's child views so recycled rows skip the lookups.
     */
    class ViewHolder{
        ImageView chooseSwitch;
        TextView deviceName;
        Switch mSwitch;
        TextView progress_tv;
        ImageView arrow;
    }
    public LiandongTaskAdapter(Context context, int resource, List<LiandongTaskItem> data) {
        super(context, resource,data);
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LiandongTaskItem liandongTaskItem = getItem(position);
        View view;
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is attached as the tag.
        if(convertView==null){
            view = LayoutInflater.from(getContext()).inflate(resource,null);
            viewHolder = new ViewHolder();
            viewHolder.chooseSwitch = (ImageView)view.findViewById(R.id.scene_device_item_iv);
            viewHolder.deviceName = (TextView)view.findViewById(R.id.scene_device_item_tv);
            viewHolder.mSwitch = (Switch)view.findViewById(R.id.scene_device_item_switch);
            viewHolder.progress_tv = (TextView)view.findViewById(R.id.scene_device_item_progress_tv);
            viewHolder.arrow = (ImageView)view.findViewById(R.id.scene_device_item_arrow);
            view.setTag(viewHolder);
        }else{
            view=convertView;
            viewHolder=(ViewHolder)view.getTag();
        }
        // Kept as a final local so the click listener below can update this row's image.
        final ImageView chooseSwitch = (ImageView) view.findViewById(R.id.scene_device_item_iv);
        //根据选择状态设置图片
        if(false==liandongTaskItem.getDeviceOnoff()){
            chooseSwitch.setImageResource(R.drawable.weixuan);
        }else{
            chooseSwitch.setImageResource(R.drawable.xuanzhong);
        }
        viewHolder.deviceName.setText(liandongTaskItem.getDeviceName());
        // Type 0 shows only the switch, type 1 shows the progress text and arrow, and type 2 hides
        // all three; any other type leaves these views as the reused row had them.
        if(0==liandongTaskItem.getType()){//开关
            viewHolder.progress_tv.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.mSwitch.setVisibility(View.VISIBLE);
            viewHolder.mSwitch.setChecked(liandongTaskItem.getSwitchOnoff());
        }else if(1==liandongTaskItem.getType()){            //显示进度
            viewHolder.mSwitch.setVisibility(View.GONE);
            viewHolder.progress_tv.setVisibility(View.VISIBLE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
            // A progress of 40 is shown as "40%".
            viewHolder.progress_tv.setText(liandongTaskItem.getProgress()+"%");
        }else if(2==liandongTaskItem.getType()){
            viewHolder.mSwitch.setVisibility(View.GONE);
            viewHolder.progress_tv.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
        }
        // Created per bind, so a reused row's listener always refers to the item now at this
        // position.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v){
                switch(v.getId()){
                    case R.id.scene_device_item_iv://单选按钮
                        // The flag is stored on the item itself, so the image set in this handler
                        // matches what the next bind draws from the flag.
                        if(true==liandongTaskItem.getDeviceOnoff()){//选中则取消选中，返回
                            chooseSwitch.setImageResource(R.drawable.weixuan);
                            liandongTaskItem.setDeviceOnoff(false);
                            return;
                        }else{//未选中则设置为选中，返回
                            chooseSwitch.setImageResource(R.drawable.xuanzhong);
                            liandongTaskItem.setDeviceOnoff(true);
                            return;
                        }
                    case R.id.scene_device_item_progress_tv://跳转
                        ToastUtils.showMessage(getContext(), "跳转");
                        break;
                }
            }
        };
        // Only the selection image and the progress text react to clicks.
        viewHolder.chooseSwitch.setOnClickListener(listener);
        viewHolder.progress_tv.setOnClickListener(listener);
        return view;
    }
}
