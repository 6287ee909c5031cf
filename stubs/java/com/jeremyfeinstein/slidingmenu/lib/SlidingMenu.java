// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): own code, only what Mhome calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单放在下层，打开时上层内容右移到只露出 behindOffset 宽，菜单可见；关闭时内容归位，菜单隐藏。
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View content;
	private int behindOffset;
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The mode is ignored and the menu always sits on the left; the library places it left, right
	 * or on both sides by mode.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Fade degree is ignored here; the library dims the menu by it while sliding.
	 */
	public void setFadeDegree(float degree) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setShadowWidthRes(int resId) {
	}

	/** 把 activity 的内容视图移进本视图，本视图再占据 activity 的内容区 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		content = root.getChildAt(0);
		root.removeView(content);
		// 上层内容不透明（窗口背景），菜单关闭时不透出下层
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		content.setBackgroundResource(a.getResourceId(0, 0));
		a.recycle();
		addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		menu.setVisibility(View.INVISIBLE);
		addView(menu, 0, lp);
	}

	/**
	 * Content jumps to its offset at once; the library scrolls it there with an animation.
	 */
	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
		content.setTranslationX(getWidth() - behindOffset);
	}

	public void showContent() {
		menu.setVisibility(View.INVISIBLE);
		content.setTranslationX(0);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/** 菜单打开时点内容区关闭菜单；全屏模式下向右滑动打开菜单 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isMenuShowing()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= content.getTranslationX()) {
				showContent();
				return true;
			}
		} else if (menu != null && touchMode == TOUCHMODE_FULLSCREEN) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				float dx = ev.getX() - downX;
				if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
						&& dx > Math.abs(ev.getY() - downY)) {
					showMenu();
					return true;
				}
			}
		}
		return false;
	}
}
