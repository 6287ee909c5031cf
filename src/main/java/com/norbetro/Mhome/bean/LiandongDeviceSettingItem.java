/*
 * Groups two lists, ItemExecute entries and Scene entries, each a plain holder with getters and
 * setters and no logic. Both lists are public fields kept by reference, so code can reach them
 * directly or through the accessors, and they are null until assigned.
 */
package com.norbetro.Mhome.bean;

import java.util.List;

public class LiandongDeviceSettingItem {

    /**
     * setItem stores the given list itself, so the caller and this object share one list.
     */
    public List<ItemExecute> item;
    public List<Scene> scene;

    public List<ItemExecute> getItem() {
        return item;
    }

    public List<Scene> getScene() {
        return scene;
    }

    public void setItem(List<ItemExecute> item) {
        this.item = item;
    }

    public void setScene(List<Scene> scene) {
        this.scene = scene;
    }

    /**
     * Shares fFrequency, fName, fRoomName, fStatus, fTurnType and fUseStatus with
     * LiandongConditionSettingItem.ItemConditon. In place of its fCondition, fFunctionCode and
     * fValue, this type has an int fID.
     */
    public static class ItemExecute {
        private int fFrequency;
        private int fID;
        private String fName;
        private String fRoomName;
        private String fStatus;
        private int fTurnType;
        private boolean fUseStatus;

        public int getfFrequency() {
            return fFrequency;
        }

        public int getfID() {
            return fID;
        }

        public String getfName() {
            return fName;
        }

        public String getfRoomName() {
            return fRoomName;
        }

        public String getfStatus() {
            return fStatus;
        }

        public int getfTurnType() {
            return fTurnType;
        }

        public boolean getfUseStatus() {
            return fUseStatus;
        }

        public void setfFrequency(int fFrequency) {
            this.fFrequency = fFrequency;
        }

        public void setfID(int fID) {
            this.fID = fID;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public void setfRoomName(String fRoomName) {
            this.fRoomName = fRoomName;
        }

        public void setfStatus(String fStatus) {
            this.fStatus = fStatus;
        }

        public void setfTurnType(int fTurnType) {
            this.fTurnType = fTurnType;
        }

        public void setfUseStatus(boolean fUseStatus) {
            this.fUseStatus = fUseStatus;
        }
    }

    /**
     * Keeps only fFrequency, fName, fTurnType and fUseStatus, with no id or room field. The ints
     * default to zero, the flag to false and the name to null.
     */
    public static class Scene {
        private int fFrequency;
        private String fName;
        private int fTurnType;
        private boolean fUseStatus;

        public int getfFrequency() {
            return fFrequency;
        }

        public String getfName() {
            return fName;
        }

        public int getfTurnType() {
            return fTurnType;
        }

        public boolean getfUseStatus() {
            return fUseStatus;
        }

        public void setfFrequency(int fFrequency) {
            this.fFrequency = fFrequency;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public void setfTurnType(int fTurnType) {
            this.fTurnType = fTurnType;
        }

        public void setfUseStatus(boolean fUseStatus) {
            this.fUseStatus = fUseStatus;
        }
    }
}
