/*
 * Flattens a list of condition categories into one ListView sequence in which each category fills
 * a run of rows. The first row of each run is a header showing the category name, and the
 * remaining rows are condition items. getCount sums each category's getItemCount(). getItem and
 * getItemViewType both walk the categories, tracking the start index of the current run, to map a
 * flat position back to a category and an offset inside it. getView uses that type to pick a
 * header layout or a condition layout with wendu, shidu, sensor and yangan sections, caching
 * looked-up views in a ViewHolder kept as the row's tag. Header rows report themselves disabled,
 * so only condition rows can be selected.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.LiandongConditionCategoryItem;
import com.norbetro.Mhome.ui.LiandongConditionActivity;

import java.util.List;

/**
 * 联动规则条件
 * 
 */

public class ConditionCategoryAdapter extends BaseAdapter implements OnClickListener
{

    /**
     * View type for the first row of each category; this value and TYPE_ITEM must stay within 0 to
     * getViewTypeCount()-1, as ListView requires of adapter view types.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;

    private static final int TYPE_ITEM = 1;

    /**
     * The caller's list object is kept, so getCount, getItemViewType and getItem read its contents
     * at each call; a null list makes getCount report zero rows.
     */
    private List<LiandongConditionCategoryItem> mListData;

    private Context mContext;

    private LayoutInflater mInflater;

    private LiandongConditionActivity mLiandongConditionActivity;

    public ConditionCategoryAdapter(Context context, List<LiandongConditionCategoryItem> list,
            LiandongConditionActivity aActivity)
    {
        this.mContext = context;
        this.mListData = list;
        // The inflater is created once from the given context and reused for every row.
        this.mInflater = LayoutInflater.from(context);
        this.mLiandongConditionActivity = aActivity;
    }

