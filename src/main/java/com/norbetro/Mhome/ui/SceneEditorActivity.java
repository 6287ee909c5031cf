/*
 * Shows an existing scene and lets the user change its image, name and devices, or delete it.
 * refreshData reads the scene and the count of its device states from the local database and fills
 * the views. onClick starts each child activity, and on return refreshData runs again, so edits
 * made there are seen only through the database. Deleting sends one msgType 11 request, and a
 * success reply matched by msgNo closes the activity.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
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

public class SceneEditorActivity extends BaseActivity {

    public static final int SCENEADD_REQUESTCODE_IMG = 1;
    public static final int SCENEADD_REQUESTCODE_NAME = 2;
    public static final int SCENEADD_REQUESTCODE_DEVICES = 3;
    public static final int SCENEADD_REQUESTCODE_DINGSHI = 4;

    @ViewInject(R.id.scene_editor_iv)
    private ImageView iv;
    @ViewInject(R.id.scene_editor_tv_name)
    private TextView tv_name;
    @ViewInject(R.id.scene_editor_tv_devices)
    private TextView tv_devices;


    private Scene scene;
    /**
     * Message number of the delete request, the only request this activity sends.
     */
    private long msgNo;
    /**
     * Number of stored states for the scene; it keeps its last value when the scene's fID is 0 or
     * the count query fails.
     */
    private long count;
    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected String initTitleCenterString() {
        return "修改情景模式";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_editor);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        scene = (Scene) intent.getSerializableExtra("scene");
        refreshData();
    }

    /**
     * Re-reads the scene by fID and replaces the instance received in the intent, so onClick later
     * passes the stored copy to child activities. For a scene with fID 0 nothing is read, and the
     * image is left as the layout sets it.
     */
    private void refreshData() {
        if(null != scene) {
            if(0 != scene.getfID()) {
                try {
                    count = db.count(Selector.from(SceneStatus.class)
                            .where("fSceneID", "=", scene.getfID()));
                    scene = db.findById(Scene.class, scene.getfID());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // For example, an fPhotoA of "x" selects the drawable x_light; a null fPhotoA
                // falls back to the default image.
                if (null != scene.getfPhotoA()) {
                    int imgRes = getResources().getIdentifier(scene.getfPhotoA() + "_light", "drawable", getPackageName());
                    iv.setImageResource(imgRes);
                } else {
                    iv.setImageResource(R.drawable.zidingyimoshi_light);
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("已添加").append(count).append("个设备");
            tv_devices.setText(sb.toString());

            tv_name.setText(scene.getfName());
        }
    }

    @OnClick({R.id.scene_editor_iv, R.id.scene_editor_rl_name, R.id.scene_editor_rl_devices, R.id.scene_editor_rl_dingshi, R.id.scene_editor_tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_editor_iv:
                Intent intent =  new Intent(this, SceneImgChooserActivity.class);
                intent.putExtra("scene", scene);
                intent.putExtra("editor", "scene");
                // Unlike the add screen, this sends no isAdd extra. The result is not taken from
                // the returned data but from the database in refreshData.
                startActivityForResult(intent, SCENEADD_REQUESTCODE_IMG);
                break;
            case R.id.scene_editor_rl_name:
                Intent intent1 = new Intent(SceneEditorActivity.this, EditorSceneNameActivity.class);
                intent1.putExtra("scene", scene);
                intent1.putExtra("isUpdate", true);
                startActivityForResult(intent1, SCENEADD_REQUESTCODE_NAME);
                break;
            case R.id.scene_editor_rl_devices:
                Intent intent2 = new Intent(SceneEditorActivity.this, SceneDevicesEditorActivity.class);
                intent2.putExtra("scene", scene);
                startActivityForResult(intent2, SCENEADD_REQUESTCODE_DEVICES);
                break;
            case R.id.scene_editor_rl_dingshi:
                break;
            case R.id.scene_editor_tv_delete:
                pd.setDialogText("正在删除...");
                pd.show();
                TableMsgNoJson tj = new TableMsgNoJson();
                // The millisecond clock doubles as the message number and is matched against the
                // reply in onWsReceive.
                msgNo = System.currentTimeMillis();
                tj.setMsgNo(msgNo);
                List<TableJson> as = new ArrayList<TableJson>();
                TableJson ab = new TableJson();
                ab.setfTabID(16);
                ab.setfType(4);
                Map map = new HashMap();
                // Only the scene's fID is sent; its stored states are not named in this request.
                map.put("fID", scene.getfID());
                ab.setfData(map);
                as.add(ab);
                tj.setDatas(as);
                SocketHelper.sendRequest(wsService, 11, tj);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three request codes refresh without looking at resultCode or data, since refreshData
        // reads from the database.
        switch (requestCode) {
            case SCENEADD_REQUESTCODE_IMG:
            case SCENEADD_REQUESTCODE_NAME:
            case SCENEADD_REQUESTCODE_DEVICES:
                refreshData();
                break;
        }
    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        super.onWsReceive(context, intent);
        // The boxed Long is unboxed when compared with the long field, so the comparison is by
        // value.
        Long msgNo = intent.getLongExtra("msgNo", -1);
        // Replies with other message numbers are handled only by the base handler called above.
        if(msgNo == this.msgNo) {
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 11:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    if (0 == result) {
                        pd.dismiss();
                        // The delete shows the same success message as an edit would.
                        finish();
                        ToastUtils.showMessage(this, "修改成功");
                    } else {
                        ToastUtils.showMessage(this, "修改失败：" + reason);
                        pd.dismiss();
                    }
                    break;
            }
        }
    }
}
