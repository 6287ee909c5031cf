/*
 * Sets up the add-linkage screen with its layout and looks up the condition and execute list
 * views. No adapters or data are attached to them, and the title bar gets no right button.
 */
package com.norbetro.Mhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norbetro.Mhome.R;

/**
 * 新增联动
 */
public class LiandongAddActivity extends BaseActivity {

    private ListView mConditionAdd_lv;
    private ListView mExecuteAdd_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liandong_add);
        intiView();
		
	}

    private void intiView() {
        mConditionAdd_lv =(ListView)findViewById(R.id.condition_add_lv);
        mExecuteAdd_lv =(ListView)findViewById(R.id.execute_add_lv);
    }

    @Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "添加联动";
	}
}
