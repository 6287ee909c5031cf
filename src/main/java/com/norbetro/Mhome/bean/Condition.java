/*
 * Carries the thresholds and triggers for one automation condition, each held as raw text:
 * temperature and humidity bounds plus the other trigger and time fields. No field is parsed or
 * checked here, so callers convert the strings themselves, and an unset field is null.
 */
package com.norbetro.Mhome.bean;

public class Condition {
	/**
	 * The greater-than and less-than bounds come as separate strings, so a range needs both set;
	 * no setter compares one bound with the other.
	 */
	private String  wendu_dy; //温度大于
	private String  wendu_xy; //温度小于
	private String  shidu_dy; //湿度大于
	private String  shidu_xy; //湿度小于
	private String  ganyin;   //感应
	private String  fengli;   //风力大于
	private String  guangzhao; //光照 小于
	private String  yu;       //遇到
	private String  yanwu;    //烟雾
	/**
	 * timePeriod and timePoint are independent strings, so setting one does not clear the other.
	 */
	private String  timePeriod; //时段
	private String  timePoint;  //时间点
	
	
	
	
	
	public String getWendu_dy() {
		return wendu_dy;
	}
	public void setWendu_dy(String wendu_dy) {
		this.wendu_dy = wendu_dy;
	}
	public String getWendu_xy() {
		return wendu_xy;
	}
	public void setWendu_xy(String wendu_xy) {
		this.wendu_xy = wendu_xy;
	}
	public String getShidu_dy() {
		return shidu_dy;
	}
	public void setShidu_dy(String shidu_dy) {
		this.shidu_dy = shidu_dy;
	}
	public String getShidu_xy() {
		return shidu_xy;
	}
	public void setShidu_xy(String shidu_xy) {
		this.shidu_xy = shidu_xy;
	}
	public String getGanyin() {
		return ganyin;
	}
	public void setGanyin(String ganyin) {
		this.ganyin = ganyin;
	}
	public String getFengli() {
		return fengli;
	}
	public void setFengli(String fengli) {
		this.fengli = fengli;
	}
	public String getGuangzhao() {
		return guangzhao;
	}
	public void setGuangzhao(String guangzhao) {
		this.guangzhao = guangzhao;
	}
	public String getYu() {
		return yu;
	}
	public void setYu(String yu) {
		this.yu = yu;
	}
	public String getYanwu() {
		return yanwu;
	}
	public void setYanwu(String yanwu) {
		this.yanwu = yanwu;
	}
	public String getTimePeriod() {
		return timePeriod;
	}
	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}
	public String getTimePoint() {
		return timePoint;
	}
	public void setTimePoint(String timePoint) {
		this.timePoint = timePoint;
	}
	
	
	
}
