/*
 * Activity screen for configuring one linkage, identified by the fSetAutoID extra from the
 * launching intent. Seven day ImageViews toggle their state through view tags, and each toggle
 * sends a table request through SocketHelper with sort 12; turning all seven on also sends one
 * extra type request. Other taps open editors for the image and name (results come back in
 * onActivityResult), open the device screen, or send add/delete condition requests. Responses
 * reach onWsReceive and are matched against static msgNo fields, each stamped with
 * System.currentTimeMillis() when its request is built; only the add and delete responses are
 * acted on.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.Liandong;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.ui.editor.EditorLiandongNameActivity;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;
import com.norbetro.Mhome.widget.LoadingDialog;

import de.ankri.views.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置联动 ui界面。
 * activity_liandong_setting
 *
 */
public class LiandongSettingActivity extends BaseActivity implements View.OnClickListener {
    private Switch mSwitch1;
    private Switch mSwitch2;
    private ImageView mImgView_editorPic;
    private TextView mTv_Name;
    private ImageView mImgView_editorName;
    private Spinner mSpinner1;
    private Spinner mSpinner2;
    private View addDevice;
    private ImageView mAddCondition;
    private ImageView mDelete;
    private TextView mTv_condition;
    private ImageView mSunday;
    private ImageView mMonday;
    private ImageView mTuesday;
    private ImageView mWednesday;
    private ImageView mThursday;
    private ImageView mFriday;
    private ImageView mSaturday;
    /**
     * Local bean holding this linkage's fID and name; the name editor receives the whole bean, and
     * the add/delete/image actions read fID from it.
     */
    private Liandong liandong = new Liandong();
    private LoadingDialog mLDialog;
    /**
     * Equals -1 when the launching intent has no "fSetAutoID" extra, and that -1 is then sent in
     * every request built here.
     */
    private int fSetAutoID;//联动（设置）号码（127.0.0.1）(=自编号码)
    /**
     * Static, so it is shared by every instance of this screen; each delete overwrites it, and
     * only the response to the most recent delete matches in onWsReceive.
     */
    public static long msgNo_del_liandong;//删除联动使用这个msgNo。
    /**
     * Starts at 0 on every launch and changes only through setAutoDayType, so it counts days
     * switched on during this visit rather than days already enabled.
     */
    private int daysOn = 0;
    /**
     * Overwritten on each add-condition tap; a response to an earlier add no longer matches once a
     * newer one is sent.
     */
    public static long msgNo_add_liandong;//添加联动使用这个msgNo。
    /**
     * Stamped for every per-day request, but onWsReceive never compares against it.
     */
    public static long msgNo_setAutoDay;//设置自动联动天使用这个msgNo。
    public static long msgNo_setAutoDayType;//设置自动联动类型使用这个msgNo。
    /**
     * Row whose click opens the name editor; it is handled in onClick alongside the other buttons.
     */
    private View editName;



    //跳转至图片选择页面 标记
    public static final int LIANDONGEDIT_REQUESTCODE_IMG = 1;

