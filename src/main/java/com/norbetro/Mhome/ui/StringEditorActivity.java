/*
 * Edits one string. onCreate fills the field from the "name" extra and sets the title and input
 * type from the "title" and "inputType" extras, with plain text as the default input type. The
 * save button in the title bar returns the text under the key "name" with RESULTCODE_STRINGEDITOR
 * and closes the activity. If the field is empty, it shows a toast and stays open.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.ToastUtils;

public class StringEditorActivity extends BaseActivity {
	@ViewInject(R.id.string_edit_et)
	private EditText et;
	/**
	 * Result code the caller checks in onActivityResult to know the "name" extra is present.
	 */
	public static final int RESULTCODE_STRINGEDITOR = 101;
	private String name;
	private String title;
	private int inputType;
	
	@Override
	protected View initTitleRightButton() {
		ImageView bt_right = new ImageView(this);
		bt_right.setScaleType(ImageView.ScaleType.CENTER);
		bt_right.setImageResource(R.drawable.title_baocun_selector);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name = et.getText().toString();
				// Only a zero-length string is refused; text of only spaces passes
				// TextUtils.isEmpty and is returned.
				if (!TextUtils.isEmpty(name)) {
					Intent i = new Intent();
					i.putExtra("name", name);
					setResult(RESULTCODE_STRINGEDITOR, i);
					finish();
				} else {
					ToastUtils.showMessage(StringEditorActivity.this,
							"名字不能为空！");
				}
			}
		});
		return bt_right;
	}

	@Override
	protected String initTitleCenterString() {
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_string_editor);
		ViewUtils.inject(this);
		title = getIntent().getStringExtra("title");
		name = getIntent().getStringExtra("name");
		// The caller can pass any InputType flags, for example number or password, and
		// TYPE_CLASS_TEXT applies when none is given.
		inputType = getIntent().getIntExtra("inputType", InputType.TYPE_CLASS_TEXT);
		et.setInputType(inputType);
		et.setText(name);
	}
}
