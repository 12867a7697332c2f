/*
 * Shows one message's title, content and time, all taken from the launching Intent's extras, and
 * puts fallback text in place of any empty extra. When the messageState extra equals "0", it posts
 * the message id and notice type to the labelMsg endpoint under /app/oa/msg. It passes RegistData
 * as the result class, and the response object is wrapped in a new RegistData.
 */
package com.zalnolia.business.messagecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PerMessageDetail extends ListActivity{
	
	private TextView title_name,time,content_tv,topTv;
	private String messageState,messageId,noticeType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pat_messagecenter_detail);
		
		// bindData must run after setContentView, because it looks up views in that layout.
		bindData();
	}

	public void back_bt(View view){
		finish();
	}
	
	@Override
	protected void bindData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String timeStr = intent.getStringExtra("time");
		messageState = intent.getStringExtra("messageState");
		messageId=intent.getStringExtra("messageId");
		noticeType=intent.getStringExtra("noticeType");
		
		title_name=(TextView) findViewById(R.id.title_name);
		time=(TextView) findViewById(R.id.time);
		content_tv=(TextView)findViewById(R.id.content_tv);
        topTv=(TextView)findViewById(R.id.topTv);
		
		if(StringUtil.isEmpty(title)){
			topTv.setText("无标题");
		} else{
			topTv.setText(title);
		}
		if(StringUtil.isEmpty(content)){
			// Empty content falls back to the title text, which may itself be empty.
			content_tv.setText(title);
		}else{
			content_tv.setText(content);
		}
		if(StringUtil.isEmpty(timeStr)){
			time.setText("no time");
		}else{
			time.setText(timeStr);
		}
		
		
		// Only the exact string "0" sends the request, and a null or any other state skips it.
		if("0".equals(messageState)){
			sendRequest();
		}
	}

	@Override
	protected void bindListener() {

	}

	@Override
	protected void sendRequest() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("ids", messageId);
		params.put("type", noticeType);
		DataDao.getInstance().requestData(this, handler,
				ResultDataMethod.OBJECT, "/app/oa/msg", "labelMsg",
				params, RequestMethod.POST, RegistData.class);		
	}

	@Override
	protected void dataHandle(Object data) {
		if(data != null){
			// The RegistData is built only for what its constructor does, and the instance is not
			// kept.
			new RegistData((RegistData)data,null,null); 
		}
	}
	
	
}
