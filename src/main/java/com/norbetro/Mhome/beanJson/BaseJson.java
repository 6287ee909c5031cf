package com.norbetro.Mhome.beanJson;

/**
 * 基础格式
 * 
 */
public class BaseJson<T> {

    private int magic;// 0:user 1:Admin
    private int from;// 0:server；1:Android 2:IOS 3:WEB 4:Linux 5:Vx
    private T value;
    /**
     * Values are listed in hex in the note below; the sample replies show them sent as decimal, so
     * 0x411 arrives as 1041.
     */
    private int msgType;
    // 消息类型(int型) 0x400:心跳包 0x401:系统升级 0x402:更改系统名 0x403:系统联网
    // 0x404:查询系统升级 0x405:用户信息获取和变更 0x406:获取设备连接情况 0x407:设备操作 0x408:获取设备状态
    // 0x409:降序获取告警信息 0x410:告警签收 0x411:数据表格格式 0x412:自动逻辑编辑 0x413:自动逻辑操作
    // 0x414:前台逻辑获取(执行项、条件场景) 0x415:房间信息编辑 0x416:设备编辑 0x440:Wifi操作
    // 0x441:遥控器编码处理 0x445:设备批量配置 0x446:设备批量升级

    private int fcc;
    /**
     * Only the values 0 to 3 are listed here; the samples of replies carry 2.
     */
    private int direct;// 用户 0：登录 1 ：请求 2 ：响应 3：推送

    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getFcc() {
        return fcc;
    }

    public void setFcc(int fcc) {
        this.fcc = fcc;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

}
