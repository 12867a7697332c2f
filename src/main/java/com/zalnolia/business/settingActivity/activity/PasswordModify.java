/*
 * Lets the user change their password. Three fields collect the old password and the new one
 * twice, and a submit click checks them locally before sendRequest posts them to the server.
 * dataHandle reads the RegistData reply; on the expected success message it shows a dialog whose
 * only button logs out and opens the login screen. A show/hide toggle, saved under the "mw"
 * preference, switches all three fields between masked and plain text, and bindData restores that
 * state on every launch.
 */
package com.zalnolia.business.settingActivity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.SharedPrefsUtil;
import com.zalnolia.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PasswordModify extends ListActivity{

	private Dialog noticeDialog;
	private EditText oldpw;
	private EditText newpw;
	private EditText newpw_sure;

	
	private TextView pass_modify_submit;
	
	private TextView top_submit_bt;
	/**
	 * These are filled from the fields on each submit click and read by sendRequest, so
	 * sendRequest only sees values the click handler has just stored.
	 */
	private String oldpassword;
	private String newpassword;
	private String newpassword_sure;

	private ImageView  img_mw;
	private ImageView  img_mw_s;
	/**
	 * This mirrors the saved "mw" preference at startup only; the toggle listeners write the
	 * preference but never update this field.
	 */
	private int mwFlag=0;
	private TextView title_k;
	private AlertDialog.Builder exiDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.password_modify);
        // bindData must run before bindListener, because the listeners attach to img_mw, img_mw_s
        // and top_submit_bt, which bindData looks up; in the reverse order those fields would
        // still be null.
        bindData();
        bindListener();
    }
    
    public void back_bt(View view){
    	finish();
    }

	@Override
	protected void bindData() {
		
		oldpw = (EditText)findViewById(R.id.oldpassword);
		newpw = (EditText)findViewById(R.id.newpassword);
		newpw_sure = (EditText)findViewById(R.id.newpassword_sure);
		img_mw = (ImageView)findViewById(R.id.img_mw);
		img_mw_s = (ImageView)findViewById(R.id.img_mw_s);
		top_submit_bt = (TextView)findViewById(R.id.pass_modify_submit);
		title_k = (TextView)findViewById(R.id.title_k);
		title_k.setText("修改密码");
		// "mw": 0 = passwords masked, 1 = passwords shown in plain text
		mwFlag = SharedPrefsUtil.getIntValue(mContext, "mw", 0);
		// Only one of the two icons is visible at a time, so the visible icon shows the current
		// state and its click switches to the other one.
		if(mwFlag==0){
			img_mw.setVisibility(View.VISIBLE);
			img_mw_s.setVisibility(View.GONE);
			oldpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			newpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			newpw_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			img_mw.setVisibility(View.GONE);
			img_mw_s.setVisibility(View.VISIBLE);
			oldpw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			newpw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			newpw_sure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}

	}

	@Override
	protected void bindListener() {
		
		pass_modify_submit = (TextView)findViewById(R.id.pass_modify_submit);
		
		// Tapping the icon shown while masked reveals all three fields, swaps the icons and saves
		// 1, so the next launch starts unmasked.
		img_mw.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				oldpw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				newpw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				newpw_sure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				img_mw.setVisibility(View.GONE);
				img_mw_s.setVisibility(View.VISIBLE);
				SharedPrefsUtil.putIntValue(mContext, "mw", 1);
			}
		});
		
		// Tapping the reverse icon masks all three fields again and saves 0, so the next launch
		// starts masked.
		img_mw_s.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				oldpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newpw_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());
				img_mw_s.setVisibility(View.GONE);
				img_mw.setVisibility(View.VISIBLE);
				SharedPrefsUtil.putIntValue(mContext, "mw", 0);
			}
		});
		
		// The checks run in order: all three fields non-empty, the two new entries equal, then the
		// lengths. The new password must be 6 to 20 characters but the old one only 3 to 20, so
		// old "abc" with new "secret1" typed twice reaches sendRequest. Any failed check shows a
		// toast and sends nothing.
		top_submit_bt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				oldpassword =  oldpw.getText().toString();
				newpassword =  newpw.getText().toString();
				newpassword_sure = newpw_sure.getText().toString();
				
				if(!StringUtil.isEmpty(oldpassword)&&!StringUtil.isEmpty(newpassword)&&!StringUtil.isEmpty(newpassword_sure)){
					if(newpassword.equals(newpassword_sure)){
						if(newpassword_sure.length()>=6&&newpassword_sure.length()<=20&&oldpassword.length()>=3&&oldpassword.length()<=20&&newpassword.length()>=6&&newpassword.length()<=20){
							sendRequest();
						}else{
							Toast.makeText(mContext, "输入密码长度6-20位！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "两次输入新密码不一致！", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(mContext, "输入新旧密码不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * This posts loginOut with no parameters to the same path and the same handler as changePwd.
	 */
	protected void loginOut(){
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app",
				"loginOut", null, RequestMethod.POST, RegistData.class);
	}

	@Override
	protected void sendRequest() {
		// Only oldpwd and newpwd are sent; the confirmation copy is checked only on the device.
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldpwd", oldpassword);
		params.put("newpwd", newpassword);
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app",
				"changePwd", params, RequestMethod.POST, RegistData.class);
	}

	@Override
	protected void dataHandle(Object data) {
		// A null reply is ignored without any message.
		if (null != data) {
			RegistData registData = (RegistData) data;
			// 数据正常请求
			if ("true".equals(registData.getSuccess())) {
				// Success needs both the "true" flag and this exact message text; a "true" reply
				// with any other message only shows that message as a toast.
				if("修改密码成功".equals(registData.getMsg())){
					Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
					exiDialog = new AlertDialog.Builder(this).setTitle("密码已修改，请重新登录！");  
					exiDialog.setNeutralButton("重新登录",  
					    new DialogInterface.OnClickListener() {  
					        public void onClick(DialogInterface dialog, int which) {  
					        	// The logout request is sent and the login screen started without
					        	// waiting for the reply, and finish removes this screen from the
					        	// back stack.
					        	loginOut();
					        	Intent in = new Intent();
						    	in.setClass(PasswordModify.this, LoginActivity.class);
						    	startActivity(in);
								finish();
					        }  
					    });  
					noticeDialog = exiDialog.create();
					// Taps outside the dialog do not close it, which steers the user to the
					// re-login button.
					noticeDialog.setCanceledOnTouchOutside(false);
					noticeDialog.show();
				}else if("原密码不正确".equals(registData.getMsg())){
					Toast.makeText(mContext, "原密码不正确！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, registData.getMsg(), 3).show();
				}
			}else{
				Toast.makeText(mContext, registData.getMsg(), 3).show();
			}
		}
	
	
}
}
