/*
 * Shows a splash screen while the app theme is fetched, stores the theme as an int under curTheme,
 * and then opens LoginActivity after a delay. onCreate saves auto and the launching intent's extra
 * value in shared preferences and starts the theme request. handler2 reads the reply and schedules
 * GOTO_MAIN_ACTIVITY on mHandler, which starts the login screen and finishes this one. Each branch
 * of handler2, including a parse failure or a non-success message, schedules that message, so the
 * splash moves on once any reply message arrives.
 */
package com.zalnolia.business.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnolia.business.R;
import com.zalnolia.business.login.entity.AppTheme;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.MessageType;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.ImageLoader;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.SharedPrefsUtil;
import com.zalnolia.sdk.util.StringUtil;

import org.json.JSONObject;

/**
 * 欢迎页面
 */
public class Welcome extends Activity {  
	 
	ImageLoader imageloader;
	private ImageView img_welcome;
	private LinearLayout welcome;
	int[] imageId = new int[] { R.drawable.welcome_page_xw };  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		// The request starts before the views are looked up. handler2 runs on this main thread, so
		// no reply is handled until onCreate has returned and img_welcome is set.
		getServiceData();
		welcome = (LinearLayout) findViewById(R.id.welcome_bag1);
		img_welcome = (ImageView) findViewById(R.id.img_welcome);
		imageloader = new ImageLoader(this);
		Intent intent = getIntent();
		SharedPrefsUtil.putStringValue(getApplicationContext(), "auto", "1");
		// getStringExtra gives null when the intent has no such extra, and that value is passed on
		// as it is.
		SharedPrefsUtil.putStringValue(getApplicationContext(), "extra", intent.getStringExtra("extra"));

	}
	
	private void getServiceData() {
		
		// The theme request is started from a new thread. Its reply comes back to handler2 with
		// what == MessageType.REQ_SUCCESS.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				
				DataDao.getInstance().requestData(Welcome.this, handler2,
						ResultDataMethod.STRING, "/student/app/version2_0","appTheme",
						null, RequestMethod.POST, null);
			}
		});
		thread.start();
		
	}
	

	protected Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MessageType.REQ_SUCCESS:
					try{
						// The reply is wrapped in braces before parsing, so it must be the body of
						// a JSON object without its outer braces; for example "theme":"spring"
						// becomes {"theme":"spring"}.
						JSONObject retCtnJsonObj1 = new JSONObject("{" + msg.obj.toString() + "}");
						AppTheme appTheme = (AppTheme) JSONParseUtil.reflectObject(AppTheme.class,retCtnJsonObj1);
						
						// Names map to curTheme as default 2, spring 1 and newyear 0; any other
						// name also gives 2.
						if (("default").equals(appTheme.getTheme())){ //默认
							SharedPrefsUtil.putIntValue(getApplicationContext(), "curTheme", 2);
						}else if (("spring").equals(appTheme.getTheme())){
							SharedPrefsUtil.putIntValue(getApplicationContext(), "curTheme", 1);
						}else if (("newyear").equals(appTheme.getTheme())){
							SharedPrefsUtil.putIntValue(getApplicationContext(), "curTheme", 0); 
						}else{  
							SharedPrefsUtil.putIntValue(getApplicationContext(), "curTheme", 2);
						}
						if (!StringUtil.isEmpty(appTheme.getWelcomeImg())) {
							// Only the bundled drawable is shown; the image value from the reply
							// is only checked for being non-empty.
							img_welcome.setImageResource(imageId[0]);
							// A non-empty welcome image keeps the splash for 5 seconds after the
							// reply, otherwise for 3 seconds.
							mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 5000);
						}else{
							mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 3000);
						}
					}catch(Exception e){
						// 主题解析失败时照常进入登录页
						mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 3000);
					}
					break;
				default:
					// 主题请求失败（如无网络）时照常进入登录页
					mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 3000);
					break;
			}
		}
	};
	
	private static final int GOTO_MAIN_ACTIVITY = 0;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOTO_MAIN_ACTIVITY:
				Intent intent = new Intent();
				// Finishing after starting LoginActivity means Back from the login screen does not
				// return to the splash.
				intent.setClass(Welcome.this, LoginActivity.class);
				startActivity(intent); 
				finish();
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() { // 执行顺序：onCreate— onStart—onResume—onPause—onStop—onDestroy
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	 
}
