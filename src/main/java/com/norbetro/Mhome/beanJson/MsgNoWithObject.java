/*
 * Pairs a long sequence number with a payload of any type T, for request bodies that need
 * ordering.
 */
package com.norbetro.Mhome.beanJson;

/***
 * 带消息自增序号的消息体，请求数据
 */
public class MsgNoWithObject<T> {

    protected long msgNo;// 消息序号，用于排序
    /**
     * Null until set; its type is fixed by the caller's choice of T.
     */
    protected T datas;

    public long getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(long msgNo) {
        this.msgNo = msgNo;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

}
