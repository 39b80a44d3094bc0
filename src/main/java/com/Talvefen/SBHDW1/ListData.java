/*
 * Holds one wallpaper row's display name and drawable resource id; DynamicPreference sets the
 * fields directly and MyAdp reads them.
 */
package com.Talvefen.SBHDW1;

public class ListData {
	String fname;
	int photo;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}
}
