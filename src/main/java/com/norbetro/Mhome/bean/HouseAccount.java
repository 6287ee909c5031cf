/*
 * Each row in table tbHouseAccount ties one house id to one account id, so a house can have
 * several accounts and an account several houses. fID is caller-assigned because of
 * @NoAutoIncrement.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "tbHouseAccount")
public class HouseAccount {
	@Id
	@NoAutoIncrement
	private int fID;// 主键顺序号
	private int fHouseID;// 房屋ID
	private int fAccountInfoID;// 账号ID

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public int getfHouseID() {
		return fHouseID;
	}

	public void setfHouseID(int fHouseID) {
		this.fHouseID = fHouseID;
	}

	public int getfAccountInfoID() {
		return fAccountInfoID;
	}

	public void setfAccountInfoID(int fAccountInfoID) {
		this.fAccountInfoID = fAccountInfoID;
	}

}
