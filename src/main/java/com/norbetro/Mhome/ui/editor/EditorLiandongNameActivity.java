/*
 * Names a Liandong passed as "liandong", either renaming it on the server or only returning the
 * new name, depending on the "isUpdate" extra. With isUpdate true, save sends one fType 2 record
 * for table 19 with fID and fName as message type 12 and waits for the matching reply. Otherwise
 * the base class returns the text to the caller immediately.
 */
package com.norbetro.Mhome.ui.editor;

import android.os.Bundle;
import android.text.InputType;

import com.norbetro.Mhome.bean.Liandong;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改联动模式或添加联动模式名称
 */
public class EditorLiandongNameActivity extends BaseStringActivity {
    private Liandong liandong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liandong = (Liandong) getIntent().getSerializableExtra("liandong");
        // The extra defaults to false, so a caller that omits it gets the add behaviour: the name
        // is returned and nothing is sent.
        isRequestSendUpdateRequest = getIntent().getBooleanExtra("isUpdate",false);
        // Only an empty, non-null name shows the hint; a null name takes the else branch, which
        // leaves the field blank without a hint.
        if (liandong.getfName() != null && liandong.getfName().equals("")) {
            et.setHint("请输入联动模式名称");
        }else{
            et.setText(liandong.getfName());
        }
    }

    @Override
    protected String initTitleCenterString() {
        return isRequestSendUpdateRequest?"修改联动模式名称":"添加联动模式名称";
    }

    @Override
    protected int initInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected void sendUpdateRequest() {
        TableMsgNoJson tableMsgNoJson = new TableMsgNoJson();
        msgNo = System.currentTimeMillis();
        tableMsgNoJson.setMsgNo(msgNo);
        TableJson tableJson = new TableJson();
        tableJson.setfTabID(19);
        tableJson.setfType(2);
        Map map = new HashMap();
        map.put("fID", liandong.getfID());
        map.put("fName", name);
        tableJson.setfData(map);
        List<TableJson> datas = new ArrayList<>();
        datas.add(tableJson);
        tableMsgNoJson.setDatas(datas);
        // Sent as type 12, one of the two message types the base onWsReceive accepts.
        SocketHelper.sendRequest(wsService, 12, tableMsgNoJson);
    }

    private long msgNo;
    @Override
    protected long getMsgNo() {
        return msgNo;
    }
}
