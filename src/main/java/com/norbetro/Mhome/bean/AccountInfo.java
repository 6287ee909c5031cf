/*
 * Holds one user account's profile for the local xUtils database, which maps the class to table
 * tbAccountInfo and each field to a column of the same name. The key is set by the caller. Contact
 * numbers are split between String fields and nullable Integer fields, and the three security
 * question choices are stored as int ids. Instances are plain data with one getter and setter per
 * field and no checks.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tbAccountInfo")
public class AccountInfo implements Serializable{
	@Id
	@NoAutoIncrement
	private int fID;// 主键
	/**
	 * Only the values 0 and 1 carry a documented meaning; any other int is stored as given.
	 */
	private int fTypeID;// 用户类型，0为主用户，1为从用户
	private String fAccountID;// 账号
	private String fName;// 姓名
	private String fAlias;// 呢称
	private String fMobile;// 手机
	/**
	 * Integer rather than int, so an absent value stays null instead of becoming 0; the same holds
	 * for fQQ and fPost.
	 */
	private Integer fPhone;// 办公/家庭 电话
	private Integer fQQ;// QQ
	private String fWeixin;// 微信
	private String fEmail;// 电子信箱
	/**
	 * A primitive int, so an unset type reads as 0, unlike the boxed contact fields.
	 */
	private int fPapersTypeID;// 证件类型
	private String fPapersNo;// 证件号码
	private String fAddr;// 联系地址
	private Integer fPost;// 邮编
	private String fOther;// 其他联系方式
	/**
	 * Female is 0, the int default, so an unset gender reads as female.
	 */
	private int fGender;// 性别，0：女、1：男
	private String fPhoto;// 头像
	/**
	 * These three ids read 0 when unset; nothing in this class ties them to a list of questions.
	 */
	private int fAsk1ID;// 密保问题1
	private int fAsk2ID;// 密保问题2
	private int fAsk3ID;// 密保问题3
	// 备用字段
	private String fRemarks;

	public String getfRemarks() {
		return fRemarks;
	}

	public void setfRemarks(String fRemarks) {
		this.fRemarks = fRemarks;
	}

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public int getfTypeID() {
		return fTypeID;
	}

	public void setfTypeID(int fTypeID) {
		this.fTypeID = fTypeID;
	}

	public String getfAccountID() {
		return fAccountID;
	}

	public void setfAccountID(String fAccountID) {
		this.fAccountID = fAccountID;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getfAlias() {
		return fAlias;
	}

	public void setfAlias(String fAlias) {
		this.fAlias = fAlias;
	}

	public String getfMobile() {
		return fMobile;
	}

	public void setfMobile(String fMobile) {
		this.fMobile = fMobile;
	}

	public Integer getfPhone() {
		return fPhone;
	}

	public void setfPhone(Integer fPhone) {
		this.fPhone = fPhone;
	}

	public Integer getfQQ() {
		return fQQ;
	}

	public void setfQQ(Integer fQQ) {
		this.fQQ = fQQ;
	}

	public String getfWeixin() {
		return fWeixin;
	}

	public void setfWeixin(String fWeixin) {
		this.fWeixin = fWeixin;
	}

	public String getfEmail() {
		return fEmail;
	}

	public void setfEmail(String fEmail) {
		this.fEmail = fEmail;
	}

	public int getfPapersTypeID() {
		return fPapersTypeID;
	}

	public void setfPapersTypeID(int fPapersTypeID) {
		this.fPapersTypeID = fPapersTypeID;
	}

	public String getfPapersNo() {
		return fPapersNo;
	}

	public void setfPapersNo(String fPapersNo) {
		this.fPapersNo = fPapersNo;
	}

	public String getfAddr() {
		return fAddr;
	}

	public void setfAddr(String fAddr) {
		this.fAddr = fAddr;
	}

	public Integer getfPost() {
		return fPost;
	}

	public void setfPost(Integer fPost) {
		this.fPost = fPost;
	}

	public String getfOther() {
		return fOther;
	}

	public void setfOther(String fOther) {
		this.fOther = fOther;
	}

	public int getfGender() {
		return fGender;
	}

	public void setfGender(int fGender) {
		this.fGender = fGender;
	}

	public String getfPhoto() {
		return fPhoto;
	}

	public void setfPhoto(String fPhoto) {
		this.fPhoto = fPhoto;
	}

	public int getfAsk1ID() {
		return fAsk1ID;
	}

	public void setfAsk1ID(int fAsk1ID) {
		this.fAsk1ID = fAsk1ID;
	}

	public int getfAsk2ID() {
		return fAsk2ID;
	}

	public void setfAsk2ID(int fAsk2ID) {
		this.fAsk2ID = fAsk2ID;
	}

	public int getfAsk3ID() {
		return fAsk3ID;
	}

	public void setfAsk3ID(int fAsk3ID) {
		this.fAsk3ID = fAsk3ID;
	}

}
