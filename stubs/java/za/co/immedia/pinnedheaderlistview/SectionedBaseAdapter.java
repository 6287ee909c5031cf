// Stand-in for PinnedHeaderListView (za.co.immedia.pinnedheaderlistview): own code, only what Mhome calls.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组适配器：每组先一行标题，再是该组的条目。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** 行号 -> {section, position}，标题行的 position 为 -1 */
	int[] locate(int rawPosition) {
		int section = 0;
		while (rawPosition > getCountForSection(section)) {
			rawPosition -= getCountForSection(section) + 1;
			section++;
		}
		return new int[] { section, rawPosition - 1 };
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int rawPosition) {
		int[] sp = locate(rawPosition);
		return sp[1] < 0 ? null : getItem(sp[0], sp[1]);
	}

	@Override
	public long getItemId(int rawPosition) {
		int[] sp = locate(rawPosition);
		return sp[1] < 0 ? sp[0] : getItemId(sp[0], sp[1]);
	}

	@Override
	public int getViewTypeCount() {
		// Fixed at two types; the library lets subclasses add item and header view types.
		return 2;
	}

	@Override
	public int getItemViewType(int rawPosition) {
		return locate(rawPosition)[1] < 0 ? 0 : 1;
	}

	@Override
	public View getView(int rawPosition, View convertView, ViewGroup parent) {
		int[] sp = locate(rawPosition);
		return sp[1] < 0 ? getSectionHeaderView(sp[0], convertView, parent)
				: getItemView(sp[0], sp[1], convertView, parent);
	}
}
