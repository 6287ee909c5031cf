/*
 * Test screen for a WebSocket connection, with three buttons bound by xUtils annotation injection.
 * Open builds a WsNetClient on the URL stored under "wsTestUrl", or on a string resource when
 * nothing is stored, and connects. Reset sends a text command, and close closes the client and
 * drops it. client stays null until open and is null again after close, so the screen holds at
 * most one connection, and onDestroy closes any that is still open.
 */
package com.norbetro.Mhome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.service.WsNetClient;
import com.norbetro.Mhome.util.SpUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.drafts.Draft_17;

public class WebSocketTestActivity extends Activity{

    private WsNetClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ihome);

        // Binds the @OnClick method below to the three buttons; without this call no button
        // reacts.
        ViewUtils.inject(this);
    }

    @Override
    protected void onDestroy() {
        if (null != client) {
            client.close();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bt_close, R.id.bt_open, R.id.bt_reset})
    public void onClik(View view) {
        switch (view.getId()) {
            case R.id.bt_open://打开
                // Pressing open while a client exists does nothing.
                if (null == client) {
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        // Extra handshake header that requests a specific subprotocol.
                        map.put("Sec-WebSocket-Protocol", "lws-mirror-protocol");
                        client = new WsNetClient(new URI(SpUtils.getInstance(this).getString("wsTestUrl", getString(R.string.ws_test_url))), new Draft_17(),map,0,this);
                        client.connect();
                    } catch (URISyntaxException e) {
                        // A malformed URL is only printed; client stays null, so open can be
                        // pressed again.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.bt_reset://重置
                if (null != client) {
                    client.send("reset\n");
                }
                break;
            case R.id.bt_close://关闭
                if (null != client) {
                    client.close();
                    // Cleared so that a later open builds a fresh client.
                    client = null;
                }
                break;
        }
    }
}
