/*
 * Shows grouped devices as one flat list in which each category gives a header row followed by its
 * device rows. A position is mapped to its category by walking the categories and adding up
 * getItemCount(), so getCount, getItem and getItemViewType each work out the same running offsets
 * again on every call. Device rows have a select image whose clicks report "insert" or "delete" to
 * the execute-scene activity along with the row position. They also have a switch that is shown
 * only for some function codes. Header rows are disabled, so only device rows react to clicks.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.LiandongExcDevice;
import com.norbetro.Mhome.bean.LiandongExcDeviceCategoryItem;
import com.norbetro.Mhome.ui.LiandongExecuteSceneActivity;

import de.ankri.views.Switch;

import java.util.Iterator;
import java.util.List;

public class DeviceCategoryAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**条目类型--设备*/
	private static final int TYPE_ITEM = 1;
	/**条目类型--分类*/
	private static final int TYPE_CATEGORY_ITEM = 0;

	private List<LiandongExcDeviceCategoryItem> mListData;
	private LiandongExecuteSceneActivity mLiandongExecuteSceneActivity;
	private int fSetAutoID;

	/**构造函数
	 * @param context 上下文
	 */
	public DeviceCategoryAdapter(Context context, List<LiandongExcDeviceCategoryItem> list,LiandongExecuteSceneActivity liandongExecuteSceneActivity,int fSetAutoID) {
		mListData = list;
		mInflater = LayoutInflater.from(context);
		this.fSetAutoID=fSetAutoID;
		mLiandongExecuteSceneActivity=liandongExecuteSceneActivity;
	}




	/**获取条目数量*/
	@Override
	public int getCount() {
		// The total is the sum of each category's getItemCount(). It is 0 when the list is null or
		// empty.
		int count = 0;
		if (null != mListData) {
			Iterator iterator = mListData.iterator();
			while(iterator.hasNext()){
				LiandongExcDeviceCategoryItem category = (LiandongExcDeviceCategoryItem) iterator.next();
				count = count + category.getItemCount();
			}
		}
		return count;
	}

	/**获取某一条目*/
	@Override
	public Object getItem(int position) {
		Object object = null;
		if (null != mListData && position >= 0 && position <= getCount()) {
			// Start position of the current category in the flat list. Example with category sizes
			// 3 and 2: position 4 fails 4 < 3 in the first category, so the start moves to 3. In
			// the second category the index is then 1, a device row, so getExcDevice(1) is
			// returned.
			int categroyFirstIndex = 0;
			Iterator iterator = mListData.iterator();
			while(iterator.hasNext()){
				LiandongExcDeviceCategoryItem category = (LiandongExcDeviceCategoryItem) iterator
						.next();
				int size = category.getItemCount();
				//看是否是在节点内
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex < size) {
					// Offset 0 inside a category is its header, so the type chooses between the
					// category name and a device.
					int result= getItemViewType(position);
					if(result == TYPE_CATEGORY_ITEM){
						//分类名称
						object = category.getmCategoryName();
						break;
					}else if(result== TYPE_ITEM){
						object = category.getExcDevice(categoryIndex);
						break;
					}
				}
				categroyFirstIndex = categroyFirstIndex + size;
			}
		}
		return object;
	}

	/**判断当前条目是否分类*/
	@Override
	public int getItemViewType(int position) {
		// A position is a header only when it equals some category's start offset. With sizes 3
		// and 2 those are positions 0 and 3; every other position stays a device row.
		int type = TYPE_ITEM;
		if (null != mListData && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;
			Iterator iterator = mListData.iterator();
			while(iterator.hasNext()){
				LiandongExcDeviceCategoryItem category = (LiandongExcDeviceCategoryItem) iterator.next();
				int size = category.getItemCount();
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex == 0) {
					type = TYPE_CATEGORY_ITEM;
					break;
				}
				categroyFirstIndex = categroyFirstIndex + size;
			}
		}
		return type;
	}

	/**获取条目类型数*/
	@Override
	public int getViewTypeCount() {
		// Must cover both type values 0 and 1, because the list view uses them as indexes into its
		// recycle pools.
		return 2;
	}

	/**获取条目id*/
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**获取条目视图*/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		// A new holder is made only when a new view is inflated. On reuse the tagged one is taken.
		final ViewHolder holder;
		switch (type) {
		case TYPE_CATEGORY_ITEM:
			if (null == view) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.adapter_devicecategory_header_item,null);
				holder.mTv_Header = (TextView)view.findViewById(R.id.tv_header);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.mTv_Header.setText((String)getItem(position));
			break;

		case TYPE_ITEM:
			if (null == view) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.adapter_devicecategory_item,null);
				holder.mIv_Status_Excdevice=(ImageView) view.findViewById(R.id.iv_status_excdevice);
				holder.mTv_name_Excdevice=(TextView) view.findViewById(R.id.tv_name_excdevice);
				holder.mSwh_opeator_Excdevice=(Switch) view.findViewById(R.id.swh_opeator_excdevice);
				holder.mRll_Excdevice=(RelativeLayout) view.findViewById(R.id.rll_excdevice);
				holder.mIv_opeator1_excdevice=(TextView) view.findViewById(R.id.iv_opeator1_excdevice);

				// The listener is attached once, when the view is inflated. It reads the position
				// of the row the view is bound to now, which getView keeps in the holder.
				holder.mIv_Status_Excdevice.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag holds the selection as a Boolean. getView sets it on every bind,
						// so it is present before any click. Deselecting sends -1 for both the
						// code ID and the function.
						if((boolean)v.getTag()==true){
							((ImageView)v).setImageResource(R.drawable.weixuan);
							v.setTag(false);
							mLiandongExecuteSceneActivity.optExcDevice("delete",-1,-1, holder.position);
						}else{
							((ImageView)v).setImageResource(R.drawable.xuanzhong);
							v.setTag(true);

							// Selecting looks up the device at the holder's position to pass its
							// code ID and function along with that position.
							mLiandongExecuteSceneActivity.optExcDevice("insert", ((LiandongExcDevice)getItem(holder.position)).getfCodeID(),((LiandongExcDevice)getItem(holder.position)).getfFunction(), holder.position);
						}
					}
				});

				//-------------------------普通开关代码----start---------------------
				holder.mSwh_opeator_Excdevice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag mirrors the switch state. getView sets it only on rows where the
						// switch is visible, which are the only rows where it can be clicked.
						if((boolean)v.getTag()==true){
							((Switch)v).setChecked(false);
							v.setTag(false);
						}else{
							((Switch)v).setChecked(true);
							v.setTag(true);
						}
					}
				});
				//-------------------------普通开关代码----end---------------------

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Stored on every bind, including recycled views, so the listeners act on this row and
			// not on the row the view was inflated for.
			holder.position = position;
			holder.mTv_name_Excdevice.setText(((LiandongExcDevice)getItem(position)).getfName());

			// The image and its tag both follow the device's use status, overwriting whatever a
			// recycled view last showed.
			if(((LiandongExcDevice)getItem(position)).getfUseStatus()==true){//设置已选定的状态
				holder.mIv_Status_Excdevice.setTag(true);
				holder.mIv_Status_Excdevice.setImageResource(R.drawable.xuanzhong);
			}else{
				holder.mIv_Status_Excdevice.setTag(false);
				holder.mIv_Status_Excdevice.setImageResource(R.drawable.weixuan);
			}

			//***********动作选择（否则开与关）*************
			if(String.valueOf(((LiandongExcDevice)getItem(position)).getfFunctionCode()).contains(String.valueOf(10101))||
					String.valueOf(((LiandongExcDevice)getItem(position)).getfFunctionCode()).contains(String.valueOf(10102))){
				// The function code is compared as text, so any code whose digits contain 10101 or
				// 10102 shows the switch preset to on and hides the other control area. For
				// example, 1010201 matches this way.
				holder.mSwh_opeator_Excdevice.setVisibility(View.VISIBLE);

				holder.mRll_Excdevice.setVisibility(View.GONE);
				holder.mSwh_opeator_Excdevice.setChecked(true);
				holder.mSwh_opeator_Excdevice.setTag(true);

			} else {
				// Both branches set both visibilities because a recycled view may still carry the
				// other branch's state.
				holder.mSwh_opeator_Excdevice.setVisibility(View.GONE);
				holder.mRll_Excdevice.setVisibility(View.VISIBLE);
			}

			break;

		default:
			break;
		}
		return view;
	}




	/**分类条目不可点击*/
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list view ask isEnabled for each position.
		return false;
	}

	/**只有设备条目可点击，分类条目不可点击*/
	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so they cannot be clicked or selected.
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}


	/**分类标题及条目的详细显示ViewHolder*/
	private class ViewHolder {
		TextView mTv_Header;

		ImageView mIv_Status_Excdevice;
		TextView mTv_name_Excdevice;
		Switch mSwh_opeator_Excdevice;
		RelativeLayout mRll_Excdevice;
		TextView mIv_opeator1_excdevice;
		ImageView mIv_arrow_excdevice;
		/**
		 * Row last bound to this view, read by the click listeners.
		 */
		int position;


	}
}
