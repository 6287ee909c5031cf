/*
 * Models the value of a single automatic-logic reply as two parts: a list of trigger conditions
 * and one execute block. Each condition entry holds an enable flag plus lists of device conditions
 * (ItemConditon) and time conditions (Time); the execute block holds device actions (ItemExecute)
 * and scene actions (Scene). All nested types are static classes, so they can be built without an
 * outer instance, and every list starts null until set.
 */
package com.norbetro.Mhome.beanJson;

import java.util.List;

/**
 * @文件描述：获取单个自动数据
 */
public class ResponseOneAutoInfo {
    /*
     * 目前全局自动态有11个，id为1-11，关联场景是预定义场景，其它为预制场景，在获取所有伪自动逻辑接口 中可以区分
     * 1-全开 2-起床 3-回家 4-出门 5-休闲 6-如厕 7-睡觉 8-离家模式 9-全关 10-太阳能热水器 11-取消
     * {"msgType":66,"direct":2,"from":0,"fcc":221,"value":
     * {"fID":9,"fName":"待办事项","fUseStatus":false,"fPhoto":"AutoMenuPhoto"
     * 
     * 
     * "fPhoto":"AutoPresetPhoto/BYEPhoto_4.png","fTurnType":0
     * 
     * ", fTurnType":0,在获取所有自动逻辑接口才会返回 "fTurnType":0, "condition":[
     * {"fID":5,"fUseStatus":true,"item":[
     * {"fRoomName":"风扇驻点","fFunction":5,"fName":"温度","fStatus":"0-27","fTurnType
     * " :1}], "time":[{"fCondition":"时间","fValue":"23:39"}],"scene":[]}
     * ], "execute":{ "item":[ {"fID":44,"fRoomName":"房间配置测试3","fFunction":5 ,和条件对比，多了个状态
     * "fName":"新风","fStatus":"0-53","fTurnType":0,"fFrequency":1,"fUseStatus": true}
     * ], "scene":[ {"fName":"回家","fTurnType":0,"fFrequency":200,"fUseStatus":tru e}
     * ] } }}
     */

    public List<condition> condition;
    /**
     * Public, so callers may read or replace it directly as well as through getExecute and
     * setExecute; it is null until set.
     */
    public Execute execute;

    public List<condition> getCondition() {
        return condition;
    }

    public void setCondition(List<condition> condition) {
        this.condition = condition;
    }

    public Execute getExecute() {
        return execute;
    }

    public void setExecute(Execute execute) {
        this.execute = execute;
    }

    /**
     * Holds one condition group; its fields are public and also have accessors, so both routes
     * read and write the same values.
     */
    public static class condition {
        /**
         * Per its note this id needs no handling on send; it defaults to 0.
         */
        public int fID; // 自增ID，传递时不用管
        public boolean fUseStatus; // 自动逻辑使能状态
        /**
         * Device-based conditions; the sample has one with room, function, name and a status like
         * 0-27.
         */
        public List<ItemConditon> item;
        /**
         * Time-based conditions; the sample has one whose fValue is 23:39.
         */
        public List<Time> time;

        public int getfID() {
            return fID;
        }

        public void setfID(int fID) {
            this.fID = fID;
        }

        public boolean getfUseStatus() {
            return fUseStatus;
        }

        public void setfUseStatus(boolean fUseStatus) {
            this.fUseStatus = fUseStatus;
        }

        public List<ItemConditon> getItem() {
            return item;
        }

        public void setItem(List<ItemConditon> item) {
            this.item = item;
        }

        public List<Time> getTime() {
            return time;
        }

        public void setTime(List<Time> time) {
            this.time = time;
        }
    }

    /**
     * One device condition inside a condition group; it shares fStatus, fTurnType, fFrequency and
     * fUseStatus with ItemExecute but also carries fCondition and fValue.
     */
    public static class ItemConditon {
        private String fRoomName;// 房间名称
        private String fName;// 条件名称 温度名字或按钮名称
        private String fCondition;// 条件 数值或者按钮or更多
        /**
         * One String covers both the comparison codes and plain numbers, so callers must check
         * fCondition before reading it as either.
         */
        private String fValue;// 1=高于 2=低于 3=等于 数字=数值 按钮or 更多=无或有
        /**
         * Range-like text such as 0-27 in the sample; it is not split or parsed here.
         */
        private String fStatus;// 数据状态
        private int fTurnType; // 关联标识0-预制场景 1-自定义场景
        private int fFrequency; // 执行频率
        private boolean fUseStatus; // 执行项状态状态

