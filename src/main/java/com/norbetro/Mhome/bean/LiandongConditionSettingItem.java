/*
 * Models one setting made of an int id, an enabled flag, a list of ItemConditon entries and a list
 * of Time entries. All three types are plain holders with getters and setters and no logic. The
 * lists are public fields, stored and returned by reference, and stay null until something assigns
 * them.
 */
package com.norbetro.Mhome.bean;

import java.util.List;

public class LiandongConditionSettingItem {
    /**
     * getItem returns this same list, not a copy, and setItem stores the caller's list itself, so
     * later changes to that list show through here.
     */
    public List<ItemConditon> item;
    public List<Time> time;
    public int fID;
    /**
     * This flag belongs to the whole setting, separate from the fUseStatus each ItemConditon keeps
     * for itself.
     */
    public boolean fUseStatus;

    public List<ItemConditon> getItem() {
        return item;
    }

    public List<Time> getTime() {
        return time;
    }

    public int getfID() {
        return fID;
    }

    public boolean getfUseStatus() {
        return fUseStatus;
    }

    public void setItem(List<ItemConditon> item) {
        this.item = item;
    }

    public void setTime(List<Time> time) {
        this.time = time;
    }

    public void setfID(int fID) {
        this.fID = fID;
    }

    public void setfUseStatus(boolean fUseStatus) {
        this.fUseStatus = fUseStatus;
    }

    /**
     * A single device condition; the fields are private and reached only through the accessors.
     */
    public static class ItemConditon {
        /**
         * fFrequency, fFunctionCode and fTurnType are ints, while fCondition, fStatus and fValue
         * are strings. Nothing here checks, converts or defaults them, so the strings stay null
         * and the ints stay zero until set.
         */
        private int fFrequency;
        private String fCondition;
        private boolean fUseStatus;
        private int fFunctionCode;
        private String fRoomName;
        private int fTurnType;
        private String fStatus;
        private String fValue;
        private String fName;

        public String getfCondition() {
            return fCondition;
        }

        public int getfFrequency() {
            return fFrequency;
        }

        public int getfFunctionCode() {
            return fFunctionCode;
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

        public String getfValue() {
            return fValue;
        }

        public void setfCondition(String fCondition) {
            this.fCondition = fCondition;
        }

        public void setfFrequency(int fFrequency) {
            this.fFrequency = fFrequency;
        }

        public void setfFunctionCode(int fFunctionCode) {
            this.fFunctionCode = fFunctionCode;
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

        public void setfValue(String fValue) {
            this.fValue = fValue;
        }
    }

    /**
     * Holds only a condition string and a value string, both null until set. Unlike ItemConditon
     * it has no name, room, status or numeric fields.
     */
    public static class Time {
        private String fCondition;
        private String fValue;

        public String getfCondition() {
            return fCondition;
        }

        public String getfValue() {
            return fValue;
        }

        public void setfCondition(String fCondition) {
            this.fCondition = fCondition;
        }

        public void setfValue(String fValue) {
            this.fValue = fValue;
        }
    }
}
