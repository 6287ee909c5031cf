/*
 * Holds one gateway device record as plain fields with getters and setters, and flattens it into
 * an Android Parcel so it can be passed in an Intent or Bundle. writeToParcel and
 * CREATOR.createFromParcel must visit the nine fields in the same order and with matching types.
 * The four booleans are written with writeValue and read with readValue as boxed Boolean values.
 */
package com.norbetro.Mhome.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GatewayNonCodeDevice implements Parcelable {
    int fID;//网关id;
    long fCodeID;//对应码表id;
    boolean fMakeStatus;//码表配对状态;
    String fPhoto;//码表所在房间名称+功能名称;
    String mID;//设备内id;
    boolean mIsConnect;//设备类型;
    boolean mIsCode;//是否为码表;
    String mStatusDescription;//设备状态名;
    /**
     * This field goes through the parcel like the others, but ResponseGatewayAllDevice has no
     * field of this name.
     */
    boolean mIsContinue;

    public int getfID(){
        return fID;
    }
    public long getfCodeID(){
        return fCodeID;
    }

    public boolean getfMakeStatus(){
        return fMakeStatus;
    }

    public String getfPhoto(){
        return fPhoto;
    }

    public String getmID(){
        return mID;
    }

    public boolean getmIsCode(){
        return mIsCode;
    }

    public boolean getmIsConnect(){
        return mIsConnect;
    }

    public boolean getmIsContinue(){
        return mIsContinue;
    }

    public String getmStatusDescription(){
        return mStatusDescription;
    }

    public void setfID(int fID){
        this. fID=fID;
    }
    public void setfCodeID(long fCodeID) {
        this.fCodeID = fCodeID;
    }

    public void setfMakeStatus(boolean fMakeStatus) {
        this.fMakeStatus = fMakeStatus;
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

    public void setmIsContinue (boolean mIsContinue) {
        this.mIsContinue = mIsContinue;
    }

    public void setmStatusDescription(String mStatusDescription) {
        this.mStatusDescription = mStatusDescription;
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor, so no special content flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fID);
        dest.writeLong(fCodeID);
        // writeValue boxes the boolean and writes a type tag in front of it, so the matching read
        // must be readValue.
        dest.writeValue(fMakeStatus);
        dest.writeString(fPhoto);
        dest.writeString(mID);
        dest.writeValue(mIsConnect);
        dest.writeValue(mIsCode);
        dest.writeString(mStatusDescription);
        dest.writeValue(mIsContinue);
    }
    /**
     * Android finds this public static field by the name CREATOR when it rebuilds objects from a
     * parcel.
     */
    public static final Creator<GatewayNonCodeDevice> CREATOR = new Creator<GatewayNonCodeDevice>() {
        @Override
        public GatewayNonCodeDevice createFromParcel(Parcel source) {
            // The object is built with the no-argument constructor and filled in the exact write
            // order: int, long, Boolean, String, String, Boolean, Boolean, String, Boolean. Moving
            // one read shifts every read after it.
            GatewayNonCodeDevice device = new GatewayNonCodeDevice();
            device.fID = source.readInt();
            device.fCodeID = source.readLong();
            // A null class loader is enough to read a Boolean. The cast unboxes it, and writeValue
            // of a primitive boolean never writes null, so the unboxing has a value.
            device.fMakeStatus = (boolean) source.readValue(null);
            device.fPhoto = source.readString();
            device.mID = source.readString();
            device.mIsConnect = (boolean) source.readValue(null);
            device.mIsCode = (boolean) source.readValue(null);
            device.mStatusDescription = source.readString();
            device.mIsContinue = (boolean) source.readValue(null);

            return device;
        }

        @Override
        public GatewayNonCodeDevice[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new GatewayNonCodeDevice[size];
        }
    };
}
