/*
 * Runs the account page: it loads the stored user record to show the user name and avatar, opens
 * the info, settings and feedback screens, offers exit or re-login through a custom dialog, and
 * replaces the avatar. Changing the avatar is a chain of steps: the head row opens a picker popup,
 * the camera or gallery result goes to a square crop, and the cropped bitmap is saved and shown. A
 * worker thread then posts the bitmap as multipart data, and resultHandler, on the main thread,
 * parses the reply, reloads the image from the server and links the upload to the user through
 * saveFile. The worker and the handler share bitmapcach, urlpath and resultStr, so setPicToView
 * must fill the first two before the thread starts.
 */
package com.zalnolia.business.settingActivity.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.login.entity.LoginUserInfo;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.business.mywebview.activity.BrowserActivity;
import com.zalnolia.business.settingActivity.uploadpic.FileUtil;
import com.zalnolia.sdk.util.ImageUtils;
import com.zalnolia.business.settingActivity.uploadpic.NetUtil;
import com.zalnolia.business.settingActivity.uploadpic.SelectPicPopupWindow;
import com.zalnolia.sdk.activity.AppManager;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.SharedPrefsUtil;
import com.zalnolia.sdk.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MinePage extends ListActivity {

	/**
	 * Holds the most recent instance, set in onCreate, which lets other code reach this page
	 * statically, for example to call shuaxin.
	 */
	public static MinePage actM = null;
	private TextView tv_topname;
	private TextView tv_username;
	private ImageView img_title;
	private LinearLayout linear_suggest;
	private LinearLayout linear_head;
	private LinearLayout linear_head2;
	private LinearLayout linear_about;
	private LinearLayout linear_aboutus;
	private LinearLayout exit_sys;
	private LinearLayout linear_shxx;
	private LinearLayout linear_modifypw;
	private LinearLayout linear_phonemodfy;
	/**
	 * Inflated again by myBuilder on every call, so the button lookups in the exit listener always
	 * find the buttons of the dialog just shown.
	 */
	private View CustomView;
	private LinearLayout linear_message;// 消息通知
	private TextView phone;// 手机号码
	private TextView orgname;// 所在单位
	/**
	 * Set by initdata and sent as refid in the upload URL and as businessId in saveFile; both
	 * carry null if the stored user info failed to parse.
	 */
	private String userId; // 用户标识
	// 拍照上传图片start-----------------------------------------
	public static final int REQUESTCODE_TAKE = 1;
	/**
	 * These three request codes choose the branch in onActivityResultMy: 0 for the gallery, 1 for
	 * the camera and 2 for the crop result.
	 */
	public static final int REQUESTCODE_PICK = 0;
	public static final int REQUESTCODE_CUTTING = 2;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Id of the uploaded file taken from the server reply in resultHandler, then sent by saveFile.
	 */
	private String id;

	/**
	 * Cropped bitmap kept for the upload thread, which reads it after setPicToView has returned.
	 */
	private Bitmap bitmapcach;
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * Only checked for emptiness in setPicToView; the real upload address is built from string
	 * resources.
	 */
	private String imgUrl = "http://";// 图片上传路径
	private String urlpath;
	/**
	 * Static, so all instances share one progress dialog; it is opened in setPicToView and closed
	 * by resultHandler or by the empty-path check.
	 */
	private static ProgressDialog pd; // 显示图片属于上传等待状态
	/**
	 * Written by the upload thread and read by resultHandler after message 110; reset to empty at
	 * the start of each upload, so a failed request leaves nothing to parse.
	 */
	private String resultStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_main_minepage);
		actM = this;
		// Views must be bound before initdata writes the name and avatar into them and before
		// bindListener attaches the listeners.
		bindData();
		initdata();
		bindListener();
	}

	@Override
	protected void bindData() {
		tv_topname = (TextView) findViewById(R.id.tv_topname);
		img_title = (ImageView) findViewById(R.id.img_title11);
		linear_suggest = (LinearLayout) findViewById(R.id.linear_suggest);
		linear_head = (LinearLayout) findViewById(R.id.linear_head11);
		linear_head2 = (LinearLayout) findViewById(R.id.linear_head2);
		linear_about = (LinearLayout) findViewById(R.id.linear_about);
		linear_aboutus = (LinearLayout) findViewById(R.id.linear_aboutus);
		exit_sys = (LinearLayout) findViewById(R.id.exit_sys);
		linear_shxx = (LinearLayout) findViewById(R.id.linear_shxx);
		linear_modifypw = (LinearLayout) findViewById(R.id.linear_modifypw);
		linear_phonemodfy = (LinearLayout) findViewById(R.id.linear_phonemodfy);
		tv_username = (TextView) findViewById(R.id.tv_username);
		linear_message = (LinearLayout) findViewById(R.id.linear_message);
		phone = (TextView) findViewById(R.id.phone);
		orgname = (TextView) findViewById(R.id.orgname);
	}

	/**
	 * Reads the logged-in user saved as JSON under "userInfo". With no stored value the default ""
	 * makes the JSONObject constructor throw; the exception is caught, which leaves the title
	 * blank and userId null.
	 */
	private void initdata() {
		try {
			JSONObject retCtnJsonObj = new JSONObject(SharedPrefsUtil
					.getStringValue(mContext, "userInfo", ""));
			LoginUserInfo lui = (LoginUserInfo) JSONParseUtil.reflectObject(
					LoginUserInfo.class, retCtnJsonObj);
			tv_topname.setText(lui.getUserName());
			userId = lui.getId();

			// A "fileName" saved by an earlier avatar upload wins; the file name in the login
			// record is only the fallback default.
			String fileName = SharedPrefsUtil.getStringValue(mContext,
					"fileName", lui.getFileName());
			this.initHeadImg(fileName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void bindListener() {
		linear_about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关于我们
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				// The page is passed as a relative path in the extras, together with its title.
				mBundle.putString("advUrl", "/static/aboutus/jxc.html");
				mBundle.putString("advName", "关于我们");
				intent.putExtras(mBundle);
				intent.setClass(MinePage.this, BrowserActivity.class);
				startActivity(intent);

			}
		});
		linear_aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MinePage.this, AboutUs.class));

			}
		});
		linear_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MinePage.this,
						MessageNotification.class));
			}
		});
		linear_suggest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MinePage.this, SuggestedFeedback.class));
			}
		});
		linear_phonemodfy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MinePage.this, PasswordModify.class));
			}
		});
		linear_modifypw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		linear_shxx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商家信息页面
				Intent intent = new Intent();
				intent.putExtra("flag", "1");
				intent.setClass(MinePage.this, MerchantInfo.class);
				startActivity(intent);
			}
		});

		// 头像点击
		linear_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap; itemsOnClick closes it and branches on the id
				// of the button pressed.
				menuWindow = new SelectPicPopupWindow(MinePage.this, itemsOnClick);
				menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});

		exit_sys.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// myBuilder inflates a fresh CustomView here, so the buttons below must be looked
				// up after this call.
				AlertDialog.Builder builder = myBuilder(MinePage.this);

				final AlertDialog dialog = builder.show();
				dialog.setCanceledOnTouchOutside(false);
				// 退出系统
				Button exit = (Button) CustomView.findViewById(R.id.exit);
				exit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Set to 1 on exit; the re-login path sets it to 0.
						extFlag = 1;
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						// The logout request is sent before this page and then every activity
						// tracked by AppManager are closed.
						sendRequest();
						finish();
						AppManager.getAppManager().finishAllActivity();
					}
				});

				// 重设登录
				Button restart = (Button) CustomView.findViewById(R.id.restart);
				restart.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						// Sends the same logout request, but opens LoginActivity and finishes only
						// this page instead of closing the whole app.
						sendRequest();
						Intent in = new Intent();
						in.setClass(MinePage.this, LoginActivity.class);
						startActivity(in);
						extFlag = 0;
						finish();

					}
				});

				// 取消
				Button cancle = (Button) CustomView.findViewById(R.id.cancle);
				cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}

					}
				});
			}
		});

	}

	/**
	 * Also stores the inflated view in CustomView, which the exit listener needs to find the exit,
	 * restart and cancel buttons.
	 */
	protected AlertDialog.Builder myBuilder(MinePage dialogWindows) {
		// 创建一个LayoutInflater
		LayoutInflater inflater = getLayoutInflater();
		// The second argument picks the device's default dark dialog theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogWindows, AlertDialog.THEME_DEVICE_DEFAULT_DARK); // 先得到构造器

		CustomView = inflater.inflate(R.layout.dialog, null);

		return builder.setView(CustomView); // 设置视图
	}

	/*
	 * 拍照上传
	 */

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// The popup is closed before either intent starts, whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:// 拍照
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size picture to avatarImage.jpg in external storage,
				// and the TAKE branch of onActivityResultMy reads the same path, so both names
				// must match.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
				// Started through the parent activity, so Android delivers the result to the
				// parent and not to this page's onActivityResult; onActivityResultMy handles the
				// request codes used here.
				getParent().startActivityForResult(intentFromCapture,
						REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:// 从相册中选择
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				getParent()
						.startActivityForResult(intentFromGallery,
								REQUESTCODE_PICK);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 图像显示
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResultMy(int requestCode, int resultCode, Intent data) {
		// On cancel the PICK branch gets null data, and data.getData() throws the
		// NullPointerException caught below. The TAKE branch checks resultCode instead, because it
		// reads the file and not data. The CUTTING branch skips a null intent.
		switch (requestCode) {
		case REQUESTCODE_PICK:
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}
			break;
		case REQUESTCODE_TAKE:
			if (resultCode != RESULT_CANCELED) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(temp));
			}

			break;
		case REQUESTCODE_CUTTING:
			if (data != null) {
				// 裁剪的结果处理
				setPicToView(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks a crop activity for a 1:1 region scaled to 300×300 and returned as a bitmap in the
	 * result extras (return-data); setPicToView reads it under "data" when the REQUESTCODE_CUTTING
	 * result comes back through the parent.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		getParent().startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	private int extFlag = 0;
	public static final int MIN_CLICK_DELAY_TIME = 900;

	/**
	 * 头像显示
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// Without extras nothing happens and no dialog opens; otherwise the bitmap and its saved
		// path are stored for the thread and the rounded image is shown at once.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			bitmapcach = photo;
			urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
			// 显示图像
			img_title.setImageBitmap(getRoundedCornerBitmap(photo));
			pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
			// The dialog is already open at this point, so this branch must close it before
			// returning.
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, "还没有设置上传服务器的路径！",
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				return;
			}
			// 开启一个新线程，上传图片
			new Thread(uploadImageRunnable).start();
		}
	}

	/**
	 * 上传到服务器
	 */
	Runnable uploadImageRunnable = new Runnable() {

		@Override
		public void run() {
			// textParams stays empty, so NetUtil writes only the image part before paramsEnd ends
			// the body.
			Map<String, String> textParams = new HashMap<String, String>();
			Map<String, File> fileparams = new HashMap<String, File>();
			resultStr = "";
			try {
				// 上传文件
				convertIconToString(bitmapcach);
				String fname = MinePage.this.getString(R.string.pic_IP) + ":"
						+ MinePage.this.getString(R.string.pic_port)
						+ MinePage.this.getString(R.string.pic_context);
				// The host part is pic_IP:pic_port followed by pic_context, all from string
				// resources; the boolean true is added as the text "true", and userId is appended
				// as text, which gives "null" when it was never set.
				String urlStr = "http://" + fname
						+ "/platform/upload/uploadFile?" + "folder=" + "3"
						+ "&saveMode=" + true + "&refid=" + userId;
				URL url = new URL(urlStr);
				int res = 0;
				// Points at the copy saved by setPicToView, which is sent under the form field
				// name "image".
				File file = new File(urlpath);

				fileparams.put("image", file);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// The limit of 5000 ms applies to connecting only.
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true); // 允许输出流
				conn.setRequestMethod("POST"); // 请求方式
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestProperty("Charset", "UTF-8"); // 设置编码
				conn.setRequestProperty("ser-Agent", "Fiddler");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=--my_boundary--");

				OutputStream os = conn.getOutputStream();
				DataOutputStream ds = new DataOutputStream(os);
				NetUtil.writeStringParams(textParams, ds);
				NetUtil.writeFileParams(fileparams, ds);
				NetUtil.paramsEnd(ds);
				// Closing the stream ends the body before getResponseCode reads the server's
				// reply.
				os.close();
				// 对返回码进行判断,返回200说明服务器端响应成功
				res = conn.getResponseCode();
				if (res == HttpURLConnection.HTTP_OK) {
					BufferedReader br = null;
					StringBuffer responseBuf = new StringBuffer();

					br = new BufferedReader(new InputStreamReader(conn
							.getInputStream(), "utf-8"));
					// Lines are joined without their line breaks, and resultHandler parses the
					// whole string as one JSON object.
					for (String line = null; (line = br.readLine()) != null;) {
						responseBuf.append(line);
					}
					br.close();
					resultStr = responseBuf.toString();

				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "请求URL失败！", Toast.LENGTH_SHORT)
									.show();
						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent on success and on failure alike, so the dialog always closes. On failure
			// resultStr stays empty, and the handler's parse fails and changes nothing.
			resultHandler.sendEmptyMessage(110);
			return;
		}
	};
	/**
	 * Created while the activity is being built, so handleMessage runs on the main looper, where
	 * the dialog and views may be touched.
	 */
	Handler resultHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				pd.dismiss();
				try {
					// Any parse failure, including the empty string left by a failed upload, jumps
					// to the catch before id or the stored file name change.
					JSONObject retCtnJsonObj = new JSONObject(resultStr);
					RegistData regData = (RegistData) JSONParseUtil
							.reflectObject(RegistData.class, retCtnJsonObj);
					id = regData.getId();
					// The avatar is reloaded from the server URL and kept as "fileName", and then
					// saveFile links the upload id to the user.
					initHeadImg(regData.getUrl().toString());
					SharedPrefsUtil.putStringValue(mContext, "fileName", regData.getUrl().toString());
					saveFile();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * 转换图片成base64编码
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String convertIconToString(Bitmap bitmap) {
		// Compresses losslessly to PNG, where the quality value 100 has no effect, and returns the
		// bytes as Base64 text, which the DEFAULT flag wraps with line breaks.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}

	// 画圆形图片的办法
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = null;

		// Both branches shrink the larger side to the smaller one, so the output is always a
		// square; for example, 300×200 becomes 200×200.
		if (width >= 180 && height >= 180) {
			if (width > height) {
				width = height;
			} else {
				height = width;
			}
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} else {
			if (width > height) {
				width = height;
			} else {
				height = width;

			}
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		// Uses width for both sides, which holds because width now equals height; the top-left
		// square of the source is copied.
		Rect rect = new Rect(0, 0, width, width);
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		// ---
		int roundPx = (int) (Math.sqrt(width * width * 2.0) * 3.0 / 4.0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap only where the circle was painted; the rest stays transparent
		// from drawARGB.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 删除头像图片 pic:图片名
	 */
	protected void deleteHeadImg(String pic) {

		// Removes only the local cache file, named by the full URL with every "/" removed, under
		// stjxc/image/cacheFile in external storage.
		String fullUrl = "http://" + this.getString(R.string.pic_IP) + ":"
				+ this.getString(R.string.pic_port)
				+ this.getString(R.string.pic_context)
				+ "/upload/headImg/" + pic;

		File cacheFile = new File(Environment.getExternalStorageDirectory()
				+ "/stjxc/image/cacheFile");
		File imageCache = new File(cacheFile.getPath() + "/"
				+ fullUrl.replace("/", ""));
		if (imageCache.exists()) {
			imageCache.delete();
		}
	}

	/**
	 * 头像图片初始化
	 */
	protected void initHeadImg(final String pic) {
		URL imageUrl;
		String fullUrl =  "http://" + this.getString(R.string.pic_IP) + ":"
		+ this.getString(R.string.pic_port)
		+ this.getString(R.string.pic_context) + pic;
		// The URL above is built first, but nothing uses it when pic is empty or the text "null",
		// because the method returns here.
		if (StringUtil.isEmpty(pic)||"null".equals(pic)){
			return;
		}
		try {
			imageUrl = new URL(fullUrl);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The cache key is the URL with each "/" removed, the same naming rule deleteHeadImg uses;
		// a null bitmap shows the default avatar drawable.
		ImageUtils.onLoadImage(fullUrl.replace("/", ""), imageUrl,
				new ImageUtils.OnLoadImageListener() {

					@Override
					public void OnLoadImage(final Bitmap bitmap, String bitmapPath) {
						if (bitmap != null) {
							img_title
									.setImageBitmap(getRoundedCornerBitmap(bitmap));
						} else {
							img_title.setImageResource(R.drawable.icon_yx_grzx_tx_def);
						}

					}
				});

	}

	// 保存
	private void saveFile() {
		// Needs id from resultHandler and userId from initdata, so it can only run after a parsed
		// upload reply; the reply goes to the inherited handler.
		Map<String, String> params = new HashMap<String, String>();
		params.put("businessId", userId);
		params.put("id", id);
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT,
				"/platform/upload", "saveBusId", params, RequestMethod.POST, RegistData.class);
	}

	@Override
	protected void sendRequest() {
		// Posts loginOut with no parameters; both exit-dialog paths call it before the page
		// closes.
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT,
				"/xyplus/sh/app", "loginOut", null, RequestMethod.POST, RegistData.class);
	}

	@Override
	protected void dataHandle(Object data) {
		if (data != null && data instanceof RegistData) {
			RegistData regData = (RegistData) data;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Re-reads the stored user info and reloads the avatar, which is the same work onCreate does
	 * through initdata.
	 */
	public void shuaxin() {
		initdata();
	}
}
