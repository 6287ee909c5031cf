/*
 * Collects a name and picture for a new Liandong and sends an add request over the websocket
 * service. The picture and name views each open a child screen for a result, and onActivityResult
 * copies what comes back into the shared liandong object and the views. The title-bar save button
 * checks the name, shows the progress dialog and sends a type 12 request stamped with a message
 * number. onWsReceive accepts only the reply carrying that number, then closes the dialog and
 * finishes on success.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.Liandong;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.ui.editor.EditorLiandongNameActivity;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiandongAddNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgView_addPic;//进入图片选择Activity添加图片
    private TextView mLiandong_name_tv;//显示联动命名
    private View mAdd_name_rl;//编辑命名的跳转

    /**
     * Single object that holds the name and photo being built; the name editor receives it and the
     * save button reads from it.
     */
    private Liandong liandong;


    /**
     * These request codes tell onActivityResult which child screen returned.
     */
    public static final int LIANDONGADD_REQUESTCODE_IMG = 0x01;
    public static final int LIANDONGADD_REQUESTCODE_NAME = 0x02;


    /**
     * Message number of the last add request sent; replies carrying any other number are ignored.
     */
    private long msgNo_add_liandong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liandong_addname);
        initView();
        liandong = new Liandong();
        mLiandong_name_tv.setText(liandong.getfName());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mImgView_addPic = (ImageView) findViewById(R.id.liandong_add_iv);
        mImgView_addPic.setOnClickListener(this);

        mLiandong_name_tv = (TextView) findViewById(R.id.liandong_add_tv_name);

        mAdd_name_rl = findViewById(R.id.liandong_add_rl_name);
        mAdd_name_rl.setOnClickListener(this);
    }


    /**
     * 覆写方法，设置标题Tab的右按钮为保存按钮
     */
    @Override
    protected View initTitleRightButton() {
        ImageView bt_right = new ImageView(this);
        bt_right.setImageResource(R.drawable.title_baocun_selector);
        bt_right.setScaleType(ImageView.ScaleType.CENTER);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a null or empty name; a name of only spaces still passes.
                if (liandong.getfName() == null || liandong.getfName().equals("")) {
                    ToastUtils.showMessage(getBaseContext(), "请填写联动名称");
                } else {
                    pd.setDialogText("正在添加");
                    pd.show();


                    TableMsgNoJson tj = new TableMsgNoJson();
                    // The current time in milliseconds serves as the message number, so the reply
                    // can be matched to this request.
                    msgNo_add_liandong = System.currentTimeMillis();
                    tj.setMsgNo(msgNo_add_liandong);
                    List<TableJson> as = new ArrayList<TableJson>();
                    TableJson ab = new TableJson();
                    ab.setfTabID(19);
                    ab.setfType(1);
                    Map map = new HashMap();
                    // The house id comes from preferences, defaults to 0 when missing, and is sent
                    // as a string.
                    map.put("fHouseID", sp.getInt("houseInfoId", 0) + "");
                    map.put("fName", liandong.getfName());
                    // Stays null if no picture was chosen and the chooser never returned.
                    map.put("fPhoto", liandong.getfPhoto());
                    ab.setfData(map);
                    as.add(ab);
                    tj.setDatas(as);
                    // Type 12 matches the case handled in onWsReceive.
                    SocketHelper.sendRequest(wsService, 12, tj);
                }
            }
        });
        return bt_right;
    }

    /**
     * 覆写Activity回调方法，用于接收选择的联动图片和从EditorLiandongNameActivity返回的联动命名
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without returning data leaves the name, photo and views unchanged.
        if (null != data) {
            String defaultImgName;
            switch (requestCode) {
                case LIANDONGADD_REQUESTCODE_IMG:
                    if (data.hasExtra("img")) {
                        // Appends "_light" to the returned name to find the drawable, so
                        // "liandong" resolves to liandong_light; an unknown name resolves to 0.
                        int imgRes = getResources().getIdentifier((data.getStringExtra("img")) + "_light", "drawable", getPackageName());
                        mImgView_addPic.setImageResource(imgRes);
                        liandong.setfPhoto(data.getStringExtra("img"));
                    } else {//接不到数据从预设图片里取
                        defaultImgName = "liandong";
                        mImgView_addPic.setImageResource(R.drawable.liandong_light);
                        liandong.setfPhoto(defaultImgName);
                    }
                    break;
                case LIANDONGADD_REQUESTCODE_NAME:
                    // Null if the extra is missing, in which case the save check rejects it later.
                    String name = data.getStringExtra("name");
                    mLiandong_name_tv.setText(name);
                    liandong.setfName(name);
                    break;
            }
        }
    }

    /**
     * 覆写方法，标题Tab的中间标题文本
     */
    @Override
    protected String initTitleCenterString() {
        return "添加联动模式";
    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        super.onWsReceive(context, intent);
        // Defaults to -1 when no number is present.
        long msgNo = intent.getLongExtra("msgNo", -1);
        if (msgNo == msgNo_add_liandong) {
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 12:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    // Zero means success; the dialog closes in both branches, but the screen only
                    // finishes on success, so the user can retry after a failure.
                    if (0 == result) {
                        ToastUtils.showMessage(this, "添加成功");
                        pd.dismiss();
                        this.finish();
                    } else {
                        ToastUtils.showMessage(this, "添加失败：" + reason);
                        pd.dismiss();
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.liandong_add_iv:
                Intent toEditorImg = new Intent(LiandongAddNameActivity.this, SceneImgChooserActivity.class);
                toEditorImg.putExtra("editor", "liandongAdd");
                startActivityForResult(toEditorImg, LIANDONGADD_REQUESTCODE_IMG);
                break;
            case R.id.liandong_add_rl_name:
                intent = new Intent(LiandongAddNameActivity.this, EditorLiandongNameActivity.class);
                // Passes the current object with isUpdate false; the edited name comes back under
                // LIANDONGADD_REQUESTCODE_NAME.
                intent.putExtra("liandong", liandong);
                intent.putExtra("isUpdate", false);
                startActivityForResult(intent, LIANDONGADD_REQUESTCODE_NAME);
                break;
        }
    }
}
