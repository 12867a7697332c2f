/*
 * Drives the login screen: on creation it looks up the views, restores the saved user name and,
 * when "remember password" is on, the saved password, then asks the server for the latest app
 * edition. The edition query and the login request both go through DataDao with the same handler,
 * so both replies arrive in dataHandle, where appflag and the reply's edition decide which branch
 * handles each one. A successful login stores the user's details through SharedPrefsUtil and
 * DBUtil, then opens either the merchant-info form or the main screen, depending on the flag the
 * server returns.
 */
package com.zalnolia.business.login.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.demo.LocationApplication;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolia.business.R;
import com.zalnolia.business.login.entity.LoginUserInfo;
import com.zalnolia.business.main.activity.MainActivity3;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.business.settingActivity.entity.UpdateManager;
import com.zalnolia.business.updatamanage.UpdateManagerN;
import com.zalnolia.sdk.activity.AppManager;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.db.DBUtil;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.SharedPrefsUtil;
import com.zalnolia.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends ListActivity {


	private EditText nameText;
	private EditText pswText;
	private Button sign, login;
	private ListView listView;
	private TextView tv_forgetpw, tv_register;
	private AlertDialog alertDialog;
	private String address;
	private PackageInfo info = null;
	private PackageManager manager;
	private UpdateManagerN mUpdateManagerN;
	// 1表示正在查询版本信息，0表示登录请求（带版本号的回复总是版本信息）
	private String appflag = "0";
	private TextView viser_num;
	private int flag = 0;
	private ImageView rememberPw;
	private String tybe = "0";
	/**
	 * Starts empty, so the first reply carrying an edition goes on to the installed-version check;
	 * later replies with the same edition skip it.
	 */
	private String stingVer = "";// 版本号
	private int vFlag = 0;
	private ImageView img_del_pw;
	private ImageView img_del_name;
	private UpdateManager mUpdateManager;
	private ImageView hongyou;
	private RelativeLayout login_bg;
	private ImageView login_img_name;
	private ImageView login_img_pw;
	private ImageView login_bottom;
	// 0表示用户没有勾选“记住密码”；1表示用户勾选“记住密码”；
	private int rememberFlag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page1);
		// initViews must run before bindListener, because bindListener attaches listeners to the
		// views that initViews looks up; in the other order those fields would still be null.
		initViews();
		bindListener();
		getViser();
		// Only a warning: the edition request has already been issued and the screen stays usable,
		// and the login click checks the network again.
		if (!isNetWork()) {
			Toast.makeText(mContext, "无法连接网络！", Toast.LENGTH_SHORT).show();
		}
		boolean playerInitSuccess = LocationApplication.isPlayerInitSuccess;

	}

	// 判断网络是否连接
	private boolean isNetWork() {
		return NetworkUtils.isConnected(mContext);
	}

	// 获取版本信息
	private void getViser() {
		// Set before the request so that its reply, which reaches dataHandle through the shared
		// handler, is read as version information; dataHandle sets it back to "0".
		appflag = "1";
		// No parameters are sent; the reply is parsed into a RegistData, whose edition, apk url
		// and description feed the update manager.
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app",
				"queryApkEdition", null, RequestMethod.POST, RegistData.class);
	}

	@Override
	public void bindData() {

	}

	@Override
	public void initViews() {
		/* 找控件 */
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_forgetpw = (TextView) findViewById(R.id.tv_forgetpw);
		sign = (Button) findViewById(R.id.sign);

		nameText = (EditText) findViewById(R.id.nameField);
		pswText = (EditText) findViewById(R.id.pswField2);

		login = (Button) findViewById(R.id.login);

		img_del_name = (ImageView) findViewById(R.id.img_del_name);

		img_del_pw = (ImageView) findViewById(R.id.img_del_pw);

		rememberPw = (ImageView) findViewById(R.id.rememberPw);
		nameText.setHintTextColor(Color.parseColor("#FFFFFF"));
		pswText.setHintTextColor(Color.parseColor("#FFFFFF"));

		// The password below is only restored when this value is 1.
		rememberFlag=SharedPrefsUtil.getIntValue(mContext, "rememberFlag", 0);
		if (SharedPrefsUtil.getIntValue(mContext, "rememberFlag", 0) == 1) {
			rememberPw.setImageResource(R.drawable.icon_checkbox_bg_fx_s);
		} else {
			rememberPw.setImageResource(R.drawable.icon_checkbox_bg_fx_u);
		}
		// 忘记密码
		tv_forgetpw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ForgetPw.class);
				startActivity(intent);
			}
		});
		nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});

		pswText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		viser_num = (TextView) findViewById(R.id.viser_num);

		// 系统提示对话框
		alertDialog = new AlertDialog.Builder(this).setTitle("系统提示").setIcon(R.drawable.dialog_info).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		sign.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		// A null user name leaves the field empty instead of passing null to setText.
		if (DBUtil.getUserName(mContext) == null) {
			nameText.setText("");
		} else {
			nameText.setText(DBUtil.getUserName(mContext));
		}
		// The saved password is shown only if one is stored and remember is on; with the flag at 0
		// the field stays empty even if an old value exists.
		if (StringUtil.isEmpty(SharedPrefsUtil.getStringValue(mContext, "psw", ""))) {
			pswText.setText("");
		} else {
			if (rememberFlag == 1) {
				pswText.setText(SharedPrefsUtil.getStringValue(mContext, "psw", ""));
			} else {
				pswText.setText("");
			}
		}
		// The TextWatcher that toggles this icon is added later in bindListener, so it did not see
		// the setText calls above; the icon's first state is set here by hand.
		if(!StringUtil.isEmpty(nameText.getText().toString())){
			img_del_name.setVisibility(View.VISIBLE);
		}else{
			img_del_name.setVisibility(View.GONE);
		}
			
	}

	public void back_bt(View v) {
		// Closes every activity tracked by AppManager, not just this one.
		AppManager.getAppManager().finishAllActivity();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void bindListener() {
		// 注册
		tv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, Register.class);
				startActivity(intent);
			}
		});
		// 记住密码
		rememberPw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle reads the stored preference rather than the field and writes the new
				// value at once, so the choice is kept even if the login later fails.
				if (SharedPrefsUtil.getIntValue(mContext, "rememberFlag", 0) == 1) {
					rememberFlag = 0;
					SharedPrefsUtil.putIntValue(mContext, "rememberFlag", 0);
					rememberPw.setImageResource(R.drawable.icon_checkbox_bg_fx_u);
				} else {
					rememberFlag = 1;
					SharedPrefsUtil.putIntValue(mContext, "rememberFlag", 1);
					rememberPw.setImageResource(R.drawable.icon_checkbox_bg_fx_s);
				}
			}
		});
		// 登陆
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Checked again on every tap, since the connection may have changed since
				// onCreate.
				if (!isNetWork()) {
					Toast.makeText(mContext, "无法连接网络！", Toast.LENGTH_SHORT).show();
				} else {
					if (StringUtil.isEmpty(nameText.getText().toString())
							|| StringUtil.isEmpty(pswText.getText().toString())) {
						alertDialog.setMessage(getString(R.string.nullInput));
						alertDialog.show();
					} else {
						// Disabled before sending so repeated taps do not fire more requests;
						// dataHandle enables it again after a login reply.
						login.setEnabled(false);
						sendRequest();
					}
				}
			}
		});
		nameText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					img_del_name.setVisibility(View.VISIBLE);

				} else {
					img_del_name.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		pswText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing a password enables the login button and brightens its text; clearing it
				// disables the button, while the click handler still checks both fields.
				if (s.length() > 0) {
					img_del_pw.setVisibility(View.VISIBLE);
					login.setTextColor(Color.parseColor("#FFFFFF"));
					login.setEnabled(true);
				} else {
					login.setEnabled(false);
					img_del_pw.setVisibility(View.GONE);
					login.setTextColor(Color.parseColor("#EEEEEE"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		img_del_pw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the password watcher, which hides this icon and disables
				// the login button.
				pswText.setText("");

			}
		});
		img_del_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameText.setText("");

			}
		});
	}

	// 自动登陆
	public void sendRequest1() {

		// Builds the login from stored values instead of the text fields, with a different path,
		// different parameter names and a STRING result with no result class.
		appflag = "0";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("loginName", DBUtil.getUserName(mContext));
		paramsMap.put("password", SharedPrefsUtil.getStringValue(mContext, "psw", ""));
		paramsMap.put("isOnceLogin", "true");
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.STRING, "/login", "loginApp",
				paramsMap, RequestMethod.POST, null);
	}

	// 发送登录请求
	@Override
	public void sendRequest() {
		// Routes the reply to the login branch, although dataHandle still sends it to the version
		// branch if it carries a non-empty edition.
		appflag = "0";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The raw field text is sent as loginCode and loginPass; the reply is parsed into
		// RegistData like the edition query.
		paramsMap.put("loginCode", nameText.getText().toString());

		paramsMap.put("loginPass", pswText.getText().toString());
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "login",
				paramsMap, RequestMethod.POST, RegistData.class);

	}

	// 处理登陆返回数据
	@Override
	protected void dataHandle(Object data) {
		// A null reply does nothing, and the login button stays as it was.
		if (data != null) {
			// A reply counts as version information when the edition query is pending or when it
			// carries a non-empty edition, whatever appflag says.
			if (appflag.equals("1") || !StringUtil.isEmpty(((RegistData) data).getEdition())) {
				appflag = "0";
				RegistData ret = (RegistData) data;
				if (!StringUtil.isEmpty(ret.getEdition())) {
					// The package lookup and update check run only when the server's edition
					// differs from the last one handled.
					if (!ret.getEdition().equals(stingVer)) {
						manager = getPackageManager();
						try {
							info = manager.getPackageInfo(this.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {

							e.printStackTrace();
						}
						String versionName = info.versionName;
						StringUtil.checkForPermission(mContext);
						// An update dialog is built only when the installed versionName differs
						// from the server edition and StringUtil.VersionComparison(server edition,
						// installed version) returns 1; any other result leaves the screen as it
						// is.
						if (!versionName.equals(ret.getEdition())) {
							if (StringUtil.VersionComparison(ret.getEdition(), versionName) == 1) {
								mUpdateManagerN = new UpdateManagerN(this, ret.getEdition(), ret.getApkurl(), ret.getDescription());
								mUpdateManagerN.checkUpdateInfo();
							}
						}
					}
					stingVer = ret.getEdition();
				}
			} else if (appflag.equals("2")) {

			} else {
				// Only RegistData replies are treated as login results; success is the string
				// "true", and anything else shows the server's msg in the shared dialog.
				if (data instanceof RegistData) {
					RegistData rd = (RegistData) data;
					if (!"true".equals(rd.getSuccess())) {
						alertDialog.setMessage(rd.getMsg());
						alertDialog.show();
					} else {
						if ("true".equals(rd.getSuccess())) {
							// Settings are saved only after success: the password is stored only
							// when remember is on, otherwise an empty string replaces any earlier
							// one, and the raw data JSON is kept as userInfo.
							SharedPrefsUtil.putIntValue(mContext, "rememberFlag", rememberFlag);
							DBUtil.writeUserName(mContext, nameText.getText().toString());
							SharedPrefsUtil.putStringValue(mContext, "psw", rememberFlag == 1 ? pswText.getText().toString() : "");
							SharedPrefsUtil.putStringValue(mContext, "userInfo", rd.getData().toString());
							SharedPrefsUtil.putStringValue(mContext, "isLogin", "1");

							SharedPrefsUtil.putIntValue(mContext, "firstFlag", 0);

							try {
								// The same data is parsed again into LoginUserInfo; if this
								// throws, the preferences written above stay in place, but no
								// screen is opened and no UserId is stored.
								JSONObject retCtnJsonObj1 = new JSONObject(rd.getData().toString());
								LoginUserInfo	info = (LoginUserInfo) JSONParseUtil.reflectObject(LoginUserInfo.class, retCtnJsonObj1);
								SharedPrefsUtil.putStringValue(mContext, "UserId", info.getId());
								SharedPrefsUtil.putStringValue(mContext, "userName", info.getUserName());
								SharedPrefsUtil.putStringValue(mContext, "fileName", info.getFileName());
								if("0".equals(info.getFlag())){//如果是0没有填写用户信息则跳转到编辑信息界面，如果是1则是用户已经填写了用户信息。直接跳转到主界面
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, MerchantInfo.class);
									// The merchant-info form opens without finishing this
									// activity, unlike the main-screen branch below, which
									// finishes it.
									startActivity(intent);
								}else if("1".equals(info.getFlag())){
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, MainActivity3.class);
									startActivity(intent);
									AppManager.getAppManager().finishActivity(LoginActivity.this);
									finish();
								}else{
									// Any other flag shows the server message and stays on this
									// screen.
									Toast.makeText(mContext, rd.getMsg(), 5).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(mContext, rd.getMsg(), 5).show();
						}
					}
					// Re-enabled after every RegistData login reply, success or failure, so the
					// user can try again.
					login.setEnabled(true);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
