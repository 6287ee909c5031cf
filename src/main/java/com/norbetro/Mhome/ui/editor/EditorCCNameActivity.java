/*
 * Edits the name of the HouseInfo passed as "houseInfo". sendUpdateRequest sends one fType 2
 * record for table 8 holding the object's fID and the new text under fName, as message type 11.
 * The request is tagged with a clock-based msgNo, and getMsgNo hands that number to the base class
 * so it can match the reply.
 */
package com.norbetro.Mhome.ui.editor;

import android.os.Bundle;
import android.text.InputType;

import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorCCNameActivity extends BaseStringActivity {
    private HouseInfo info;
    @Override
    protected String initTitleCenterString() {
        return "修改控制器昵称";
    }

    @Override
    protected int initInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected void sendUpdateRequest() {
        TableMsgNoJson updateNameRequestData = new TableMsgNoJson();
        // Each save tap replaces msgNo: if a first tap stores 1000 and a second stores 1500, a
        // late reply tagged 1000 no longer matches and is ignored.
        msgNo = System.currentTimeMillis();
        updateNameRequestData.setMsgNo(msgNo);
        List<TableJson> datas = new ArrayList<>();
        TableJson tableJson = new TableJson();
        tableJson.setfTabID(8);
        tableJson.setfType(2);
        Map data = new HashMap();
        data.put("fID",info.getfID());
        data.put("fName",name);
        tableJson.setfData(data);
        datas.add(tableJson);
        updateNameRequestData.setDatas(datas);
        SocketHelper.sendRequest(wsService, 11, updateNameRequestData);
    }

    private long msgNo;
    @Override
    protected long getMsgNo() {
        return msgNo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this text replaces whatever the "name" extra put in the
        // field.
        info = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        et.setText(info.getfName());
        et.setHint("请输入昵称");
    }

}