        public String getfRoomName() {
            return fRoomName;
        }

        public void setfRoomName(String fRoomName) {
            this.fRoomName = fRoomName;
        }

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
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

        public String getfStatus() {
            return fStatus;
        }

        public void setfStatus(String fStatus) {
            this.fStatus = fStatus;
        }

        public int getfTurnType() {
            return fTurnType;
        }

        public void setfTurnType(int fTurnType) {
            this.fTurnType = fTurnType;
        }

        public int getfFrequency() {
            return fFrequency;
        }

        public void setfFrequency(int fFrequency) {
            this.fFrequency = fFrequency;
        }

        public boolean getfUseStatus() {
            return fUseStatus;
        }

        public void setfUseStatus(boolean fUseStatus) {
            this.fUseStatus = fUseStatus;
        }

    }

    /**
     * A time condition reuses the fCondition and fValue pair of ItemConditon; in the sample
     * fCondition names time and fValue holds the clock time 23:39 as text.
     */
    public static class Time {
        private String fCondition;// 条件 数值或者按钮or更多
        private String fValue;// 1=高于 2=低于 3=等于 数字=数值 按钮or 更多=无或有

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

    /**
     * Holds the execute side: a list of device items and a list of scenes, each public and also
     * reached through accessors.
     */
    public static class Execute {
        public List<ItemExecute> item;
        public List<Scene> scene;

        public List<Scene> getScene() {
            return scene;
        }

        public void setScene(List<Scene> scene) {
            this.scene = scene;
        }

        public List<ItemExecute> getItem() {
            return item;
        }

        public void setItem(List<ItemExecute> item) {
            this.item = item;
        }
    }

    /**
     * One device action; compared with ItemConditon it adds fID and drops fCondition and fValue.
     */
    public static class ItemExecute {
        private int fID; // 自增ID，传递时不用管
        private String fRoomName;// 房间名称
        private String fName;// 名称：
        /**
         * Status text such as 0-53 in the sample.
         */
        private String fStatus;// 当前执行的主命令状态
        private int fTurnType; // 关联标识0-预制场景 1-自定义场景
        /**
         * Defaults to 0; the sample sends 1 here.
         */
        private int fFrequency; // 执行频率
        private boolean fUseStatus; // 执行项状态状态

        public int getfID() {
            return fID;
        }

        public void setfID(int fID) {
            this.fID = fID;
        }

        public String getfRoomName() {
            return fRoomName;
        }

        public void setfRoomName(String fRoomName) {
            this.fRoomName = fRoomName;
        }

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public String getfStatus() {
            return fStatus;
        }

        public void setfStatus(String fStatus) {
            this.fStatus = fStatus;
        }

        public int getfTurnType() {
            return fTurnType;
        }

        public void setfTurnType(int fTurnType) {
            this.fTurnType = fTurnType;
        }

        public int getfFrequency() {
            return fFrequency;
        }

        public void setfFrequency(int fFrequency) {
            this.fFrequency = fFrequency;
        }

        public boolean getfUseStatus() {
            return fUseStatus;
        }

        public void setfUseStatus(boolean fUseStatus) {
            this.fUseStatus = fUseStatus;
        }

    }

    /**
     * One scene action, identified by name alone since it has no id field.
     */
    public static class Scene {
        private String fName;// 场景名称
        /**
         * Int flag; the sample uses 0, and no value set is checked here.
         */
        private int fTurnType;// 场景标识(预制场景 自动化场景)
        /**
         * Int, so the sample's 200 fits; defaults to 0.
         */
        private int fFrequency;// 执行频率
        /**
         * Boolean, though the note speaks of 0 and 1; getfUseStatus returns it and unset it reads
         * false.
         */
        private boolean fUseStatus;// 执行项状态 0-非使能 1-使能

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public int getfTurnType() {
            return fTurnType;
        }

        public void setfTurnType(int fTurnType) {
            this.fTurnType = fTurnType;
        }

        public int getfFrequency() {
            return fFrequency;
        }

        public void setfFrequency(int fFrequency) {
            this.fFrequency = fFrequency;
        }

        public boolean getfUseStatus() {
            return fUseStatus;
        }

        public void setfUseStatus(boolean fUseStatus) {
            this.fUseStatus = fUseStatus;
        }

    }

}
