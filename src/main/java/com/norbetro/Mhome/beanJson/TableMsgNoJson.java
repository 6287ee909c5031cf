package com.norbetro.Mhome.beanJson;

import java.util.List;

/**
 * 带消息序号的表数据操作请求
 */
public class TableMsgNoJson extends MsgNoWithObject<List<TableJson>> {
}
