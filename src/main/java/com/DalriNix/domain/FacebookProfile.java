/*
 * Holds the URL, image, name, number and searcher of a profile. It has setters and no getters, so
 * code outside the class can read the private fields only by reflection on the fields themselves.
 */
package com.DalriNix.domain;

/** A number's Facebook profile, sent to the server as JSON. */
public class FacebookProfile {

	private String facebookUrl;

	private String image;

	private String name;

	private String number;

	private String searcher;

	public void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSearcher(String searcher) {
		this.searcher = searcher;
	}
}
