/*
 * Resets a password using a phone number, an SMS code and a new password. bindData looks up the
 * views, and bindListener wires the submit text, the mask toggle and the get-code button. A valid
 * get-code tap starts a one-second Timer that drives a countdown through handler1 and the static
 * second field, and getYZM sends the code request; a valid submit calls sendRequest. dataHandle
 * takes a RegistData reply and uses zcFlag to tell a reset reply from a code reply, and onDestroy
 * cancels any running timer.
 */
package com.zalnolia.business.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ForgetPw extends ListActivity{
	private EditText pswField3;
	private EditText nameField;
	private EditText pswField2;
	static int minute =-1;
	static int second = -1;
	
	private EditText nameApp;
	private Button regist_submit;
	private ImageView img_xsmm;
	private String uuStr;
	private LinearLayout linear_hqyzm;
	
	/**
	 * 0 means the next tap on img_xsmm masks the new password, and 1 means it shows it in plain
	 * text.
	 */
	private int clickFlag = 0;
	private TextView tv_getyzm;
	private TextView title_k;
	/**
	 * Set to 1 only just before a reset request and set back to 0 when that reply is handled, so
	 * dataHandle can tell reset replies from code-request replies.
	 */
	private int zcFlag =0;//1提交按钮
	private TextView regist_submit_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_forgetpw);
		bindData();
		bindListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时
		if (timer != null) {
			timer.cancel();
		}
	}
	//后退按钮
		public void back_bt(View view) {
			finish();
		}
	Timer timer;
	TimerTask timerTask;
	
	@Override
	protected void bindData() {
		uuStr = UUID.randomUUID().toString();
		img_xsmm = (ImageView) findViewById(R.id.img_xsmm);
		pswField3 = (EditText) findViewById(R.id.pswField3);
		nameField = (EditText) findViewById(R.id.nameField);
		pswField2 = (EditText) findViewById(R.id.pswField2);
		nameApp = (EditText) findViewById(R.id.nameApp);
		regist_submit = (Button) findViewById(R.id.regist_submit);
		tv_getyzm = (TextView) findViewById(R.id.tv_getyzm);
		regist_submit_tv=(TextView) findViewById(R.id.regist_submit_tv);
		linear_hqyzm = (LinearLayout) findViewById(R.id.linear_hqyzm);
		
	}

	@Override
	protected void bindListener() {
		regist_submit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(nameField.getText().toString())) {
					Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isEmpty(pswField2.getText().toString())) {
					Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				} else if(nameField.getText().toString().length()!=11){
					Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				}else if (StringUtil.isEmpty(pswField3.getText().toString())) {
					Toast.makeText(mContext, "新密码不能为空！",Toast.LENGTH_SHORT).show();
				} else if(pswField3.length()<6||pswField3.length()>20){
					Toast.makeText(mContext, "输入密码长度6-20位！",Toast.LENGTH_SHORT).show();
				}else {
					zcFlag = 1;
					sendRequest();
				}
			}
		});

		// 修改密码显示or不显示
		img_xsmm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickFlag==0){
					pswField3.setTransformationMethod(PasswordTransformationMethod.getInstance());
					clickFlag =1;
				}else{
					pswField3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					clickFlag =0;
				}
				
			}
		});

		// 请求验证码
		tv_getyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(nameField.getText().toString())) {
					Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				} else if(nameField.getText().toString().length()!=11){
					Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				}else {
					// With a first delay of 0, the first tick already lowers this to 59. The ticks
					// then take it down to 0, and the next tick, about 60 seconds after the tap,
					// re-enables the button.
					second = 60; // 倒计时时间为60秒

					timerTask = new TimerTask() {
						public void run() {
							Message msg = new Message();
							msg.what = 112;
							handler1.sendMessage(msg);
						}
					};
					timer = new Timer();
					// A TimerTask runs on the timer's own thread, so each tick only posts message
					// 112 to handler1, which changes the views on the thread that created it.
					timer.schedule(timerTask, 0, 1000);
					// 按钮不可点击
					tv_getyzm.setEnabled(false);
					linear_hqyzm.setBackgroundResource(R.drawable.jbshape_shap_d8);
					getYZM();
				}

			}
		});
	}
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 112) {
				// Reaching 0 stops the timer and gives the button back its enabled look with the
				// retry text.
				if (second == 0) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					} 
					if (timerTask != null) {
						timerTask = null;
					}
					tv_getyzm.setEnabled(true);
					tv_getyzm.setText("重新获取验证");
					linear_hqyzm.setBackgroundResource(R.drawable.jbshape_shap4);
				} else {
					second--;
					// A leading space pads single-digit counts, for example 9 shows as " 9(秒)", so
					// the text keeps the width of two-digit counts.
					if (second >= 10) {
						tv_getyzm.setText(second + "(秒)");
					}else{
						tv_getyzm.setText(" "+second + "(秒)");
					}
					
				}
			}
		}
	};
	protected void getYZM() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", nameField.getText().toString());
		map.put("flag", "1");
		// Uses the same path and result type as sendRequest but with action sendvc. zcFlag stays
		// 0, so dataHandle treats the reply as a code request.
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "sendvc",
				map, RequestMethod.POST, RegistData.class);
		
	}

	
	@Override
	protected void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("randCode", pswField2.getText().toString());
		map.put("newpwd", pswField3.getText().toString());
		map.put("phone", nameField.getText().toString());
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "resetPwd",
				map, RequestMethod.POST, RegistData.class);

	}

	@Override
	protected void dataHandle(Object data) {
		if (data != null && data instanceof RegistData) {
			RegistData registData = (RegistData) data;
			// Success is read as the exact string "true"; any other value, null included, takes
			// the failure branch.
			if ("true".equals(registData.getSuccess())){//修改密码成功
				if(zcFlag==1){zcFlag =0;
					Toast.makeText(mContext, "修改密码成功！", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{//请求失败
				if(zcFlag==1){zcFlag =0;
					// After a failed reset the countdown is stopped and the button re-enabled, so
					// a fresh code can be asked for at once.
					if (timer != null) {
						timer.cancel();
						timer = null;
					} 
					if (timerTask != null) {
						timerTask = null;
					}
					tv_getyzm.setEnabled(true);
					tv_getyzm.setText("获取验证码");

					Toast.makeText(mContext, "修改密码失败！", Toast.LENGTH_SHORT).show();
					
				}else{
					// A failed code request only shows a toast; the countdown started by the tap
					// keeps running.
					Toast.makeText(mContext, "获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
