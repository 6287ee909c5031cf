/*
 * Describes one row of table tbSceneStatus that pairs a scene (fSceneID) with a room device
 * (fRoomDeviceID) and a status string for that device. Equality and hash code depend only on
 * fRoomDeviceID, so in a HashSet, a map key or List.contains/remove, two entries for the same
 * device count as duplicates even when their fID, scene or status differ.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * @ClassName:SceneStatus
 * @Description:情景状态
 */
@Table(name="tbSceneStatus")
public class SceneStatus implements Serializable{

	
	/**
	 * ID:主键
	 */
	@Id
	@NoAutoIncrement
	private int fID;
	/**
	 * fSceneID:情景ID
	 */
	private int fSceneID;
	/**
	 * fRoomDeviceID:房间设备ID
	 */
	private int fRoomDeviceID;
	/**
	 * fStatus:状态
	 */
	private String fStatus;

	public String getfRemarks() {
		return fRemarks;
	}

	public void setfRemarks(String fRemarks) {
		this.fRemarks = fRemarks;
	}

	public String getfStatus() {
		return fStatus;
	}

	public void setfStatus(String fStatus) {
		this.fStatus = fStatus;
	}

	/**
	 * fUseStatus:启用状态1:启用0:停用
	 */
	private boolean fUseStatus;
	
	/**
	 * fRemarks:状态描述
	 */
	private String fRemarks;

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public int getfSceneID() {
		return fSceneID;
	}

	public void setfSceneID(int fSceneID) {
		this.fSceneID = fSceneID;
	}

	public int getfRoomDeviceID() {
		return fRoomDeviceID;
	}

	public void setfRoomDeviceID(int fRoomDeviceID) {
		this.fRoomDeviceID = fRoomDeviceID;
	}

	public boolean isfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(boolean fUseStatus) {
		this.fUseStatus = fUseStatus;
	}
	
	/**
	 * 房间设备ID相同即视为相等
	 */
	@Override
	public boolean equals(Object obj) {  
        if (this == obj) {  
            return true;  
        }  
        if (obj == null) {  
            return false;  
        }  
        // A subclass instance never equals a plain SceneStatus, even with the same device ID.
        if (getClass() != obj.getClass())  
            return false;  
        SceneStatus other = (SceneStatus) obj;  
        // fID, fSceneID and fStatus are ignored; for example, entries with device ID 5 in scenes 1
        // and 2 are equal.
        if (fRoomDeviceID == other.fRoomDeviceID){
        	return true;
        } else {
        	return false;
        }  
    } 

	/**
	 * Returns the device ID itself, so changing fRoomDeviceID while the object is inside a hash
	 * set or used as a map key leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		// Matches equals, which compares fRoomDeviceID alone.
		return fRoomDeviceID;
	}
}
