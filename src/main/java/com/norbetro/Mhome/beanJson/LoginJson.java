/*
 * Holds an account ID and a password as plain strings for a login request body.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 登录实体类
 * 
 */
public class LoginJson {

	/**
	 * Both fields stay null until set.
	 */
	private String fAccountID;// 账户
	private String fPass;// 密码

	public String getfAccountID() {
		return fAccountID;
	}

	public void setfAccountID(String fAccountID) {
		this.fAccountID = fAccountID;
	}

	public String getfPass() {
		return fPass;
	}

	public void setfPass(String fPass) {
		this.fPass = fPass;
	}


}
