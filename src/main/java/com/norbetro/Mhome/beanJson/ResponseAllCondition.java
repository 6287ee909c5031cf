package com.norbetro.Mhome.beanJson;

import java.util.List;

/**
 * One room group; the response value is an array of these, each holding its own item list.
 */
public class ResponseAllCondition {
    /*
     * "msgType":65, 消息类型(0x411)
     * "direct":2, 传输方向（响应数据）
     * "from":0, 无用
     * "fcc":201, 功能码(0xC9-获取所有条件)
     * "msgNo":1419928589, 0-无顺序要求；Android端用于个性化适配，其他端不用可以填写0
     * "value":[{
     * "fRoomName":"风扇驻点", 房间名称
     * "item":[{
     * "fID":22, 自增ID，传递时不用管
     * "fCodeID":142606, 设备编码ID fCondition=1时为8位数字，表示现在为主控器执行
     * "fFunction":5, 设备功能区分ID
     * "fName":"温度", 名称
     * "fFunctionCode":26209, 设备功能码
     * "fPhotoA":"img/leftNav/AUTO_WendSet0.png", Xx未启用Xx图标
     * "fCondition":"数值", 不变
     * "fValue":"23" Xx当前传感器或开关状态Xx预留字段为后期高精度显示使用
     * }]}
     * ,{
     * "fRoomName":"WVTT", 房间名称
     * "item":[{
     * "fID":26, 自增ID，传递时不用管
     * "fCodeID":142606, 设备编码ID fCondition=1时为8位数字，表示现在为主控器执行
     * "fFunction":5, 设备功能区分ID
     * "fName":"温度", 名称
     * "fFunctionCode":26209, 设备功能码
     * "fPhotoA":"img/leftNav/AUTO_HumdSet0.png", Xx未启用Xx图标
     * "fCondition":"数值", 条件
     * "fValue":"40" Xx当前传感器或开关状态Xx预留字段为后期高精度显示使用
     * }]
     * }]
     * }
     */

    private String fRoomName;// 房间名称
    /**
     * Public and also exposed by accessors, so the list can be changed from either path.
     */
    public List<Item> item;

    public String getfRoomName() {
        return fRoomName;
    }

    public void setfRoomName(String fRoomName) {
        this.fRoomName = fRoomName;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    /**
     * One condition source inside a room; the sample shows two rooms that both use fCodeID 142606.
     */
    public static class Item {

        /**
         * Set by the server; callers do not fill it when sending.
         */
        private int fID; // 自增ID，传递时不用管
        /**
         * An int; the 8-digit IDs described above fit, since the int limit is about 2.1 billion.
         */
        private int fCodeID;// 设备编码ID fCondition=1时为8位数字，表示现在为主控器执行
        private int fFunction;// 设备功能区分ID
        private String fName;// 名称
        private int fFunctionCode; // 设备功能码
        private String fPhotoA;// 未启用图标
        /**
         * A text label such as 数值, not a code.
         */
        private String fCondition;// 条件
        /**
         * A string even for numbers, for example "23", so parse it before comparing.
         */
        private String fValue;// 当前传感器或开关状态

        public int getfID() {
            return fID;
        }

        public void setfID(int fID) {
            this.fID = fID;
        }

        public int getfCodeID() {
            return fCodeID;
        }

        public void setfCodeID(int fCodeID) {
            this.fCodeID = fCodeID;
        }

        public int getfFunction() {
            return fFunction;
        }

        public void setfFunction(int fFunction) {
            this.fFunction = fFunction;
        }

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public int getfFunctionCode() {
            return fFunctionCode;
        }

        public void setfFunctionCode(int fFunctionCode) {
            this.fFunctionCode = fFunctionCode;
        }

        public String getfPhotoA() {
            return fPhotoA;
        }

        public void setfPhotoA(String fPhotoA) {
            this.fPhotoA = fPhotoA;
        }

        public String getfCondition() {
            return fCondition;
        }

        public void setfCondition(String fCondition) {
            this.fCondition = fCondition;
        }

        public String getfValue() {
            return fValue;
        }

        public void setfValue(String fValue) {
            this.fValue = fValue;
        }

    }
}
