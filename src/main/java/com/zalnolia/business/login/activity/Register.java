/*
 * Drives merchant sign-up. The form is checked on the device, the user accepts the service
 * agreement in ServiceAgreement, and then a register request is sent. If it succeeds, a login with
 * the same account and password follows, after which the user name is stored and MerchantInfo
 * opens. Every reply arrives in dataHandle, and the replies are told apart only by zcFlag, which
 * each path sets before it sends. A separate path requests a verification code and runs a
 * one-second Timer whose ticks go to handler1, which counts the static second down and then
 * re-enables the button.
 */
package com.zalnolia.business.login.activity;

import android.content.Intent;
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
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.business.merchantinformation.activity.ServiceAgreement;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.db.DBUtil;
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

public class Register extends ListActivity{
	private EditText et_loginAccount,et_loginPwd,et_linkphone,nameApp,et_shname,et_creditCode;   
	private Button regist_submit;
	private ImageView img_xsmm;
	/**
	 * 0 means the next tap on img_xsmm masks pswField3, and 1 means the next tap shows it as plain
	 * text, so the first tap masks it.
	 */
	private int clickFlag = 0; 
	private int zcFlag = 0;  //1为注册时，为2为登录时
	private EditText pswField3;
	private TextView regist_submit_tv,tv_getyzm,title_k;
    Timer timer;
    TimerTask timerTask; 
    /**
     * Static, so this value is shared by every Register instance rather than kept per screen.
     */
    static int minute = -1;
	/**
	 * Seconds left in the code countdown. It is -1 before any code request and is set to 60 on
	 * each one.
	 */
	static int second = -1; 
	private String uuStr;
	private LinearLayout linear_hqyzm;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_register);
		bindData();
		bindListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时
		if (timer != null) {
			// Stops further ticks so handler1 is not posted to after the screen is gone.
			timer.cancel();
		}
	}
	
	 public void back_bt(View view){
		 finish();
	   }
	
	@Override   
	protected void bindData() { 
		uuStr = UUID.randomUUID().toString();
		img_xsmm = (ImageView) findViewById(R.id.img_xsmm);
		pswField3  = (EditText)findViewById(R.id.pswField3);  
		et_loginPwd = (EditText) findViewById(R.id.et_loginPwd);
		et_linkphone = (EditText)findViewById(R.id.et_linkphone);
		nameApp = (EditText)findViewById(R.id.nameApp);
		et_shname = (EditText)findViewById(R.id.et_shname);
		et_creditCode = (EditText)findViewById(R.id.et_creditCode);
		et_loginAccount = (EditText)findViewById(R.id.et_loginAccount);
		regist_submit = (Button)findViewById(R.id.regist_submit);
		tv_getyzm = (TextView)findViewById(R.id.tv_getyzm);
		regist_submit_tv = (TextView)findViewById(R.id.regist_submit_tv);
		linear_hqyzm = (LinearLayout)findViewById(R.id.linear_hqyzm);
	}
 
	@Override  
	protected void bindListener() {
		regist_submit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Checks run in this order and stop at the first failure: phone not empty, code
				// not empty, phone exactly 11 characters, password not empty, then password 6 to
				// 20 characters. For example, a 12-digit phone with an empty code is rejected for
				// the code first.
				if(StringUtil.isEmpty(et_linkphone.getText().toString())){
					Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(pswField3.getText().toString())){
					Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				}else if(et_linkphone.getText().toString().length()!=11){
					Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_loginPwd.getText().toString())){
					Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
				}else if(et_loginPwd.length()<6||et_loginPwd.length()>20){
					Toast.makeText(mContext, "输入密码长度6-20位！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("flag", "1");
					intent.setClass(Register.this,ServiceAgreement.class);
					// Registration itself is not sent here; it waits for the agreement screen's
					// answer in onActivityResult.
					startActivityForResult(intent, 1144);
				}
			}
		});

		img_xsmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickFlag == 0){
					pswField3.setTransformationMethod(PasswordTransformationMethod.getInstance());
					clickFlag = 1;
				}else{
					pswField3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					clickFlag = 0;
				}
			}
		});
		
		tv_getyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtil.isEmpty(et_linkphone.getText().toString())){
					Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				}else if(et_linkphone.getText().toString().length()!=11){
					Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				}else{
					// The first tick runs at once (delay 0) and shows 59, so the button stays
					// disabled for about 60 seconds.
					second = 60;
					 timerTask = new TimerTask()  
				        {  
				            public void run() {  
				                Message msg = new Message();  
				                msg.what = 112;  
				                handler1.sendMessage(msg);  
				            }  
				        };  
				        timer = new Timer();  
				        timer.schedule(timerTask,0, 1000);
				        // A disabled button takes no taps, so a second Timer cannot be started
				        // while this one runs.
				        tv_getyzm.setEnabled(false);
						linear_hqyzm.setBackgroundResource(R.drawable.jbshape_shap_d8);
					getYZM();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The agreement answer is recognised by result code 1144 and flag "1", not by the request
		// code. zcFlag is set to 1 first so the reply is handled as a registration reply.
		if(resultCode == 1144 && "1".equals(data.getStringExtra("flag"))){
			zcFlag = 1;
			sendRequest();
		}
	}
	
	protected void getYZM() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", et_linkphone.getText().toString());
		params.put("flag", "0");
		DataDao.getInstance().requestData(this, handler,
				ResultDataMethod.OBJECT, "/xyplus/sh/app", "sendvc", params,
				RequestMethod.POST, RegistData.class);
	}
	
	@Override 
	protected void sendRequest() { 
		// Sends everything the form holds, including the verification code as randCode, without
		// checking the fields again.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", et_shname.getText().toString());
		params.put("creditCode", et_creditCode.getText().toString());
		params.put("loginAccount", et_loginAccount.getText().toString());
		params.put("linkphone", et_linkphone.getText().toString());
		params.put("randCode", pswField3.getText().toString());
		params.put("loginPwd", et_loginPwd.getText().toString());
		DataDao.getInstance().requestData(this, handler,
				ResultDataMethod.OBJECT, "/xyplus/sh/app", "register", params,
				RequestMethod.POST, RegistData.class);
	}
	
	private void gotoLogin(){
		// Set before the request so dataHandle treats the reply as a login reply; the login uses
		// the account and password just registered.
		zcFlag = 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginCode", et_loginAccount.getText().toString());
		params.put("loginPass", et_loginPwd.getText().toString());
		DataDao.getInstance().requestData(this, handler,
				ResultDataMethod.OBJECT, "/xyplus/sh/app",
				"login", params, RequestMethod.POST, RegistData.class);
	}
	
	@Override
	protected void dataHandle(Object data) {
		// A null reply, or one that is not RegistData, is ignored.
		if(data != null && data instanceof RegistData){
			RegistData registData = (RegistData) data;
			if("true".equals(registData.getSuccess())){
				// A successful reply while zcFlag is 0, such as the code request's reply, falls
				// through both branches and does nothing.
				if(zcFlag == 1){
					zcFlag = 0;
					// gotoLogin sets zcFlag to 2 at once, so the next successful reply opens
					// MerchantInfo.
					gotoLogin(); 
					Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
				}else if(zcFlag == 2){
					zcFlag = 0;
					// The account is saved only after the login, not the registration, succeeds.
					DBUtil.writeUserName(mContext,  et_loginAccount.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("flag", "0");
					intent.putExtra("register", "1");  
					intent.setClass(Register.this, MerchantInfo.class);
					startActivity(intent); 
					finish(); 
				}
			}else{
				// Both failure branches show the server message and reset the code button the same
				// way. Only this one clears zcFlag, so after a failed login it stays at 2.
				if(zcFlag == 1){
					zcFlag = 0;
					Toast.makeText(mContext, registData.getMsg(), 5).show();
					//重置发送验证码
					if("该手机号已被注册".equals(registData.getMsg())){
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						if(timerTask!=null){ 
							timerTask = null;
						}
						tv_getyzm.setEnabled(true);
						tv_getyzm.setText("获取验证码");
						linear_hqyzm.setBackgroundResource(R.drawable.jbshape_shap4);
					}
				}else{
					Toast.makeText(mContext, registData.getMsg(), 5).show();
					//重置发送验证码
					if("该手机号已被注册".equals(registData.getMsg())){
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						if(timerTask!=null){ 
							timerTask = null;
						}
						tv_getyzm.setEnabled(true);
						tv_getyzm.setText("获取验证码");
						linear_hqyzm.setBackgroundResource(R.drawable.jbshape_shap4);
					}
				}
			}
		}
	}
	
	  //用handler来更新UI  
	  Handler handler1 = new Handler()  
	    {  
	        public void handleMessage(Message msg)  
	        {  
	            // 112 is the tick code sent by the TimerTask in bindListener. The Handler is
	            // created on the main thread, so these view updates run there rather than on the
	            // Timer thread.
	            if (msg.what == 112)  
	            {  
	            	// The tick after the one that shows " 0" stops the Timer and re-enables the
	            	// button with retry text.
	            	if(second ==0){
	    					//重置发送验证码
	    					if (timer != null) {
	    						timer.cancel();
	    						timer = null;
	    					}
	    					if(timerTask!=null){ 
	    						timerTask = null;
	    					}
	    					tv_getyzm.setEnabled(true);
	    					tv_getyzm.setText("重新获取验证");
	        				linear_hqyzm.setBackgroundResource(R.drawable.jbshape_shap4);
	            	}else{
	            		second--;
	            		// Single-digit values get a leading space, for example 9 shows as " 9(秒)",
	            		// keeping the text about as wide as two digits.
	            		if(second>=10){
		            		tv_getyzm.setText(second+"(秒)");
		            	}else{
		            		tv_getyzm.setText(" "+second+"(秒)");
		            	}
	            	}
	            }  
	        }  
	    };
}
