/*
 * Holds one contact's full name, number and image file name. Only the image can be changed after
 * creation, and no field is checked.
 */
package com.DalriNix.domain;

/** A directory entry, as the server's JSON gives it. */
public class Contact {

	private String fullname;

	private String number;

	private String image;

	public String getFullname() {
		return fullname;
	}

	public String getNumber() {
		return number;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
