/*
 * Holds a long message number, an int mate value and a String array of code ids. The fields are
 * protected, so subclasses can use them directly, and setfCodeID keeps the caller's array itself.
 */
package com.norbetro.Mhome.beanJson;

public class TableMsgNoJsonForCode {
    protected int mate;
    protected long msgNo;
    protected String[] fCodeID;

    public long getMsgNo() {
        return msgNo;
    }

    public String[] getfCodeID() {
        return fCodeID;
    }

    public int getmate() {
        return mate;
    }

    public void setMsgNo(long msgNo) {
        this.msgNo = msgNo;
    }

    public void setfCodeID(String[] fCodeID) {
        this.fCodeID = fCodeID;
    }

    public void setmate(int mate) {
        this.mate = mate;
    }
}
