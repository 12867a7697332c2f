/*
 * Builds a feedback screen where the user writes a suggestion and attaches photos from the camera
 * or gallery. Each chosen image is downsampled, uploaded as a multipart POST on a background
 * thread, and handler1 turns the server reply into a picture id before initpic rebuilds the grid.
 * Saving posts the text through DataDao. dataHandle then takes the returned business id, joins the
 * ids of the uploaded pictures with ";" and calls sendRequest to link them. The fields picId,
 * photo, ufId, list and the adapter's list are shared across these steps, so picId must be set
 * before an upload finishes.
 */
package com.zalnolia.business.settingActivity.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.settingActivity.adpter.PicListAdapter;
import com.zalnolia.business.settingActivity.entity.PicClass;
import com.zalnolia.business.settingActivity.uploadpic.FileUtil;
import com.zalnolia.business.settingActivity.uploadpic.NetUtil;
import com.zalnolia.business.settingActivity.uploadpic.SelectPicPopupWindow;
import com.zalnolia.business.settingActivity.view.PicView;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.DateTimePickDialogUtil2;
import com.zalnolia.sdk.util.HttpRequestUtil;
import com.zalnolia.sdk.util.ImageLoader;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SuggestedFeedback extends ListActivity {
	
	private TextView tv_time;
	private TextView tv_submit,tv_save;
	private ImageView img_filepic,img_filezxj;
	private TextView tv_type,subtitle,tv_code;
	private TextView tv_zrn;
	private EditText et_name,et_phone,et_remark;
	private ImageView img_file;
	private SelectPicPopupWindow menuWindow;
	/**
	 * id holds the business id returned by a save and is sent as businessId in sendRequest; itemId
	 * comes from the launching intent and selects an existing item to load.
	 */
	private String id,itemId,modifyFlag,dutyUserId,dutyUserName,phone;
	private String typeId;
	private String typeName;
	private String typeCode;
	/**
	 * is_submit "1" locks the photos: getView hides the delete control and ignores cell taps.
	 */
	private String is_submit;
	private String ufId;
	/**
	 * An empty picId means the next upload adds a new picture; a non-empty one names the picture
	 * being replaced or deleted.
	 */
	private String picId;
	private String saveStatu;
	/**
	 * Most recently decoded bitmap; initpic reads it when adding or replacing a picture.
	 */
	private Bitmap photo;
	private LinearLayout linear_save;
	private ImageLoader il;

	/** 请求码：拍照 */
	public static final int REQUESTCODE_TAKE = 1;
	/** 请求码：相册 */
	public static final int REQUESTCODE_PICK = 0;
	/** 请求码：剪切 */
	public static final int REQUESTCODE_CUTTING = 2;
	/*上传图片*/
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	// 两次点击按钮之间的最小点击间隔（毫秒）
	public static final int MIN_CLICK_DELAY_TIME = 900;
	/**
	 * Path of the file the upload runnable sends.
	 */
	private String urlpath;
	private static ProgressDialog pd;
	/**
	 * This field is only tested for emptiness before an upload starts; the runnable builds its own
	 * local URL.
	 */
	private String imgUrl = "http://";
	/**
	 * Written by the upload thread and read by handler1 after message 110.
	 */
	private String resultStr = "";
	/**
	 * list keeps pictures in the order they were added; list2 is a reversed copy that is appended
	 * to the adapter.
	 */
	private List<PicClass> list = new ArrayList<PicClass>();
	private List<PicClass> list2 = new ArrayList<PicClass>();
	private PicListAdapter adapter;
	private GridView grid_pic;
	/**
	 * When set to 1, the next initpic removes picId instead of adding or replacing, then resets
	 * the flag.
	 */
	private int delPic = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_xml_suggested_feedback);
		bindData();
		bindListener();
	}
	public void back_bt(View view){
		finish();
	}
	
	@Override
	protected void bindData() {
		linear_save = (LinearLayout) findViewById(R.id.linear_save);
		img_filepic = (ImageView) findViewById(R.id.img_filepic);
		img_filezxj = (ImageView) findViewById(R.id.img_filezxj);
		img_file = (ImageView) findViewById(R.id.img_file);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_submit  = (TextView) findViewById(R.id.tv_submit);
		tv_save  = (TextView) findViewById(R.id.tv_save);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_zrn = (TextView) findViewById(R.id.tv_zrn);
		subtitle = (TextView) findViewById(R.id.subtitle);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_remark = (EditText) findViewById(R.id.et_remark);
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		modifyFlag = intent.getStringExtra("modifyFlag");
		grid_pic = (GridView) findViewById(R.id.grid_pic);
		// The trailing null item that initpic appends makes getItemAtPosition return null, so that
		// cell gets no click handlers.
		adapter = new PicListAdapter(mContext,SuggestedFeedback.this){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				if(grid_pic.getItemAtPosition(position)!=null){
					final LinearLayout linear_del_pic = (LinearLayout) view.findViewById(R.id.linear_del_pic);
					final PicView pv = (PicView)view.getTag();
					if("1".equals(is_submit)){//已经提交 ，不能删除照片
						linear_del_pic.setVisibility(View.GONE);
					}
					linear_del_pic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// initpic re-adds the whole list with addAll, so the adapter list is
							// cleared first to avoid duplicates. delPic and picId are set before
							// initpic so it removes this entry.
							delPic = 1 ;
							if(adapter.getList()!=null){
								adapter.getList().clear();
							}
							picId = pv.getId().getText().toString();
							delectItemPic(picId);
							initpic();
						}
					});
					
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a cell starts a replacement: picId stays set, so handler1
							// deletes the old server file and initpic swaps in the new bitmap.
							if(!"1".equals(is_submit)){
								if(adapter.getList()!=null){
									adapter.getList().clear();
								}
								picId = pv.getId().getText().toString();
								menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
								menuWindow.showAtLocation(findViewById(R.id.mainLayout),
										Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						} 
					});
				}
				return view;
			} 
		};
		grid_pic.setAdapter(adapter);
		// With an itemId the existing item is loaded; any modifyFlag other than "1" makes the
		// screen read-only.
		if(!StringUtil.isEmpty(itemId)){
			getItemInfo();
			if(!"1".equals(modifyFlag)){
				is_submit = "1";
				img_file.setVisibility(View.GONE);
				img_filepic.setVisibility(View.GONE);
				img_filezxj.setVisibility(View.GONE);
				tv_save.setVisibility(View.GONE);
				tv_submit.setVisibility(View.GONE);
				tv_type.setEnabled(false);
				tv_time.setEnabled(false);
				tv_zrn.setEnabled(false);
			}else{
				is_submit = "0";
			}
		}else{
			// initpic runs before any photo is chosen, so the grid starts out holding its trailing
			// null item.
			initpic();
			img_file.setVisibility(View.VISIBLE);
			img_filepic.setVisibility(View.VISIBLE);
			img_filezxj.setVisibility(View.VISIBLE);
			tv_save.setVisibility(View.VISIBLE);
			tv_submit.setVisibility(View.VISIBLE);
			tv_type.setEnabled(true);
			tv_time.setEnabled(true);
			tv_zrn.setEnabled(true);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        switch (requestCode) {
	        // The camera writes to the fixed file that itemsOnClick passes as EXTRA_OUTPUT, so
	        // both places must use IMAGE_FILE_NAME.
	        case REQUESTCODE_TAKE:
		        //图片名称不能变，否则照相成功后找不到图片  
	        	if (resultCode != RESULT_CANCELED) {
	        		File temp = new File(Environment  
	   	                    .getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
	        		setPicToView(Uri.fromFile(temp));
			    }
		        break;
	        // A cancelled pick can return null data; the resulting NullPointerException is caught
	        // and nothing is uploaded.
	        case REQUESTCODE_PICK:
				try {
					setPicToView(data.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
	        // Result 1199 carries a file path string in the "paths" extra rather than a Uri.
	        case 1199:
				if (data != null) {
					String paths = data
							.getStringExtra("paths");
					setPicToView2(paths);
				}
				break;
	        case 1198:
	        	if(data != null){
	        		typeId = data.getStringExtra("typeId");
	        		typeName = data.getStringExtra("typeName");
	        		typeCode = data.getStringExtra("typeCode");
	        		tv_type.setText(typeName);
	        		tv_code.setText(typeCode);
	        	}
	        	break;
	        // The string "null" is treated like an empty phone and clears the field. This case has
	        // no break and falls into default, which only breaks.
	        case 1178:
	        	if(data != null){
	        		dutyUserId = data.getStringExtra("leaderUserId");
					dutyUserName = data.getStringExtra("leaderUserName");
					phone = data.getStringExtra("phone");
					tv_zrn.setText(dutyUserName);
					if(StringUtil.isEmpty(phone)||"null".equals(phone)){
						et_phone.setText("");
	        		}else{
	        			et_phone.setText(phone);
	        		}
	        	}
        	default:
	        	break;
        }
    }
	
	/** 
	 * 裁剪图片方法实现 
	 * @param uri 
	 */ 
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 300x300, with the bitmap returned inline and the result
		// code REQUESTCODE_CUTTING.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁  
		intent.putExtra("crop", "true"); 

		// aspectX aspectY 是宽高的比例 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 

		// outputX,outputY 是剪裁图片的宽高 
		intent.putExtra("outputX", 300); 
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	private void setPicToView2(String uri) {
		if(uri != null) {
			ContentResolver cr = getContentResolver();
			try{
				 DisplayMetrics dm = new DisplayMetrics();   
				 getWindowManager().getDefaultDisplay().getMetrics(dm);  
				 InputStream is = new FileInputStream(uri);
				 //动态计算压缩比例 
				 float hh = dm.heightPixels;// 屏幕可用高度   
				 float ww = dm.widthPixels;// 屏幕可用宽度
				 //数字越大读出的图片占用的heap必须越小,不然总是溢出
				 BitmapFactory.Options newOpts = new BitmapFactory.Options();
				 // The image size is read from outWidth/outHeight after this first decode.
				 BitmapFactory.decodeStream(is,null,newOpts);
				 is.close();
				 //获取原始图片的宽度和高度   
				 int width = newOpts.outWidth;
				 int height = newOpts.outHeight;
				 int be;
				 // Example: on a 1080x1920 screen a 4000x3000 image gives scale 4000/1080≈3.70,
				 // log2≈1.89, ceil 2, so be=4 and it decodes at 1000x750. A 500x900 image fits
				 // within half the screen, so be=1. Ratios below 1 round to exponent 0, which also
				 // gives 1.
				 if (width <= ww/2 && height <= hh/2) {   
					 be = 1;
				 }else{
					 //按长边计算压缩比例，取不小于该比例的2的幂
					 double scale = width >= height ? width/ww : height/hh;
					 be = (int)Math.pow(2.0, Math.ceil(Math.log(scale)/Math.log(2.0)));
				 }   
				 newOpts.inSampleSize = be;
				 // bitmapcach keeps the decoded bitmap for the upload runnable.
				 photo = BitmapFactory.decodeFile(uri,newOpts);
				 bitmapcach = photo;
			 }catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Here the original file itself is uploaded, not the downsampled bitmap, whereas
			// setPicToView uploads a re-saved copy.
			urlpath = uri;
			// pd is dismissed by handler1 when the runnable posts message 110.
			pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, "还没有设置上传服务器的路径！",
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else {
				// The network upload runs off the UI thread.
				new Thread(uploadImageRunnable).start();
			}
		}
	}
	
	/** 
	 * 读取选中的图片，保存为临时文件并上传
	 * @param uri 
	 */ 
	private void setPicToView(Uri uri) {
		if(uri != null) {
			ContentResolver cr = getContentResolver();
			try{
				 DisplayMetrics dm = new DisplayMetrics();   
				 getWindowManager().getDefaultDisplay().getMetrics(dm);  
				 //动态计算压缩比例 
				 float hh = dm.heightPixels;// 屏幕可用高度   
				 float ww = dm.widthPixels;// 屏幕可用宽度
				 //数字越大读出的图片占用的heap必须越小,不然总是溢出
				 BitmapFactory.Options newOpts = new BitmapFactory.Options();
				 // The stream is opened twice because the first pass consumes it just to learn the
				 // dimensions.
				 InputStream in = cr.openInputStream(uri);
				 BitmapFactory.decodeStream(in,null,newOpts);
				 in.close();
				 //获取原始图片的宽度和高度   
				 int width = newOpts.outWidth;
				 int height = newOpts.outHeight;
				 int be;
				 if (width <= ww/2 && height <= hh/2) {   
					 be = 1;
				 }else{   
					 //按长边计算压缩比例，取不小于该比例的2的幂
					 double scale = width >= height ? width/ww : height/hh;
					 be = (int)Math.pow(2.0, Math.ceil(Math.log(scale)/Math.log(2.0)));
				 }  
				 newOpts.inSampleSize = be;
				 in = cr.openInputStream(uri);
				 photo = BitmapFactory.decodeStream(in,null,newOpts);
				 in.close();
				 bitmapcach = photo;
			 }catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// photo is null when the content cannot be decoded as an image, so nothing is saved or
			// uploaded.
			if (photo == null) {
				return;
			}
			
			// The downsampled bitmap is written to temphead.jpg, and that path becomes the file
			// sent by the upload runnable.
			urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
			pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, "还没有设置上传服务器的路径！",
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else {
				new Thread(uploadImageRunnable).start();
			}
		}
	}	
	
	/** 
     * 把Bitmap转为Base64字符串
     */ 
    public static String convertIconToString(Bitmap bitmap)
    {
    // 按PNG格式压缩为byte[]
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT inserts line
	    // breaks into the output.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    byte[] appicon = baos.toByteArray();// 转为byte数组
	    return Base64.encodeToString(appicon, Base64.DEFAULT);
    }
    
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
    	Bitmap output = null;
    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();
    	if (width >= 180 && height >= 180) {
    		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	} else {
    		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	}
    	Canvas canvas = new Canvas(output);

    	final Paint paint = new Paint();
    	final Rect rect = new Rect(0, 0, width, height);
    	final RectF rectF = new RectF(rect);

    	paint.setAntiAlias(true);
    	canvas.drawARGB(0, 0, 0, 0);
    	// The radius depends on width only. Example: width 200 gives sqrt(80000)≈282.8, times 3/4,
    	// which is 212.
    	int roundPx = (int) (Math.sqrt(width * width * 2.0) * 3 / 4);
    	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    	// With SRC_IN the bitmap is kept only where the rounded shape was painted, so the corners
    	// stay transparent.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(bitmap, rect, rect, paint);

    	return output;
    }
    
    Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			Map<String, String> paramsMap = new HashMap<String, String>();
			Map<String, File> files = new HashMap<String, File>();
			resultStr = "";
			try {
				convertIconToString(bitmapcach);
				// The upload address is built from string resources plus a fixed path and query.
				String imgUrl = "http://"
						+ getString(R.string.pic_IP) + ":" + getString(R.string.pic_port)+ getString(R.string.pic_context)
						+ "/platform/upload/uploadFile?folder=3&saveMode=true";
				URL url = new URL(imgUrl);

				// The Content-Type header below announces this boundary, which separates the parts
				// of the body.
				String BOUNDARY = "--my_boundary--"; // 请求消息头
				String MULTIPART_FROM_DATA = "multipart/form-data";
				files.put("image", new File(urlpath));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true);// 允许输出
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("ser-Agent", "Fiddler");
				// The first cookie in HttpRequestUtil.cookieStore is sent as the session id.
				conn.setRequestProperty("Cookie", "JSESSIONID="
						+ HttpRequestUtil.cookieStore.getCookies().get(0)
								.getValue());
				// 设置文件类型：
				conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
						+ "; boundary=" + BOUNDARY);
				// 请求正文信息
				OutputStream os = conn.getOutputStream();
				DataOutputStream ds = new DataOutputStream(os);
				// The string-parameter map is empty here. The file part and the closing boundary
				// follow, in that order.
				NetUtil.writeStringParams(paramsMap, ds);
				NetUtil.writeFileParams(files, ds);
				NetUtil.paramsEnd(ds);
				os.close();
				// 判断请求是否成功
				int code = conn.getResponseCode();
				// On 200 the whole body is read into resultStr; other codes show a toast through
				// runOnUiThread, because a toast must be shown on the UI thread.
				if (code == HttpURLConnection.HTTP_OK) {
					StringBuffer resultBuffer = new StringBuffer();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream(),
									"utf-8"));
					while (true) {
						String line = br.readLine();
						if (line == null) {
							break;
						}
						resultBuffer.append(line);
					}
					br.close();
					resultStr = resultBuffer.toString();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext,"请求URL失败！",  Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is sent after success, after a bad status and after any exception, so the
			// dialog is dismissed in every case; an empty resultStr makes JSONObject throw inside
			// handler1, where it is caught.
			handler1.sendEmptyMessage(110);
		}
	};
	/**
	 * This field is initialised with the activity, so the callback runs on the thread that created
	 * it, here the main thread.
	 */
	Handler handler1 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				pd.dismiss();
				try {
					JSONObject retCtnJsonObj = new JSONObject(resultStr);
					RegistData rd = (RegistData) JSONParseUtil
							.reflectObject(RegistData.class, retCtnJsonObj);
					// The new server file id becomes ufId, which initpic assigns to a newly added
					// picture.
					ufId = rd.getId().toString();
					// On a replacement the old file is deleted on the server and its entry is
					// removed from the adapter list before the grid is rebuilt.
					if(!StringUtil.isEmpty(picId)){
						delectItemPic(picId);
						for (int i = 0; i < adapter.getList().size(); i++) {
							PicClass pc = (PicClass) adapter.getList().get(i);
							if (pc.getId().equals(picId)) {
								adapter.getList().remove(i);
							}
						}
					}
					initpic();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				default:
					break;
			}
	        // Returning false also lets the Handler run its own handleMessage after this callback.
	        return false;
	    }
    });
    //背景图片保存
    private Bitmap bitmapcach;

	/**
	 * 实现类，响应按钮点击事件
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.takePhotoBtn:// 拍照
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
	
					// EXTRA_OUTPUT makes the camera save the full image to the fixed file that the
					// REQUESTCODE_TAKE branch reads.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
	
					startActivityForResult(intentFromCapture,
							REQUESTCODE_TAKE);
					break;
				case R.id.pickPhotoBtn:// 从相册中去获取
					Intent intentFromGallery = new Intent(
							Intent.ACTION_PICK, null);
					intentFromGallery
							.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
					startActivityForResult(intentFromGallery,
							REQUESTCODE_PICK);
					break;
				default:
					break;
			}
		}
	};

	protected void initpic() {
		// Delete branch: entries matching picId are dropped by index.
		if(delPic == 1 ){
			delPic = 0;
			for (int i = 0; i < list.size(); i++) {
				PicClass pc = list.get(i);
				if (picId.equals(pc.getId())) {
					list.remove(i);
				}
			}
			// Entries with an empty id act as a placeholder slot. If a deletion leaves four
			// entries and the first has an id, an empty-id entry is put back at the front.
			if(list.size() == 4 ){
				PicClass pc = list.get(0);
				if(!StringUtil.isEmpty(pc.getId())){
					PicClass pcNew = new PicClass();
					pcNew.setId("");
					list.add(0, pcNew);
				}
			}
		}else{
			// Add branch: the new bitmap is appended under the id returned by the upload.
			if (StringUtil.isEmpty(picId)) {
				PicClass pc = new PicClass();
				pc.setPic(photo);
				pc.setId(ufId);
				list.add(pc);
			} else {
				// Replace branch: the matching entry gets the new bitmap and its stored url is
				// cleared.
				for (int i = 0; i < list.size(); i++) {
					PicClass pc = list.get(i);
					if (picId.equals(pc.getId())) {
						pc.setPic(photo);
						pc.setUrl("");
					}
				}
			}
			// Once there are more than five entries, every empty-id entry is removed. For example,
			// six entries with one placeholder become five. The scan runs backward so removals
			// don't shift indices that have not been visited yet.
			if (list.size() > 5) {
				for (int i = list.size() - 1; i >= 0; i--) {
					PicClass pc = list.get(i);
					if (StringUtil.isEmpty(pc.getId())) {
						list.remove(i);
					}
				}
			}
		}
		// Reversing puts the most recently added pictures first in the grid.
		list2 = new ArrayList<PicClass>();
		for (int i = list.size() - 1; i >= 0; i--) {
			PicClass pc = list.get(i);
			list2.add(pc);
		}
		// The trailing null entry is removed before new items are appended; remove(Object) drops
		// only the first match.
		if (adapter.getList().contains(null)) {
			adapter.getList().remove(null);
		}
		// addAll appends to whatever the adapter list already holds, which is why every picker
		// click clears it first.
		adapter.getList().addAll(list2);
		adapter.setHaveMore(false);
		// A null is appended as the last item; getView gives it no click handlers.
		adapter.getList().add(null);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void bindListener() {
		// Opens the history screen with cbFlag "2".
		subtitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("cbFlag", "2");
				intent.setClass(SuggestedFeedback.this, ProgressFeedbackHIstory.class);
				startActivity(intent);
			}
		});
		
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil2 datepick = new DateTimePickDialogUtil2(
					SuggestedFeedback.this, null);
			datepick.dateTimePicKDialog(tv_time, 3);
			}
		});
		/** 提交建议*/
		tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveStatu is "1" for submit and "0" for the save button below; both paths go
				// through saveSuggested.
				saveStatu = "1";
				saveSuggested();
			}
		});
		img_filepic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter.getList()!=null){
					adapter.getList().clear();
					}
				// Clearing picId makes the next upload add a new picture rather than replace one.
				picId = "";
				menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
						menuWindow.showAtLocation(findViewById(R.id.mainLayout),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		img_filezxj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter.getList()!=null){
					adapter.getList().clear();
					}
				picId = "";
				menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
						menuWindow.showAtLocation(findViewById(R.id.mainLayout),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// This button only resets the adapter list and picId; it opens no picker.
		img_file.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter.getList()!=null){
					adapter.getList().clear();
					}
				picId = "";
			}
		});
		linear_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveStatu = "0";
				saveSuggested();
			}
		});
		/** 建议类型*/
		tv_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		/** 责任人*/
		tv_zrn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	// 保存
	protected void saveSuggested() {
		// Empty content stops the save before any request is sent.
		if(StringUtil.isEmpty(et_remark.getText().toString())){
			Toast.makeText(mContext, "建议内容不能空！", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("content", et_remark.getText().toString());
		params.put("origin", "1");
		DataDao.getInstance().requestData(this,handler,ResultDataMethod.OBJECT,
				"/xyplus/app","suggest",params, RequestMethod.POST,RegistData.class);
	}
	/**
	 * Requests the details of itemId through the shared handler.
	 */
	private void getItemInfo() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("id", itemId);
		DataDao.getInstance().requestData(this,handler,ResultDataMethod.OBJECT,
				"/app/oa/supervise","superviseTaskView",params, RequestMethod.POST,RegistData.class);
	}
	/**
	 * Asks the server to delete the uploaded file with the given id.
	 */
	protected void delectItemPic(String picId) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("id", picId);
		DataDao.getInstance().requestData(this,handler,ResultDataMethod.OBJECT,
				"/app/oa/supervise","deleteFile",params, RequestMethod.POST,RegistData.class);
	}
	/**
	 * Joins the non-empty picture ids with ";". For example, ids a and b give "a;b", which is sent
	 * together with the business id so the server links the files.
	 */
	@Override
	protected void sendRequest() {
		ufId = null;
		if(list != null ){
			for (int i = 0; i < list.size(); i++) {
				PicClass pc = list.get(i);
				if(!StringUtil.isEmpty(pc.getId())){
					if (StringUtil.isEmpty(ufId)) {
						ufId = pc.getId();
					} else {
						ufId = ufId + ";" + pc.getId();
					}
				}
			}
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("id", ufId);
		params.put("businessId", id);
		DataDao.getInstance().requestData(this,handler,ResultDataMethod.OBJECT,
				"/platform/upload","saveBusId",params, RequestMethod.POST,RegistData.class);
	}

	@Override
	protected void dataHandle(Object data) {
		if(data != null){
			RegistData registData = (RegistData)data;
			if("true".equals(registData.getSuccess())){
				if("成功".equals(registData.getMsg())){
					if(!StringUtil.isEmpty(registData.getData())){
						id = registData.getData().toString();
						ufId = null;
						if(list != null ){
							for (int i = 0; i < list.size(); i++) {
								PicClass pc = list.get(i);
								if(!StringUtil.isEmpty(pc.getId())){
									if (StringUtil.isEmpty(ufId)) {
										ufId = pc.getId();
									} else {
										ufId = ufId + ";" + pc.getId();
									}
								}
							}
						}
						// ufId stays null when no picture in list has an id, so there is nothing
						// to link.
						if(ufId == null){
							finish();
						}else{
							sendRequest();
						}
					}
				}else{
					// getMSG and getMsg are read separately: a delete confirmation is shown as a
					// toast, and a "保存成功" message closes the screen.
					if("删除成功".equals(registData.getMSG())){
						Toast.makeText(mContext, registData.getMSG(), Toast.LENGTH_SHORT).show();
					}else{
						if("保存成功".equals(registData.getMsg())){
							finish();
						}
					}
				}
			}else{
				// When success is not "true", the server message is shown to the user.
				Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
