/*
 * Edits the email of the AccountInfo passed as "info". Save sends one fType 2 record for table 2
 * holding the account's fID and the new text under fEmail, as message type 11. The request is
 * stamped with the current time, which getMsgNo returns so the base class can pair the server
 * reply with it.
 */
package com.norbetro.Mhome.ui.editor;

import android.os.Bundle;
import android.text.InputType;

import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorSafeMailActivity extends BaseStringActivity {
    private AccountInfo info;
    @Override
    protected String initTitleCenterString() {
        return "修改邮箱";
    }

    @Override
    protected int initInputType() {
        // The two flags are ORed: a text field in the email-address variation, which lets the
        // keyboard offer email characters. Nothing here checks the address format.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    @Override
    protected void sendUpdateRequest() {
        TableMsgNoJson updateNameRequestData = new TableMsgNoJson();
        msgNo = System.currentTimeMillis();
        updateNameRequestData.setMsgNo(msgNo);
        List<TableJson> datas = new ArrayList<>();
        TableJson tableJson = new TableJson();
        tableJson.setfTabID(2);
        tableJson.setfType(2);
        Map data = new HashMap();
        data.put("fID",info.getfID());
        // The edited text goes under fEmail rather than fName, even though the base field holding
        // it is called name.
        data.put("fEmail",name);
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
        // Runs after super.onCreate, replacing the "name" extra text with the account's current
        // email.
        info = (AccountInfo) getIntent().getSerializableExtra("info");
        et.setText(info.getfEmail());
        et.setHint("请输入邮箱");
    }

}
