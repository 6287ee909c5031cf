/*
 * Edits the name of the RoomInfo passed as "room". When the "isUpdate" extra is true, save sends
 * one fType 2 record for table 16 with fID and fName as message type 11, tagged with a clock-based
 * msgNo for reply matching. When the extra is false or missing, the base class just returns the
 * typed name to the caller.
 */
package com.norbetro.Mhome.ui.editor;

import android.os.Bundle;
import android.text.InputType;

import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改房间名称
 */
public class EditorRoomNameActivity extends BaseStringActivity {
    private RoomInfo roomInfo;
    @Override
    protected String initTitleCenterString() {
        return "修改房间名称";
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
        List<TableJson> datas = new ArrayList<>();
        TableJson tableJson = new TableJson();
        tableJson.setfTabID(16);
        tableJson.setfType(2);
        Map data = new HashMap();
        data.put("fID",roomInfo.getfID());
        data.put("fName",name);
        tableJson.setfData(data);
        datas.add(tableJson);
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
        roomInfo = (RoomInfo) getIntent().getSerializableExtra("room");
        // Without this extra the flag becomes false, so saving only returns the name to the
        // caller.
        isRequestSendUpdateRequest = getIntent().getBooleanExtra("isUpdate",false);
        // When no room is passed, the field keeps the text from the "name" extra set by the base
        // onCreate.
        if(null != roomInfo){
            et.setText(roomInfo.getfName());
        }
        et.setHint("请输入房间名称");
    }
}
