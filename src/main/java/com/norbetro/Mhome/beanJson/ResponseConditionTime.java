/*
 * Holds one time condition as an int id plus condition and value strings, mirroring
 * LiandongConditionSettingItem.Time with an extra fID. It has no logic beyond getters and setters.
 */
package com.norbetro.Mhome.beanJson;

public class ResponseConditionTime{
        int fID;
        String fCondition;
        String fValue;
        public int getfID(){
            return  this.fID;
        }
        public String getfCondition(){
            return  this.fCondition;
        }
        public String getfValue(){
            return  this.fValue;
        }

        public void setfID(int fID){
            this.fID=fID;
        }
        public void setfCondition(String fCondition){
            this.fCondition=fCondition;
        }
        public void setfValue(String fValue){
            this.fValue=fValue;
        }
    }
