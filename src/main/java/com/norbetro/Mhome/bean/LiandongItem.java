/*
 * Holds a name, a number kept as text, and an image name, all set by the constructor at the end of
 * the class.
 */
package com.norbetro.Mhome.bean;

public class LiandongItem {
	private String name;
	private String number;
	private String imgName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The accessor names say ImageName, but the field is imgName.
	 */
	public String getImageName() {
		return imgName;
	}

	public void setImageName(String imgName) {
		this.imgName = imgName;
	}

	public LiandongItem(String name, String number, String imgName) {
		this.name = name;
		this.number = number;
		this.imgName = imgName;
	}
}
