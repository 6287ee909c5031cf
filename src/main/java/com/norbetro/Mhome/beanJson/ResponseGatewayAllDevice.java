/*
 * Holds one device entry with private fields and plain getters and setters, and no logic. It
 * carries the same eight values as GatewayNonCodeDevice but is not Parcelable and has no
 * mIsContinue field. It names the boolean pairing flag fMateStatus, where GatewayNonCodeDevice
 * uses fMakeStatus.
 */
package com.norbetro.Mhome.beanJson;

public class ResponseGatewayAllDevice {

    private int fID;//网关id;
    /**
     * A single long here, whereas TableMsgNoJsonForCode keeps its fCodeID values as an array of
     * strings.
     */
    private long fCodeID;//对应码表id;
    private boolean fMateStatus;//码表配对状态;
    private String fPhoto;//码表所在房间名称+功能名称;
    private String mID;//设备内id;
    private boolean mIsConnect;//设备类型,false为串口，true为接车型;
    private boolean mIsCode;//是否为码表;
    private String mStatusDescription;//设备状态名;

    public long getfCodeID() {
        return this.fCodeID;
    }

    public int getfID() {
        return this.fID;
    }

    public boolean getfMateStatus() {
        return this.fMateStatus;
    }

    public String getfPhoto() {
        return this.fPhoto;
    }
    public String getmID() {
        return this.mID;
    }

    public boolean getmIsCode() {
        return this.mIsCode;
    }
    public boolean getmIsConnect() {
        return this.mIsConnect;
    }

    public String getmStatusDescription() {
        return this.mStatusDescription;
    }

    public void setfCodeID(long fCodeID) {
        this.fCodeID = fCodeID;
    }

    public void setfID(int fID) {
        this.fID = fID;
    }
    public void setfMateStatus(boolean fMateStatus) {
        this.fMateStatus = fMateStatus;
    }

    public void setfPhoto(String fPhoto) {
        this.fPhoto = fPhoto;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public void setmIsCode(boolean mIsCode) {
        this.mIsCode = mIsCode;
    }

    public void setmIsConnect(boolean mIsConnect) {
        this.mIsConnect = mIsConnect;
    }
    public void setmStatusDescription(String mStatusDescription) {
        this.mStatusDescription = mStatusDescription;
    }

}
