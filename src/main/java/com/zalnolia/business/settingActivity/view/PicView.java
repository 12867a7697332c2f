/*
 * Row holder for PicListAdapter that caches only the id and url TextViews; the adapter looks up
 * the row's image and other views separately on every bind.
 */
package com.zalnolia.business.settingActivity.view;

import android.widget.TextView;

public class PicView {
	private TextView id;
	private TextView url;

	public TextView getId() {
		return id;
	}

	public void setId(TextView id) {
		this.id = id;
	}

	public TextView getUrl() {
		return url;
	}

	public void setUrl(TextView url) {
		this.url = url;
	}

}
