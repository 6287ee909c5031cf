/*
 * Groups execute items under one room name: each instance carries fRoomName plus a list of nested
 * Item records, each describing one device function entry.
 */
package com.norbetro.Mhome.beanJson;

import java.util.List;

/**
 * 获取所有执行项数据
 * 
 */
public class ResponseAllExecute {
	private String fRoomName;// 房间名称
	/**
	 * Public and also exposed through getItem and setItem, so both paths reach the same list; it
	 * is null until set.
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

	// item中的数据
	public static class Item {

		private int fID;// 自增ID，传递时不用管
		/**
		 * Declared int; an 8-digit code is at most 99,999,999, well inside int's 2,147,483,647
		 * limit.
		 */
		private int fCodeID;// 设备编码ID fCondition=1时为8位数字，表示现在为主控器执行
		private int fFunction;// 设备功能区分ID
		private String fName;// 名称
		private int fFunctionCode;// 功能类型
		private String fPhotoA;// 未启用图片地址
		/**
		 * Status text as received; this class does not decode it.
		 */
		private String fStatus;// 当前执行的主命令状态
		/**
		 * Per its note this takes three values, 0 to 2, unlike the two-value fTurnType in
		 * ResponseAllAutoInfo.
		 */
		private int fTurnType;// 关联标识(0-关联执行项场景 1-关联预制场景 2-自定义场景)
		private int fFrequency;// 执行次数
		private boolean fUseStatus;// 启用状态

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
}