    //跳转至名字编辑页面 标记
    public static final int LIANDONGADD_REQUESTCODE_NAME = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liandong_setting);
        mLDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // Read once here; the value is copied into the bean and also passed directly to every day
        // request.
        fSetAutoID = intent.getIntExtra("fSetAutoID", -1);//联动（设置）号码（127.0.0.1）(=自编号码)
        liandong.setfID(fSetAutoID);
        // Default name stored in the bean only; mTv_Name is not filled from it, so the label
        // changes only after the name editor returns.
        liandong.setfName("联动回家");
        initView(this);
        initDateButton();
    }

    /**
     * 实现一阶段的：周几联动
     */
    private void initDateButton() {

        mSunday = (ImageView) findViewById(R.id.sunday);
        mMonday = (ImageView) findViewById(R.id.monday);
        mTuesday = (ImageView) findViewById(R.id.tuesday);
        mWednesday = (ImageView) findViewById(R.id.wednesday);
        mThursday = (ImageView) findViewById(R.id.thurday);
        mFriday = (ImageView) findViewById(R.id.friday);
        mSaturday = (ImageView) findViewById(R.id.saturday);
        // Each tag encodes one day and its state: the base value (10 to 70) means off and base+1
        // means on. Example: Monday starts at 10; a tap sees 10, sets 11 and sends fDay1=1; the
        // next tap sees 11, resets to 10 and sends fDay1=0.
        mSunday.setTag(70);
        mSaturday.setTag(60);
        mMonday.setTag(10);
        mTuesday.setTag(20);
        mWednesday.setTag(30);
        mThursday.setTag(40);
        mFriday.setTag(50);
        mSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was stored as an Integer, so this cast unboxes it; a view without a tag
                // would throw here.
                int Tag = (int) v.getTag();
                if (70 == Tag) {
                    mSunday.setImageResource(R.drawable.sundayon);
                    mSunday.setTag(71);
                    // Sunday maps to key fDay7, while Monday through Saturday map to fDay1 through
                    // fDay6.
                    setAutoDayType(true,fSetAutoID,"fDay7");
                } else {
                    mSunday.setImageResource(R.drawable.sundayoff);
                    mSunday.setTag(70);
                    setAutoDayType(false,fSetAutoID,"fDay7");
                }
            }
        });

        mMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Tag = (int) v.getTag();
                if (10 == Tag) {
                    mMonday.setImageResource(R.drawable.mondayon);
                    mMonday.setTag(11);
                    setAutoDayType(true,fSetAutoID,"fDay1");
                } else {
                    mMonday.setImageResource(R.drawable.mondayoff);
                    mMonday.setTag(10);
                    setAutoDayType(false,fSetAutoID,"fDay1");
                }
            }
        });

        mTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Tag = (int) v.getTag();
                if (20 == Tag) {
                    mTuesday.setImageResource(R.drawable.tuesdayon);
                    mTuesday.setTag(21);
                    setAutoDayType(true,fSetAutoID,"fDay2");
                } else {
                    mTuesday.setImageResource(R.drawable.tuesdayoff);
                    mTuesday.setTag(20);
                    setAutoDayType(false,fSetAutoID,"fDay2");
                }

            }
        });
        mWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Tag = (int) v.getTag();
                if (30 == Tag) {
                    mWednesday.setImageResource(R.drawable.wednesdayon);
                    mWednesday.setTag(31);
                    setAutoDayType(true,fSetAutoID,"fDay3");
                } else {
                    mWednesday.setImageResource(R.drawable.wednesdayoff);
                    mWednesday.setTag(30);
                    setAutoDayType(false,fSetAutoID,"fDay3");
                }

            }
        });
        mThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Tag = (int) v.getTag();
                if (40 == Tag) {
                    mThursday.setImageResource(R.drawable.thursdayon);
                    mThursday.setTag(41);
                    setAutoDayType(true,fSetAutoID,"fDay4");
                } else {
                    mThursday.setImageResource(R.drawable.thursdayoff);
                    mThursday.setTag(40);
                    setAutoDayType(false,fSetAutoID,"fDay4");
                }
            }
        });
        mFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Tag = (int) v.getTag();
                if (50 == Tag) {
                    mFriday.setImageResource(R.drawable.fridayon);
                    mFriday.setTag(51);
                    setAutoDayType(true,fSetAutoID,"fDay5");
                } else {
                    mFriday.setImageResource(R.drawable.fridayoff);
                    mFriday.setTag(50);
                    setAutoDayType(false,fSetAutoID,"fDay5");
                }
            }
        });
        mSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Tag = (int) v.getTag();
                if (60 == Tag) {
                    mSaturday.setImageResource(R.drawable.saturdayon);
                    mSaturday.setTag(61);
                    setAutoDayType(true,fSetAutoID,"fDay6");
                } else {
                    mSaturday.setImageResource(R.drawable.saturdayoff);
                    mSaturday.setTag(60);
                    setAutoDayType(false,fSetAutoID,"fDay6");
                }
            }
        });
    }

    /**
     * 设置自动联动类型
     */
    private void setAutoDayType(boolean isStart, int fSetAutoID, String key) {
        // daysOn counts the days switched on in this screen. Reaching exactly 7 sends
        // one type-on request, and dropping from 7 sends one type-off request. Other counts send
        // only the per-day request.
        if(isStart){
            daysOn++;
            if(daysOn == 7){
                //只发一次
                excForSetAutoDayType(fSetAutoID,1,"setAutoDayType","");
            }
            // When the count has just reached 7, the type request above is built first, so both
            // static msgNo fields receive fresh stamps from the same tap.
            setAutoDay(fSetAutoID,1,key);
        }else{
            // 比较的是减一之前的值
            if(daysOn-- == 7){
                //只发一次
                excForSetAutoDayType(fSetAutoID,0,"setAutoDayType","");
            }
            // The per-day off request is sent whatever the count was before this tap.
            setAutoDay(fSetAutoID,0,key);
        }
    }
    /**
     * 设置自动联动天数
     */
    private void setAutoDay(int fSetAutoID, int fTurnType,String key) {
        //set
        excForSetAutoDayType(fSetAutoID,fTurnType,"setAutoDay",key);
    }

    /**
     * 设置自动联动类型 或者 天数，接口sort =12
     * @param fSetAutoID
     * @param fTurnType
     * @param select
     * @param paramKey
     */
    private void excForSetAutoDayType(int fSetAutoID, int fTurnType,String select, String paramKey) {
        // The select string picks the table: "setAutoDayType" writes fTabID 19 with fID and
        // fTurnType, and "setAutoDay" writes fTabID 20 with fSetAutoID and paramKey mapped to
        // fTurnType. Any other value still sends a message, carrying only fType 2, no msgNo and an
        // empty data map.
        TableMsgNoJson tableMsg = new TableMsgNoJson();
        List<TableJson> tableJsonList = new ArrayList<TableJson>();
        TableJson tableJson = new TableJson();
        Map dataMap = new HashMap();
        // Both branches use fType 2, whereas addCondition uses 1 and delCondition uses 4 on the
        // same sort.
        tableJson.setfType(2);
        if(select.equals("setAutoDayType")){
            // The timestamp is written to the static field before sending, so a reply could only
            // be matched against this value after this point.
            msgNo_setAutoDayType = System.currentTimeMillis();
            tableMsg.setMsgNo(msgNo_setAutoDayType);

            tableJson.setfTabID(19);
            //fTurnType 0关闭，1启用
            dataMap.put("fID",fSetAutoID);//联动（设置）号码（127.0.0.1）
            dataMap.put("fTurnType",fTurnType);
        }else if(select.equals("setAutoDay")){
            msgNo_setAutoDay = System.currentTimeMillis();
            tableMsg.setMsgNo(msgNo_setAutoDay);

            tableJson.setfTabID(20);
            dataMap.put("fSetAutoID",fSetAutoID);
            // paramKey is the day key from the click handler, e.g. "fDay3" for Wednesday, and its
            // value is 1 for on or 0 for off.
            dataMap.put(paramKey,fTurnType);
        }
        tableJson.setfData(dataMap);
        tableJsonList.add(tableJson);
        tableMsg.setDatas(tableJsonList);
        // Sort 12 is the same request type used by addCondition and delCondition, so onWsReceive
        // separates replies only by msgNo.
        SocketHelper.sendRequest(wsService, 12, tableMsg);
    }


    private void initView(Context context) {
        mSwitch1 = (Switch) findViewById(R.id.switch1);//自动设置true为默认值。
        // Both switch states are fixed here in code rather than read from the linkage.
        mSwitch1.setChecked(true);

        mSwitch2 = (Switch) findViewById(R.id.switch2);//自动设置false为默认值。
        mSwitch2.setChecked(false);

        // Switch clicks reach onClick, which has no case for their ids and falls through to
        // default.
        mSwitch1.setOnClickListener(this);
        mSwitch2.setOnClickListener(this);
        mImgView_editorPic = (ImageView) findViewById(R.id.liandong_editor_iv);//编辑图片
        mImgView_editorPic.setOnClickListener(this);

        mImgView_editorName = (ImageView) findViewById(R.id.arrow1);//编辑名字。现在未实现功能
        mImgView_editorName.setOnClickListener(this);
        mTv_Name = (TextView) findViewById(R.id.tv_LiandongName);

        mSpinner1 = (Spinner) findViewById(R.id.spinner1);
        String[] items = getResources().getStringArray(R.array.arry_iconnectsetting);
        // One adapter is shared by both spinners, so they list the same array items; no selection
        // listener is attached to either.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        mSpinner1.setAdapter(adapter);
        mSpinner2 = (Spinner) findViewById(R.id.spinner2);
        mSpinner2.setAdapter(adapter);

        mAddCondition = (ImageView) findViewById(R.id.add);
        mAddCondition.setOnClickListener(this);
        mDelete = (ImageView) findViewById(R.id.deletecondition);
        mDelete.setOnClickListener(this);
        addDevice = findViewById(R.id.add_device);
        addDevice.setOnClickListener(this);

        editName = findViewById(R.id.edit_Name);
        editName.setOnClickListener(this);
    }

    @Override
    protected View initTitleRightButton() {
        // The save button only opens LiandongShowActivity with the fID; it sends no request
        // itself.
        final ImageView bt_right = new ImageView(this);
        bt_right.setScaleType(ImageView.ScaleType.CENTER);
        bt_right.setImageResource(R.drawable.title_baocun_selector);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toShow = new Intent(LiandongSettingActivity.this,LiandongShowActivity.class);
                toShow.putExtra("fID", fSetAutoID);
                startActivity(toShow);
            }
        });
        return bt_right;
    }

    @Override
    protected String initTitleCenterString() {
        return "设置联动";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liandong_editor_iv:
                //编辑图片
                Intent toEditorImg = new Intent(this,SceneImgChooserActivity.class);
                // Passes the bean's fID, which onCreate set equal to fSetAutoID.
                toEditorImg.putExtra("liandongFID",liandong.getfID());
                toEditorImg.putExtra("editor","liandong");
                startActivityForResult(toEditorImg,LIANDONGEDIT_REQUESTCODE_IMG);
                break;
            case R.id.edit_Name:
                //编辑名字
                Intent toEditorName = new Intent(this,EditorLiandongNameActivity.class);
                // The whole bean goes into the intent, so Liandong must be a Serializable or
                // Parcelable type for this putExtra overload to compile.
                toEditorName.putExtra("liandong",liandong);
                // isUpdate=true is passed with the bean; the editor's name comes back in the
                // "name" extra under LIANDONGADD_REQUESTCODE_NAME.
                toEditorName.putExtra("isUpdate",true);
                startActivityForResult(toEditorName,LIANDONGADD_REQUESTCODE_NAME);
                break;
            case R.id.add_device:
                //打开添加设备
                Intent toLiandongExecuteScene = new Intent(this,LiandongExecuteSceneActivity.class);
                toLiandongExecuteScene.putExtra("fSetAutoID",liandong.getfID());
                startActivity(toLiandongExecuteScene);
                break;
            case R.id.add:
                //添加条件。
                addCondition(liandong.getfID());
                break;
            case R.id.deletecondition:
                //删除条件
                delCondition(liandong.getfID());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips both cases, and resultCode is never checked, so any returned
        // intent is applied.
        if(null != data){
            switch (requestCode) {
                case LIANDONGEDIT_REQUESTCODE_IMG:
                    if(data.hasExtra("img")){
                        // The drawable name is the returned "img" string plus "_light";
                        // getIdentifier returns 0 when no drawable has that name.
                        int imgRes = getResources().getIdentifier(data.getStringExtra("img") + "_light", "drawable", getPackageName());
                        mImgView_editorPic.setImageResource(imgRes);
                    }
                    break;
                case LIANDONGADD_REQUESTCODE_NAME:
                    // If the extra is absent, name is null: setText(null) shows an empty label,
                    // and the bean's name becomes null.
                    String name = data.getStringExtra("name");
                    mTv_Name.setText(name);
                    liandong.setfName(name);
                    break;
            }

        }
    }
    /**
     * 添加条件
     * @param id
     */
    private void addCondition(int id) {
        // Requests a new condition row in table 21 with fType 1; the reply carries the new
        // condition's fID, which onWsReceive uses to open the condition screen.
        TableMsgNoJson tableMsg = new TableMsgNoJson();
        msgNo_add_liandong = System.currentTimeMillis();
        tableMsg.setMsgNo(msgNo_add_liandong);

        List<TableJson> tableJsonList = new ArrayList<TableJson>();
        TableJson tableJson = new TableJson();
        tableJson.setfTabID(21);
        tableJson.setfType(1);
        Map dataMap = new HashMap();
        // The id comes from liandong.getfID(), i.e. the fSetAutoID from the launching intent.
        dataMap.put("fSetAutoID", id);
        tableJson.setfData(dataMap);
        tableJsonList.add(tableJson);
        tableMsg.setDatas(tableJsonList);
        SocketHelper.sendRequest(wsService, 12, tableMsg);
    }

    /**
     * 删除条件
     * @param id
     */
    private void delCondition(int id) {
        TableMsgNoJson tableMsg = new TableMsgNoJson();
        msgNo_del_liandong = System.currentTimeMillis();
        tableMsg.setMsgNo(msgNo_del_liandong);

        List<TableJson> tableJsonList = new ArrayList<TableJson>();
        TableJson tableJson = new TableJson();
        // Deletes from table 19, the same table the type requests write to, keyed by fID.
        tableJson.setfTabID(19);
        tableJson.setfType(4);
        Map dataMap = new HashMap();
        // Reads fID from the bean instead of the id parameter; for the single call in onClick both
        // hold the same value.
        dataMap.put("fID", liandong.getfID());
        tableJson.setfData(dataMap);
        tableJsonList.add(tableJson);
        tableMsg.setDatas(tableJsonList);
        SocketHelper.sendRequest(wsService, 12, tableMsg);
        // The dialog is shown after sending and is closed only by a matching type 12 reply in
        // onWsReceive.
        mLDialog.show();
    }


    private void refreshData() {

    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        super.onWsReceive(context, intent);
        // Defaults to -1 when the broadcast has no msgNo; the static fields start at 0, so such a
        // broadcast matches neither branch.
        long msgNo = intent.getLongExtra("msgNo", -1);
        // Only the newest add request matches here, and only replies with msgType 12 are handled;
        // other types are ignored.
        if (msgNo == msgNo_add_liandong) {
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 12:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    if(0 == result){
                        Bundle bundleObject = intent.getExtras();
                        // 获取并转换数据
                        ArrayList<TableJson> tjList = (ArrayList<TableJson>) bundleObject.getSerializable("responses_12");

                        // 返回格式: {"data": [{"fTabID": 21,"fType": 1,"fData": {"fID": 136}}]}
                        float fAutoConditionID = Float.valueOf(tjList.get(0).getfData().get("fID").toString());
                        // The fID was parsed from its string form into a float, so a reply fID of
                        // 136 arrives as 136.0f and is passed to the condition screen as a float
                        // extra.
                        Intent toLiandongCondition = new Intent(this,LiandongConditionActivity.class);
                        toLiandongCondition.putExtra("fAutoConditionID",fAutoConditionID);
                        // The house id comes from the shared preferences key "houseInfoId" and
                        // defaults to 0 when it is not stored.
                        toLiandongCondition.putExtra("fHouseID",sp.getInt("houseInfoId", 0));
                        startActivity(toLiandongCondition);
                    }else {
                        // reason is appended as received; if the reply has no reason extra, the
                        // text ends in "null".
                        ToastUtils.showMessage(this, "操作错误，联动条件无法添加！"+reason);
                    }
                    break;
            }
        } else if(msgNo == msgNo_del_liandong) {
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 12:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    // Dismissing before checking the result closes the loading dialog on both
                    // success and failure.
                    mLDialog.dismiss();
                    if (0 == result) {
                        ToastUtils.showMessage(this, "删除联动成功！");
                    } else {
                        // The server's reason text is shown as the toast message on failure.
                        ToastUtils.showMessage(this, reason);
                    }
                    break;
                default:
                    break;
            }
        }

    }




}
