/*
 * Shows the password-change layout in the ListActivity frame; every hook it overrides is empty, so
 * the screen loads no data and reacts to no input.
 */
package com.zalnolia.business.settingActivity.activity;

import android.os.Bundle;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;

public class ModifyPsw extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxs_xml_modify_psw);
	}

	@Override
	protected void bindData() {
	
	}

	@Override
	protected void bindListener() {

	}
	@Override
	protected void sendRequest() {
	
	}
	@Override
	protected void dataHandle(Object data) {
	
	}
}
