/*
 * Provides a single-field text editor screen; each subclass supplies the keyboard type, the title,
 * the update request and the request number. onCreate fills the field from the "name" extra. The
 * save button either sends the subclass's request behind the inherited progress dialog or returns
 * at once. onWsReceive closes the screen when the matching reply reports success. The edited text
 * goes back to the caller in the "name" extra with result code 101, so callers must start the
 * screen for a result.
 */
package com.norbetro.Mhome.ui.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.ui.BaseActivity;
import com.norbetro.Mhome.util.ToastUtils;

/**
 * 编辑字符串的基类，子类必须实现4个方法，入口必须启动待返回结果的
 */
public abstract  class BaseStringActivity extends BaseActivity {
    protected EditText et;
    /**
     * Holds the "name" extra at first; each save tap overwrites it with the field's text, which
     * subclasses put in their request and finishActivity returns.
     */
    protected String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_string_editor);
        et = (EditText)findViewById(R.id.string_edit_et);
        name = getIntent().getStringExtra("name");

        // initInputType runs inside the base onCreate, before a subclass's own onCreate code, so
        // fields that code assigns after super.onCreate are still unset here.
        et.setInputType(initInputType());
        et.setText(name);
    }

    /**是否需要请求更新数据的请求*/
    protected boolean isRequestSendUpdateRequest = true;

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
                // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
                // spaces is accepted.
                if(!TextUtils.isEmpty(name)){
                    if(isRequestSendUpdateRequest){
                        pd.setDialogText("正在修改...");
                        pd.show();
                        sendUpdateRequest();
                    }else{
                        finishActivity();
                    }
                }else{
                    ToastUtils.showMessage(BaseStringActivity.this,"输入不能为空！");
                }
            }
        });
        return bt_right;
    }

    protected abstract int initInputType();

    protected abstract void sendUpdateRequest();

    @Override
    protected abstract String initTitleCenterString();


    protected abstract long getMsgNo();

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        super.onWsReceive(context, intent);
        Long msgNo = intent.getLongExtra("msgNo",-1);
        // The boxed Long unboxes for this comparison; a missing extra gives -1, which never equals
        // a clock-based request number or the initial 0.
        if(msgNo == getMsgNo()){
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 11:
                case 12:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    // Only result 0 closes the screen; any other value keeps it open with the
                    // server's reason shown, so the user can save again.
                    if (0 == result) { //修改信息成功
                        pd.dismiss();
                        finishActivity();
                    } else { //修改信息失败
                        ToastUtils.showMessage(BaseStringActivity.this,"修改失败："+reason);
                        pd.dismiss();
                    }
                    break;
            }
        }
    }

    public static final int RESULTCODE_STRINGEDITOR = 101;

    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("name",name);
        setResult(RESULTCODE_STRINGEDITOR, intent);
        finish();
    }
}
