/*
 * Shows a three-page full-screen introduction on first launch and goes straight to
 * UserLoginActivity on later launches, based on the isFirstLogin preference read through SpUtils.
 * Each page is a RelativeLayout filled with one background image. Only the last page carries a
 * button, which opens the login screen and sets isFirstLogin to false. A row of dots in the
 * viewGroup layout tracks the current page: GuidePageAdapter serves the prebuilt pages from
 * pageViews, and GuidePageChangeListener highlights the selected page's dot.
 */
package com.norbetro.Mhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norbetro.Mhome.AppApplication;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SpUtils;

import java.util.ArrayList;

public class WelcomePagesActivity extends Activity {
	/**
	 * The array length fixes the page count. backgroundIds needs at least as many entries, since
	 * the page loop indexes both with the same counter.
	 */
	private RelativeLayout[] relativeLayouts = new RelativeLayout[3];
	private ViewGroup main, group;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ImageView imageView;
	private ImageView[] imageViews;
	private int[] backgroundIds = new int[] { R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference defaults to "true", so only a stored "false" skips the pages. finish and
		// return keep this activity from building any views.
		if ("false".equals(SpUtils.getInstance(this).getString("isFirstLogin", "true"))) {
			startActivity(new Intent(this, UserLoginActivity.class));
			finish();
			return;
		}
		// Window features must be requested before content is set, so the window is configured
		// ahead of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		for (int i = 0; i < relativeLayouts.length; i++) {
			relativeLayouts[i] = new RelativeLayout(this);
			ImageView iv = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			iv.setBackgroundResource(backgroundIds[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			relativeLayouts[i].addView(iv, params);
		}

		Button jumpBtn = (Button) inflater.inflate(R.layout.welcome_page_jumpbtn, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The button sits horizontally centered, 100 dp above the bottom edge, on the last page
		// only.
		params.bottomMargin = DataUtils.dp2px(this, 100);
		relativeLayouts[relativeLayouts.length - 1].addView(jumpBtn, params);
		jumpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(WelcomePagesActivity.this, UserLoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				SpUtils.getInstance(WelcomePagesActivity.this).put("isFirstLogin", false);
			}
		});
		main = (ViewGroup) inflater.inflate(R.layout.welcome_pages, null);
		group = (ViewGroup) main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		for (int i = 0; i < relativeLayouts.length; i++) {
			pageViews.add(relativeLayouts[i]);
		}
		// One dot per page, 10 dp square with 5 dp on each side. Dot 0 starts with point_2 because
		// the pager opens on page 0.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(WelcomePagesActivity.this);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_2);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_1);
			}

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DataUtils.dp2px(this, 10), DataUtils.dp2px(this, 10));
			params2.leftMargin = DataUtils.dp2px(this, 5);
			params2.rightMargin = DataUtils.dp2px(this, 5);
			group.addView(imageViews[i], params2);
		}
		setContentView(main);
		// Brings the dot row in front of the pager so the dots stay visible over the full-screen
		// images.
		group.bringToFront();
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		AppApplication.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.remove(this);
	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Three pages, matching relativeLayouts and pageViews.
			return relativeLayouts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		/**
		 * Pages are built once in onCreate and only attached or detached here, so each position
		 * always maps to the same view.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every pass marks the selected dot and resets any other dot. For position 2 of 3,
			// dots 0 and 1 get point_1 and dot 2 ends as point_2.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_2);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_1);
				}
			}

		}

	}
}
