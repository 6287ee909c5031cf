// Stand-in for PinnedHeaderListView (za.co.immedia.pinnedheaderlistview): own code, only what Mhome calls; headers scroll with the list (not pinned).
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 配合 SectionedBaseAdapter 使用的 ListView，点击时把行号换算成 section/position。
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 通过 ListView 的 setOnItemClickListener 设置；点分组标题回调 onSectionClick，点条目回调 onItemClick */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			// The adapter is cast directly, so added header views break this; the library unwraps
			// HeaderViewListAdapter.
			int[] sp = ((SectionedBaseAdapter) adapterView.getAdapter()).locate(rawPosition);
			if (sp[1] < 0) {
				onSectionClick(adapterView, view, sp[0], id);
			} else {
				onItemClick(adapterView, view, sp[0], sp[1], id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
