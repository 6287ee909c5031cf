/*
 * Renames the Scene passed as "scene". When the "isUpdate" extra is true, save sends one fType 2
 * record for table 16 with the scene's fID and new fName as message type 11, and the base class
 * waits for the reply whose msgNo matches getMsgNo. With the extra false or absent, the name is
 * returned to the caller without a request.
 */
package com.norbetro.Mhome.ui.editor;

import android.os.Bundle;
import android.text.InputType;

import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改情景模式名称
 */
public class EditorSceneNameActivity extends BaseStringActivity {
    private Scene scene;

    @Override
    protected String initTitleCenterString() {
        return "修改情景模式名称";
    }

    @Override
    protected int initInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected void sendUpdateRequest() {
        TableMsgNoJson tableMsgNoJson = new TableMsgNoJson();
        // Tagging the request with the current time lets the base onWsReceive ignore replies meant
        // for other screens or earlier taps.
        msgNo = System.currentTimeMillis();
        tableMsgNoJson.setMsgNo(msgNo);
        /**表头数据*/
        List<TableJson> datas = new ArrayList<>();
        TableJson tableHead = new TableJson();
        tableHead.setfTabID(16);
        tableHead.setfType(2);
        Map headData = new HashMap();
        headData.put("fID", scene.getfID());
        headData.put("fName", name);
        tableHead.setfData(headData);

        datas.add(tableHead);

        tableMsgNoJson.setDatas(datas);
        SocketHelper.sendRequest(wsService, 11, tableMsgNoJson);
    }

    private long msgNo;

    @Override
    protected long getMsgNo() {
        return msgNo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scene = (Scene) getIntent().getSerializableExtra("scene");
        // Defaults to false, in which case the save button skips sendUpdateRequest entirely.
        isRequestSendUpdateRequest = getIntent().getBooleanExtra("isUpdate", false);
        // Runs after super.onCreate, so the scene's own name replaces the "name" extra text.
        et.setText(scene.getfName());
        et.setHint("请输入情景模式名称");
    }

}
