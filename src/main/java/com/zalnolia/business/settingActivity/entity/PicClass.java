package com.zalnolia.business.settingActivity.entity;

import android.graphics.Bitmap;

/**
 * One attachment of a suggestion: the uploaded file's id and url, its name and type ("2" a file
 * that is not a picture), and the bitmap taken on the device before it is uploaded.
 */
public class PicClass {
	private String id;
	private String url;
	private String name;
	private String type;
	private Bitmap pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}
}
