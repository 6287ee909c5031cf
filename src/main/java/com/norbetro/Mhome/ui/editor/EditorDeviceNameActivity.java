/*
 * Edits the name of the RoomDevice passed as "device". The save sends one fType 2 record for table
 * 14 carrying fID and the new fName as message type 11. The request is tagged with the current
 * time in milliseconds, which getMsgNo reports so the base class can recognise the reply and close
 * the screen on success.
 */
package com.norbetro.Mhome.ui.editor;

import android.os.Bundle;
import android.text.InputType;

import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改电器名称
 */
public class EditorDeviceNameActivity extends BaseStringActivity {
    private RoomDevice device;

    @Override
    protected String initTitleCenterString() {
        return "修改电器昵称";
    }

    @Override
    protected int initInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected void sendUpdateRequest() {
        TableMsgNoJson tableMsgNoJson = new TableMsgNoJson();
        // A fresh number per tap means only the reply to the latest save can close the screen.
        msgNo = System.currentTimeMillis();
        tableMsgNoJson.setMsgNo(msgNo);
        List<TableJson> datas = new ArrayList<>();
        TableJson tableJson = new TableJson();
        tableJson.setfTabID(14);
        tableJson.setfType(2);
        Map data = new HashMap();
        data.put("fID", device.getfID());
        data.put("fName", name);
        tableJson.setfData(data);
        datas.add(tableJson);
        tableMsgNoJson.setDatas(datas);

        SocketHelper.sendRequest(wsService, 11, tableMsgNoJson);
    }


    /**
     * Stays 0 until the first save sends a request, so no reply can match before then.
     */
    private long msgNo;

    @Override
    protected long getMsgNo() {
        return msgNo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (RoomDevice) getIntent().getSerializableExtra("device");
        // Overrides the text the base onCreate took from the "name" extra; no hint is set on this
        // screen.
        et.setText(device.getfName());
    }

}
