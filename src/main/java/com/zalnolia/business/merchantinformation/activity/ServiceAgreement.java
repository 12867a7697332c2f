/*
 * Shows the service agreement screen, with a confirm button shown only when the launching intent
 * carries the extra "flag" equal to "1". Tapping confirm returns result code 1144 with "flag" set
 * to "1" and closes the screen.
 */
package com.zalnolia.business.merchantinformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;

public class ServiceAgreement extends ListActivity {
	
	private TextView subtitle;
	
	private LinearLayout  linear_sure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_service_agreement);
		// bindData must run first because it looks up linear_sure, which bindListener then uses.
		bindData();
		bindListener();
	}
	public void back_bt(View v) {
		finish();
	}
	@Override
	protected void bindData() {
	Intent intent=getIntent();
		subtitle=(TextView)findViewById(R.id.subtitle);
		linear_sure=(LinearLayout) findViewById(R.id.linear_sure);
		// A missing or different extra hides the confirm button, so the screen can only be read
		// and closed.
		if("1".equals(intent.getStringExtra("flag"))){
			linear_sure.setVisibility(View.VISIBLE);
		}else{
			linear_sure.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindListener() {
		linear_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("flag", "1");
				setResult(1144, intent);
				finish();
			}
		});
	}
	@Override
	protected void sendRequest() {
	}

	@Override
	protected void dataHandle(Object message) {

	}

}
