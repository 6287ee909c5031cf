package com.norbetro.Mhome.util;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.service.WsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除某编码的设备：本地表中该编码的每一行按fID发送表14的删除(消息11)，回包由WsNetClient更新本地数据库
 */
public class DeviceDeleter {

	public static void delete(WsService wsService, long fCodeID) {
		List<RoomDevice> ds = null;
		try {
			ds = DBHelper.getInstance(wsService).findAll(
					Selector.from(RoomDevice.class).where("fCodeID", "=", fCodeID));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (null == ds || ds.isEmpty()) {
			return;
		}
		List<TableJson> as = new ArrayList<TableJson>();
		for (RoomDevice d : ds) {
			TableJson ab = new TableJson();
			ab.setfTabID(14);
			ab.setfType(4);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fID", d.getfID());
			ab.setfData(map);
			as.add(ab);
		}
		TableMsgNoJson tj = new TableMsgNoJson();
		tj.setMsgNo(System.currentTimeMillis());
		tj.setDatas(as);
		SocketHelper.sendRequest(wsService, 11, tj);
	}
}
