/*
 * Lists scenes as rows with a select image and a name. Each bind sets the image and its Boolean
 * tag from the scene's use status and records the row position in the holder. A click flips the
 * image and tag, then reports to the execute-scene activity either "delete" with -1 or "insert"
 * with the scene ID, together with that position.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.LiandongExcSceneItem;
import com.norbetro.Mhome.ui.LiandongExecuteSceneActivity;

import java.util.List;

public class ExcSceneAdapter extends BaseAdapter{
	private LiandongExecuteSceneActivity mLiandongExecuteSceneActivity;
	private List<LiandongExcSceneItem> mLiandongExcSceneItems;
	private Context context;
	private int fSetAutoID;
	
	public ExcSceneAdapter(Context context,List<LiandongExcSceneItem> list,LiandongExecuteSceneActivity liandongExecuteSceneActivity,int fSetAutoID)
	{
		this.context=context;
		this.mLiandongExcSceneItems=list;
		this.fSetAutoID=fSetAutoID;
		this.mLiandongExecuteSceneActivity=liandongExecuteSceneActivity;
		
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return mLiandongExcSceneItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mLiandongExcSceneItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.scene_device_item, null);
			
			holder.chooseMode= (ImageView) convertView.findViewById(R.id.scene_device_item_iv);
			holder.sceneName= (TextView) convertView.findViewById(R.id.scene_device_item_tv);
			// Attached only on inflation. It reads the position of the row the view is bound to
			// now, which getView keeps in the holder.
			holder.chooseMode.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The tag is set on every bind before the view can be clicked, so the
							// Boolean cast always finds a value.
							if((boolean)v.getTag()==true){
								
								((ImageView)v).setImageResource(R.drawable.weixuan);
								v.setTag(false);
	
							mLiandongExecuteSceneActivity.optExcScene("delete",-1, holder.position);
							}
							else{
								((ImageView)v).setImageResource(R.drawable.xuanzhong);
								v.setTag(true);

							// Looks up the scene at the holder's position, which refers to the row
							// currently bound to this view.
							mLiandongExecuteSceneActivity.optExcScene("insert", mLiandongExcSceneItems.get(holder.position).getfSceneID(), holder.position);
							}
							
						}
					});
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
				// Image and tag are overwritten on every bind so a recycled view does not keep
				// another row's selection.
				if(mLiandongExcSceneItems.get(position).getfUseStatus()==true){//设置已选定的状态
					holder.chooseMode.setImageResource(R.drawable.xuanzhong);
					holder.chooseMode.setTag(true);
				}else{
					holder.chooseMode.setImageResource(R.drawable.weixuan);
					holder.chooseMode.setTag(false);
				}
		
		holder.sceneName.setText(mLiandongExcSceneItems.get(position).getfName());
		return convertView;
	}
	class ViewHolder{
		ImageView chooseMode;
		TextView sceneName;
		int position;
	}

}
