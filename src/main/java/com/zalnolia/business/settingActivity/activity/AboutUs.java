/*
 * Shows the application's label and its installed version name. onCreate sets the layout and then
 * calls bindData, which fills both text views. The other ListActivity callbacks are left empty,
 * and back_bt closes the screen.
 */
package com.zalnolia.business.settingActivity.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;

/**
 * About screen: the application's name and version.
 */
public class AboutUs extends ListActivity {

	private TextView tv_app_name;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		bindData();
	}

	public void back_bt(View v) {
		finish();
	}

	@Override
	protected void bindData() {
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		// If the package lookup fails, the version view keeps the text from its layout and the
		// error is only logged.
		try {
			tv_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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