    @Override
    public int getCount()
    {
        // Each header is one of its category's getItemCount() rows, not an extra row, because
        // getItemViewType places the header at the start of that same run; for example, counts 3
        // and 2 give 5 rows.
        int count = 0;

        if (null != mListData)
        {
            for (final LiandongConditionCategoryItem category : mListData)
            {
                count += category.getItemCount();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        Object item = null;
        // A null list or a position outside the rows gives null instead of throwing.
        if (null == mListData || position < 0 || position > getCount())
        {
            return item;
        }

        // Start of the current category's run in the flat list; with counts 3 and 2, the runs
        // start at 0 and 3.
        int categoryFirstIndex = 0;

        for (final LiandongConditionCategoryItem category : mListData)
        {
            final int size = category.getItemCount();
            // Offset of the position inside the current run; a category matches when the offset is
            // below its size. For example, position 4 gives offset 4 in the first run, which is
            // not below 3, then offset 1 in the second run, which is below 2.
            final int categoryIndex = position - categoryFirstIndex;

            if (categoryIndex < size)
            {
                // The type comes from the flat position, and offset 0 is the header. So with
                // counts 3 and 2, position 3 returns the second category's name and position 4
                // returns that category's getExcDevice(1); item rows therefore pass offsets
                // starting at 1.
                final int type = getItemViewType(position);
                if (type == TYPE_CATEGORY_ITEM)
                {
                    item = category.getmCategoryName();
                } else if (type == TYPE_ITEM)
                {
                    item = category.getExcDevice(categoryIndex);

                }

                break;
            }

            categoryFirstIndex += size;
        }

        return item;
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null list or out-of-range positions are treated as plain items.
        if (null == mListData || position < 0 || position > getCount())
        {
            return TYPE_ITEM;
        }

        int categoryFirstIndex = 0;
        for (final LiandongConditionCategoryItem category : mListData)
        {
            final int size = category.getItemCount();
            final int categoryIndex = position - categoryFirstIndex;

            // Only a position equal to some run start is a header; every other position falls
            // through to TYPE_ITEM, including one past the last run. With counts 3 and 2,
            // positions 0 and 3 are headers.
            if (categoryIndex == 0)
            {
                return TYPE_CATEGORY_ITEM;

            }

            categoryFirstIndex += size;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount()
    {

        // Two layouts are used, so ListView keeps a separate recycle pool for each and hands
        // getView a convertView of the same type; the tag casts below depend on this.
        return 2;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are flat positions, so a row's id shifts when an earlier category gains or loses
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        // A fresh holder is built on each call, but it is replaced by the cached one whenever a
        // recycled view is passed in.
        ViewHolder vh = new ViewHolder();
        switch (type)
        {
            case TYPE_CATEGORY_ITEM:
                if (null == convertView)
                {
                    // Inflated with no parent; a header holder fills only the title TextView.
                    convertView = mInflater.inflate(R.layout.adapter_devicecategory_header_item, null);
                    vh.mTv_Header = (TextView) convertView.findViewById(R.id.tv_header);

                    convertView.setTag(vh);
                } else
                {

                    vh = (ViewHolder) convertView.getTag();

                }
                // getItem returns the category name for header positions, so this cast needs
                // getmCategoryName to give a String.
                vh.mTv_Header.setText((String) getItem(position));
                break;

            case TYPE_ITEM:
                // 一个大项的 每一项的内容显示在这里

                if (null == convertView)
                {
                    // Every condition row inflates the same layout with all four sections. All
                    // lookups and listener wiring happen once, here, and the holder keeps the
                    // references so recycled rows skip findViewById.
                    convertView = mInflater.inflate(R.layout.adapter_conditioncategory_item, null);
                    vh.mLl_wendu_include = (LinearLayout) convertView.findViewById(R.id.wendu_include);
                    // 整个图标
                    vh.mIv_wendu = (ImageView) convertView.findViewById(R.id.wendu_iv);
                    // 文字 大于
                    vh.mTv_wendu_dayu = (TextView) convertView.findViewById(R.id.wendu_dayu_tv);
                    // 文字 小于
                    vh.mTv_wendu_xiaoyu = (TextView) convertView.findViewById(R.id.wendu_xiaoyu_tv);
                    // checkbox 大于选择
                    vh.mCkb_wendu_dayu = (CheckBox) convertView.findViewById(R.id.choose_wendu_dayu_iv);
                    vh.mCkb_wendu_dayu.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // checkbox 小于选择
                    vh.mCkb_wendu_xiaoyu = (CheckBox) convertView.findViewById(R.id.choose_wendu_xiaoyu_iv);
                    vh.mCkb_wendu_xiaoyu.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // 大于 上下选择
                    vh.mIv_wendu_dayu_up = (ImageView) convertView.findViewById(R.id.wendu_dayu_up_iv);
                    vh.mIv_wendu_dayu_up.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    vh.mIv_wendu_dayu_down = (ImageView) convertView.findViewById(R.id.wendu_dayu_down_iv);
                    vh.mIv_wendu_dayu_down.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // 小于 上下选择
                    vh.mIv_wendu_xiaoyu_up = (ImageView) convertView.findViewById(R.id.wendu_xiaoyu_up_iv);
                    vh.mIv_wendu_xiaoyu_up.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    vh.mIv_wendu_xiaoyu_down = (ImageView) convertView.findViewById(R.id.wendu_xiaoyu_down_iv);
                    vh.mIv_wendu_xiaoyu_down.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });

                    // 湿度
                    vh.mLl_shidu_include = (LinearLayout) convertView.findViewById(R.id.shidu_include);
                    // The shidu section has the same shape as the wendu one: an icon, two text
                    // labels, two check boxes, and up and down buttons for both the dayu and the
                    // xiaoyu side.
                    vh.mIv_shidu = (ImageView) convertView.findViewById(R.id.shidu_iv);
                    vh.mTv_shidu_dayu = (TextView) convertView.findViewById(R.id.shidu_dayu_tv);
                    vh.mTv_shidu_xiaoyu = (TextView) convertView.findViewById(R.id.shidu_xiaoyu_tv);
                    // 湿度大于选框
                    vh.mCkb_shidu_dayu = (CheckBox) convertView.findViewById(R.id.choose_shidu_dayu_iv);
                    vh.mCkb_shidu_dayu.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // 湿度小于选框
                    vh.mCkb_shidu_xiaoyu = (CheckBox) convertView.findViewById(R.id.choose_shidu_xiaoyu_iv);
                    vh.mCkb_shidu_xiaoyu.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // 湿度大于上下选择
                    vh.mIv_shidu_dayu_up = (ImageView) convertView.findViewById(R.id.shidu_dayu_up_iv);
                    vh.mIv_shidu_dayu_up.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    vh.mIv_shidu_dayu_down = (ImageView) convertView.findViewById(R.id.shidu_dayu_down_iv);
                    vh.mIv_shidu_dayu_down.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // 湿度小于上下选择
                    vh.mIv_shidu_xiaoyu_up = (ImageView) convertView.findViewById(R.id.shidu_xiaoyu_up_iv);
                    vh.mIv_shidu_xiaoyu_up.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    vh.mIv_shidu_xiaoyu_down = (ImageView) convertView.findViewById(R.id.shidu_xiaoyu_down_iv);
                    vh.mIv_shidu_xiaoyu_down.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    // 红外
                    vh.mLl_sensor_include = (LinearLayout) convertView.findViewById(R.id.sensor_include);
                    // The sensor section has only an icon and one check box, with no text and no
                    // up or down buttons.
                    vh.mIv_rentiganying = (ImageView) convertView.findViewById(R.id.rentiganying_iv);
                    vh.mCkb_rentiganying_dayu = (CheckBox) convertView.findViewById(R.id.choose_rentiganying_iv);
                    vh.mCkb_rentiganying_dayu.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });

                    // 烟感
                    vh.mLl_yangan_include = (LinearLayout) convertView.findViewById(R.id.yangan_include);
                    // The yangan section has one icon, one text label, one check box and a single
                    // up and down pair.
                    vh.mIv_yangan = (ImageView) convertView.findViewById(R.id.yangan_iv);
                    vh.mTv_yangan = (TextView) convertView.findViewById(R.id.yangan_tv);
                    vh.mCkb_yangan = (CheckBox) convertView.findViewById(R.id.choose_yangan_iv);
                    vh.mCkb_yangan.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    vh.mIv_yangan_up = (ImageView) convertView.findViewById(R.id.yangan_up_iv);
                    vh.mIv_yangan_up.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    vh.mIv_yangan_down = (ImageView) convertView.findViewById(R.id.yangan_down_iv);
                    vh.mIv_yangan_down.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    });

                    // The tag is set only after the holder is filled, so getTag on a recycled row
                    // returns a holder with every reference in place.
                    convertView.setTag(vh);

                } else
                {

                    // Recycled condition rows reuse the holder cached when they were inflated.
                    vh = (ViewHolder) convertView.getTag();
                }

                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes ListView ask isEnabled for each row instead of treating all rows
        // as clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Headers are disabled, so they ignore clicks and selection; with counts 3 and 2,
        // positions 0 and 3 return false.
        return (getItemViewType(position) == TYPE_CATEGORY_ITEM) ? false : true;
    }

    /**
     * Holds the views of both row layouts; a header row fills only mTv_Header, and a condition row
     * fills the rest.
     */
    private class ViewHolder
    {

        private LinearLayout mLl_wendu_include, mLl_shidu_include, mLl_sensor_include, mLl_yangan_include;

        private ImageView mIv_wendu, mIv_shidu, mIv_rentiganying, mIv_yangan, mIv_yangan_up, mIv_yangan_down,
        		mIv_wendu_dayu_up, mIv_wendu_dayu_down, mIv_wendu_xiaoyu_up, mIv_wendu_xiaoyu_down, mIv_shidu_dayu_up,
                mIv_shidu_dayu_down, mIv_shidu_xiaoyu_up, mIv_shidu_xiaoyu_down;

        private TextView mTv_Header, mTv_wendu_dayu, mTv_wendu_xiaoyu, mTv_shidu_dayu, mTv_shidu_xiaoyu,
                mTv_yangan;

        private CheckBox mCkb_wendu_dayu, mCkb_wendu_xiaoyu, mCkb_shidu_dayu, mCkb_shidu_xiaoyu, mCkb_rentiganying_dayu,
                mCkb_yangan;

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            default:
                break;
        }

    }
}
