/*
 * Builds a new scene on the device and saves it to the server in two steps. The image, name and
 * device list are filled in by child activities started from onClick, and onActivityResult writes
 * their results into scene and sl. The save button sends a first msgType 11 request with the
 * scene's fields. When onWsReceive sees the matching success reply, it takes the new fID from it
 * and sendRequestAddSceneStatus sends a second request with one entry per SceneStatus. Each
 * request keeps its System.currentTimeMillis() stamp in a field so replies can be matched, and
 * only success of the second request finishes the activity.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.bean.SceneStatus;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.ui.editor.EditorSceneNameActivity;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneAddActivity extends BaseActivity {

    public static final int SCENEADD_REQUESTCODE_IMG = 1;
    public static final int SCENEADD_REQUESTCODE_NAME = 2;
    public static final int SCENEADD_REQUESTCODE_DEVICES = 3;
    public static final int SCENEADD_REQUESTCODE_DINGSHI = 4;

    @ViewInject(R.id.scene_add_iv)
    private ImageView iv;
    @ViewInject(R.id.scene_add_tv_name)
    private TextView tv_name;
    @ViewInject(R.id.scene_add_tv_devices)
    private TextView tv_devices;


    /**
     * Built empty in onCreate and passed to each child activity that onClick starts; only fName
     * and fPhotoA are read from it when saving.
     */
    private Scene scene;
    /**
     * Device states picked in SceneDevicesEditorActivity; replaced in place on each devices result
     * and read only when the second request is built.
     */
    private ArrayList<SceneStatus> sl;
    /**
     * Message number of the pending scene request, which onWsReceive compares against the reply's
     * msgNo. A later save click overwrites it, so replies to an earlier request no longer match.
     */
    private long msgNo_add_scene;
    /**
     * Message number of the second request, set only once the first reply has delivered a scene
     * id.
     */
    private long msgNo_add_sceneStatus;

    @Override
    protected View initTitleRightButton() {
        ImageView bt_right = new ImageView(this);
        bt_right.setImageResource(R.drawable.title_baocun_selector);
        bt_right.setScaleType(ImageView.ScaleType.CENTER);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until onWsReceive dismisses it on a failure reply or on the
                // final success.
                pd.setDialogText("正在添加...");
                pd.show();
                TableMsgNoJson tj = new TableMsgNoJson();
                // The millisecond clock serves as the message number, and onWsReceive expects the
                // reply's msgNo extra to equal it.
                msgNo_add_scene = System.currentTimeMillis();
                tj.setMsgNo(msgNo_add_scene);
                List<TableJson> as = new ArrayList<TableJson>();
                TableJson ab = new TableJson();
                ab.setfTabID(16);
                ab.setfType(1);
                Map map = new HashMap();
                // The house id is read from preferences as an int, and is 0 when it was never
                // stored.
                map.put("fHouseID", sp.getInt("houseInfoId", 0));
                map.put("fName", scene.getfName());
                map.put("fPhotoA", scene.getfPhotoA());
                ab.setfData(map);
                as.add(ab);
                tj.setDatas(as);
                // Only this entry goes out now, because the device entries need the fID returned
                // in the reply and cannot share this request.
                SocketHelper.sendRequest(wsService, 11, tj);
            }
        });
        return  bt_right;
    }

    @Override
    protected String initTitleCenterString() {
        return "添加情景模式";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_add);
        ViewUtils.inject(this);

        scene = new Scene();

        // fPhotoA is not set here, so until an image is chosen the save sends whatever the new
        // Scene holds.
        iv.setImageResource(R.drawable.zidingyimoshi_light);

        tv_name.setText(scene.getfName());

        sl = new ArrayList<SceneStatus>();
        StringBuilder sb = new StringBuilder();
        // sl is still empty at this point, so the label always starts with a count of 0.
        sb.append("已添加").append(sl.size()).append("个设备");
        tv_devices.setText(sb.toString());

    }

    @OnClick({R.id.scene_add_iv, R.id.scene_add_rl_name, R.id.scene_add_rl_devices, R.id.scene_add_rl_dingshi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_add_iv:
                Intent intent = new Intent(this, SceneImgChooserActivity.class);
                // The chosen image name comes back as the img extra, which onActivityResult
                // handles.
                intent.putExtra("scene", scene);
                intent.putExtra("editor", "scene");
                intent.putExtra("isAdd" , true);
                startActivityForResult(intent, SCENEADD_REQUESTCODE_IMG);
                break;
            case R.id.scene_add_rl_name:
                Intent intent1 = new Intent(this, EditorSceneNameActivity.class);
                intent1.putExtra("scene", scene);
                // The edited name comes back as the name extra.
                intent1.putExtra("isUpdate", false);
                startActivityForResult(intent1, SCENEADD_REQUESTCODE_NAME);
                break;
            case R.id.scene_add_rl_devices:
                Intent intent2 = new Intent(this, SceneDevicesEditorActivity.class);
                intent2.putExtra("scene", scene);
                intent2.putExtra("isUpdate", false);
                // The devices editor returns its list as the sl extra only from its save button,
                // and uses its own result code rather than RESULT_OK.
                startActivityForResult(intent2, SCENEADD_REQUESTCODE_DEVICES);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied when data is present, without checking resultCode. A child closed
        // with Back returns no data and changes nothing.
        if(null != data) {
            switch (requestCode) {
                case SCENEADD_REQUESTCODE_IMG:
                    String img = data.getStringExtra("img");
                    // For example, an img of "x" looks up the drawable named x_light;
                    // getIdentifier returns 0 when no such drawable exists.
                    int imgRes = getResources().getIdentifier(img + "_light", "drawable", getPackageName());
                    iv.setImageResource(imgRes);
                    scene.setfPhotoA(img);
                    break;
                case SCENEADD_REQUESTCODE_NAME:
                    String name = data.getStringExtra("name");
                    tv_name.setText(name);
                    scene.setfName(name);
                    break;
                case SCENEADD_REQUESTCODE_DEVICES:
                    // Clearing first replaces the list instead of appending to it, so reopening
                    // the devices editor does not duplicate entries.
                    sl.clear();
                    sl.addAll((ArrayList)data.getSerializableExtra("sl"));
                    tv_devices.setText("已添加" + sl.size() + "个设备");
                    break;
            }
        }
    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        long msgNo = intent.getLongExtra("msgNo", -1);
        int msgType = intent.getIntExtra("msgType" , 0) ;
        switch (msgType){
            case 11:
                int result = intent.getIntExtra("result" ,-1) ;
                String reason = intent.getStringExtra("reason");
                // Replies are matched by message number, so this one handler serves both steps of
                // the save.
                if(msgNo == msgNo_add_scene) {
                    if (0 == result) {
                        ArrayList<TableJson> list = (ArrayList<TableJson>) intent.getSerializableExtra("responses_11");
                        if (null != list && !list.isEmpty()) {
                            Long fID = null;
                            // the parsed JSON may hold the new id as Double, Long or Integer
                            Object value = list.get(0).getfData().get("fID");
                            if(value instanceof Double) {
                                fID = ((Double)value).longValue();
                            } else if(value instanceof Long) {
                                fID = (Long)value;
                            } else if (value instanceof Integer){
                                fID =  ((Integer) value).longValue();
                            }
                            // If the reply carries no entries or no fID, no second request is
                            // sent.
                            if (null != value) {
                                sendRequestAddSceneStatus(fID);
                            }
                        }
                    } else {
                        ToastUtils.showMessage(this, "添加情景模式失败：" + reason);
                        pd.dismiss();
                    }
                } else if(msgNo == msgNo_add_sceneStatus) {
                    if (0 == result) {
                        pd.dismiss();
                        ToastUtils.showMessage(this, "添加情景模式成功：" + reason);
                        finish();
                    } else {
                        ToastUtils.showMessage(this, "添加情景模式失败：" + reason);
                        pd.dismiss();
                    }

                }
        }
    }

    /**
     * Sends one fTabID 17, fType 1 entry per SceneStatus in sl, each tying its fRoomDeviceID and
     * fStatus to the new scene id. A scene id of 0 sends nothing. An empty sl still sends a
     * request with an empty data list, and its success reply finishes the activity like any other.
     * For example, two selected devices give a request with two entries, both carrying the same
     * fSceneID.
     */
    private void sendRequestAddSceneStatus(long sceneID) {
        if(0L != sceneID) {
            TableMsgNoJson tj = new TableMsgNoJson();
            // Stored before sending, so that even a fast reply already matches in onWsReceive.
            msgNo_add_sceneStatus = System.currentTimeMillis();
            tj.setMsgNo(msgNo_add_sceneStatus);
            List<TableJson> as = new ArrayList<TableJson>();
            for(int i = 0 ; i < sl.size() ; i++) {
                SceneStatus s = sl.get(i);

                TableJson ab = new TableJson();
                ab.setfTabID(17);
                ab.setfType(1);
                Map map = new HashMap();
                map.put("fSceneID", sceneID);
                map.put("fRoomDeviceID", s.getfRoomDeviceID());
                map.put("fStatus", s.getfStatus());
                ab.setfData(map);
                as.add(ab);
            }
            tj.setDatas(as);
            SocketHelper.sendRequest(wsService, 11, tj);
        }
    }
}
