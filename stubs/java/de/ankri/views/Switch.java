// Stand-in for android-switch-backport (de.ankri.views.Switch): own code, only what Mhome calls.
package de.ankri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 两态开关，文字显示 ON/OFF；点击切换状态。
 */
public class Switch extends CompoundButton {

	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	/** CompoundButton 的构造方法也会调用这里，所以初始文字随状态设定 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The state appears as plain button text, while the backport draws a sliding thumb and
		// track.
		setText(checked ? "ON" : "OFF");
	}
}
