/*
 * Keeps the four text views of one search result row together; each getter returns the view its
 * setter last stored, and null until a setter has run.
 */
package com.zalnolia.business.merchantinformation.view;

import android.widget.TextView;

/**
 * Row holder of a search result: its name, address and coordinates as text.
 */
public class PoiInfoView {
	private TextView name;
	private TextView address;
	/**
	 * The coordinate views lat and lung are stored and read like the others; no formatting of the
	 * numbers happens here.
	 */
	private TextView lat;
	private TextView lung;

	public TextView getName() {
		return name;
	}

	public void setName(TextView name) {
		this.name = name;
	}

	public TextView getAddress() {
		return address;
	}

	public void setAddress(TextView address) {
		this.address = address;
	}

	public TextView getLat() {
		return lat;
	}

	public void setLat(TextView lat) {
		this.lat = lat;
	}

	public TextView getLung() {
		return lung;
	}

	public void setLung(TextView lung) {
		this.lung = lung;
	}

}
