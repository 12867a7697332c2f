/*
 * Lets a merchant view, edit, save and submit its registration record. On start it requests the
 * record and a dictionary of dropdown choices, and dataHandle fills the form and four spinners
 * from whichever reply arrives. Choosing a license, logo or poster image goes through a popup,
 * then the camera or gallery, then a downscaled decode, then a multipart upload on a worker
 * thread; handler1 stores the returned server path in the field that picFlag selects. Saving sends
 * every field with status "0"; submitting sends it with status "1" after a confirm dialog, and
 * each successful reply triggers a fresh load. A loaded record whose status is "1" is shown
 * read-only, and the flag extra picks the audited or plain endpoint pair for both loading and
 * saving.
 */
package com.zalnolia.business.merchantinformation.activity;

import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.login.entity.RegistDataO;
import com.zalnolia.business.merchantinformation.entity.SheQu;
import com.zalnolia.business.merchantinformation.entity.YunyingShanghu;
import com.zalnolia.business.settingActivity.uploadpic.FileUtil;
import com.zalnolia.business.settingActivity.uploadpic.NetUtil;
import com.zalnolia.business.settingActivity.uploadpic.SelectPicPopupWindow;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.HttpRequestUtil;
import com.zalnolia.sdk.util.ImageLoader;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.SharedPrefsUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户信息填写
 * 
 */

public class MerchantInfo extends ListActivity
{
    /**
     * The camera writes into this file in the external storage root, and the REQUESTCODE_TAKE
     * branch of onActivityResult rebuilds the same path to read it back. Both places must keep the
     * same name and directory.
     */
    private static final String IMAGE_FILE_NAME         = "avatarImage.jpg"; // 拍照临时文件名
    
    /**
     * onActivityResult also matches the literal codes 1133 and 1199, so any new request code has
     * to differ from 0, 1, 2, 1133 and 1199.
     */
    public static final int    REQUESTCODE_PICK        = 0;    // 相册选图标记
    public static final int    REQUESTCODE_TAKE        = 1;    // 相机拍照标记
    public static final int    REQUESTCODE_CUTTING     = 2;    // 图片裁切标记
    
    public static final int    MIN_CLICK_DELAY_TIME    = 900;  // 点击延迟
    
    private LinearLayout linear_xieyi;
    private LinearLayout linear_sc_yyzz, linear_sc_logo, linear_sc_fwxy;
    private LinearLayout linear_time, linear_examine, linear_class, linear_type, linear_leimu, linear_shequ;
    /**
     * In read-only mode these labels show "未上传" when the matching image is missing; in edit mode a
     * missing image hides its label instead.
     */
    private TextView tv_sc_yyzz, tv_sc_logo, tv_sc_fwxy;
    private TextView tv_time, tv_examine;
    private TextView subtitle, tv_submit;
    /**
     * et_shequ, et_class, et_type and et_leimu receive raw ids from the loaded record, but both
     * branches of dataHandle hide them, so the spinners carry the values the user edits.
     */
    private EditText et_name, et_shequ, et_code, et_username, et_class, 
    		et_type, et_leimu, et_contacts, et_phone, et_tel, et_chanpin, et_descrip, et_address;
    private TextView  tv_dw, tv_fwxy;
    private ImageView img_check;
    private ImageView img_shequ,img_class, img_type, img_leimu;
    private ImageView img_yyzz, img_logo, img_fwxy;
    private Spinner sp_shequ, sp_class, sp_type, sp_leimu;
    /**
     * Each list backs the spinner with the same suffix through its ArrayAdapter, so a spinner
     * position indexes straight into its list. SpinnerSelectedListener relies on that match.
     */
    private List<SheQu> listShequ, listLeimu, listType, listClass;
    private ArrayAdapter<SheQu> adapterspin_shequ, adapterspin_leimu, adapterspin_type, adapterspin_class;
    /**
     * Ids of the current dropdown choices. The record reply sets them, the spinner listener
     * overwrites them, and saveMyInfo sends them as cid, entCate, sort and entKind respectively.
     */
    private String strShequ, strLeimu, strType, strClass;
    /**
     * creditImage, logo and poster hold server-relative paths that get the url prefix. protocol is
     * "1" or "" from the checkbox or the record. status is set just before saving. id comes from
     * the loaded record and is sent back unchanged.
     */
    private String creditImage, logo, poster, protocol, status,flag,id,register;
    private ImageLoader il;
    /**
     * Filled only by the address picker result, so they stay null until it returns; saveMyInfo
     * puts them into the request as they are.
     */
    private String lat, lung;
    /**
     * A new popup is created on every upload-row click, and itemsOnClick dismisses whichever
     * instance is current.
     */
    private SelectPicPopupWindow menuWindow;
    
   
    /**
     * The order matters: bindData must find the views and create the lists before bindListener
     * attaches handlers to them and before any reply from sendRequest reaches dataHandle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yxs_xml_merchant_info_submit);
        
        bindData();
        bindListener();
        sendRequest();
    }
    
    /**
     * Takes a View so it can act as a click handler bound from the layout; it only closes the
     * screen.
     */
    public void back_bt(View view)
    {
        finish();
    }
    
    @Override
    protected void bindData()
    {
    	// Base for every server image path. The preview screen and ImageLoader prepend it to
    	// creditImage, logo and poster, and the upload endpoint is built from the same three
    	// resources.
    	url = "http://"+ getString(R.string.pic_IP)+":"+getString(R.string.pic_port)+getString(R.string.pic_context);
        
    	// flag "1" switches loading and saving to the audited endpoints and keeps the save button
    	// hidden. register "1" forces the submit button visible after each load.
    	flag=getIntent().getStringExtra("flag");
    	register=getIntent().getStringExtra("register");
    	il=new ImageLoader(mContext);
    	img_check=(ImageView) findViewById(R.id.img_check);
    	
        img_type=(ImageView) findViewById(R.id.img_type);
        img_class=(ImageView) findViewById(R.id.img_class);
        img_shequ=(ImageView) findViewById(R.id.img_shequ);
        img_leimu=(ImageView) findViewById(R.id.img_leimu);
        img_logo=(ImageView) findViewById(R.id.img_logo);
        img_yyzz=(ImageView) findViewById(R.id.img_yyzz);
        img_fwxy=(ImageView) findViewById(R.id.img_fwxy);
        
        sp_leimu=(Spinner) findViewById(R.id.sp_leimu);
        sp_type=(Spinner) findViewById(R.id.sp_type);
        sp_class=(Spinner) findViewById(R.id.sp_class);
        sp_shequ=(Spinner) findViewById(R.id.sp_shequ);
        
        linear_sc_fwxy=(LinearLayout) findViewById(R.id.linear_sc_fwxy);
        linear_sc_logo=(LinearLayout) findViewById(R.id.linear_sc_logo);
        linear_sc_yyzz=(LinearLayout) findViewById(R.id.linear_sc_yyzz);
        linear_examine=(LinearLayout) findViewById(R.id.linear_examine);
        linear_type=(LinearLayout) findViewById(R.id.linear_type);
        linear_class=(LinearLayout) findViewById(R.id.linear_class);
        linear_leimu=(LinearLayout) findViewById(R.id.linear_leimu);
        linear_shequ=(LinearLayout) findViewById(R.id.linear_shequ);
        linear_time=(LinearLayout) findViewById(R.id.linear_time);
        linear_xieyi=(LinearLayout) findViewById(R.id.linear_xieyi);
        
        tv_sc_fwxy=(TextView) findViewById(R.id.tv_sc_fwxy);
        tv_sc_logo=(TextView) findViewById(R.id.tv_sc_logo);
        tv_sc_yyzz=(TextView) findViewById(R.id.tv_sc_yyzz);
        tv_examine=(TextView) findViewById(R.id.tv_examine);
        subtitle=(TextView) findViewById(R.id.subtitle);
        tv_time=(TextView) findViewById(R.id.tv_time);
        tv_dw=(TextView) findViewById(R.id.tv_dw);
        tv_fwxy=(TextView) findViewById(R.id.tv_fwxy);
        tv_submit=(TextView) findViewById(R.id.tv_submit);
        
        et_name=(EditText) findViewById(R.id.et_name);
        et_shequ=(EditText) findViewById(R.id.et_shequ);
        et_code=(EditText) findViewById(R.id.et_code);
        et_username=(EditText) findViewById(R.id.et_username);
        et_class=(EditText) findViewById(R.id.et_class);
        et_type=(EditText) findViewById(R.id.et_type);
        et_leimu=(EditText) findViewById(R.id.et_leimu);
        et_contacts=(EditText) findViewById(R.id.et_contacts);
        et_phone=(EditText) findViewById(R.id.et_phone);
        et_tel=(EditText) findViewById(R.id.et_tel);
        et_address=(EditText) findViewById(R.id.et_address);
        et_descrip=(EditText) findViewById(R.id.et_descrip);
        et_chanpin=(EditText) findViewById(R.id.et_chanpin);
        
        // One listener class serves all four spinners and tells them apart by comparing the parent
        // view.
        sp_shequ.setOnItemSelectedListener(new SpinnerSelectedListener());
        sp_type.setOnItemSelectedListener(new SpinnerSelectedListener());
        sp_class.setOnItemSelectedListener(new SpinnerSelectedListener());
        sp_leimu.setOnItemSelectedListener(new SpinnerSelectedListener());
       
        // The lists are created here, before any request is sent, so dataHandle can always clear
        // and refill them.
        listShequ=new ArrayList<SheQu>();
        listLeimu=new ArrayList<SheQu>();
        listClass=new ArrayList<SheQu>();
        listType=new ArrayList<SheQu>();
    }
    
    
    @Override
    protected void bindListener()
    {
    	// fwxyFlag tracks the checkbox state and protocol mirrors it for saving. For example, the
    	// first tap gives fwxyFlag 1 and protocol "1", and a second tap gives 0 and "".
    	img_check.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				if(fwxyFlag==0){
					fwxyFlag=1;
					protocol = "1";
					img_check.setImageResource(R.drawable.btn_check_on_holo_light);
				}else{
					fwxyFlag=0;
					protocol = "";
					img_check.setImageResource(R.drawable.btn_check_off_holo_light);
				}
				
			}
    	});
    	
    	tv_fwxy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MerchantInfo.this, ServiceAgreement.class));
			}
		});
    	// Each arrow icon opens its spinner's dropdown by clicking the spinner from code. In
    	// read-only mode the icons are disabled together with the spinners.
    	img_shequ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				sp_shequ.performClick();
			}
		});
    	img_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				sp_class.performClick();
			}
		});
    	img_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				sp_type.performClick();
			}
		});
    	img_leimu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				sp_leimu.performClick();
			}
		});
    	// picFlag records which image the next upload fills: 1 for the license, 2 for the logo, 3
    	// for the poster. It is set before the popup opens because the upload result only arrives
    	// later in handler1, which reads it and resets it to 0.
    	linear_sc_yyzz.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				picFlag=1;
				menuWindow = new SelectPicPopupWindow(mContext,itemsOnClick);
				menuWindow.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
    	
    	linear_sc_logo.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				picFlag=2;
				menuWindow = new SelectPicPopupWindow(mContext,itemsOnClick);
				menuWindow.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
    	
    	linear_sc_fwxy.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				picFlag=3;
				menuWindow = new SelectPicPopupWindow(mContext,itemsOnClick);
				menuWindow.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
    	// Request code 1133 matches the onActivityResult branch that copies lat, lung and the
    	// address text back into this form.
    	et_address.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent();
				intent.setClass(MerchantInfo.this, SearchPoiActivity.class);
				startActivityForResult(intent, 1133);
			}
		});
    	
    	// Each preview joins the url base with the stored relative path and passes the result to
    	// ImageShow as the imgUrl extra.
    	img_logo.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent();
				intent.putExtra("imgUrl", url + logo);
				intent.setClass(MerchantInfo.this, ImageShow.class);
				startActivity(intent);
			}
		});
    	img_yyzz.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent();
				intent.putExtra("imgUrl", url + creditImage);
				intent.setClass(MerchantInfo.this, ImageShow.class);
				startActivity(intent);
			}
		});
    	img_fwxy.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent();
				intent.putExtra("imgUrl", url + poster);
				intent.setClass(MerchantInfo.this, ImageShow.class);
				startActivity(intent);
			}
		});
    	
    	// Draft save. The first failing check shows a toast and stops, in this order: legal
    	// representative, class, type, category, contact, products, description, license, poster.
    	// Company name, phones, address, logo and the agreement box are not checked. On success
    	// status becomes "0" and the save runs with no confirmation.
    	subtitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtil.isEmpty(et_username.getText().toString())){
					Toast.makeText(mContext, "法人姓名不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(strClass)){
					Toast.makeText(mContext, "企业分类不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(strType)){
					Toast.makeText(mContext, "商户类型不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(strLeimu)){
					Toast.makeText(mContext, "经营类目不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_contacts.getText().toString())){
					Toast.makeText(mContext, "联系人不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_chanpin.getText().toString())){
					Toast.makeText(mContext, "主营产品不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_descrip.getText().toString())){
					Toast.makeText(mContext, "商户介绍不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(creditImage)){
					Toast.makeText(mContext, "请上传营业执照！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(poster)){
					Toast.makeText(mContext, "请上传活动海报！", Toast.LENGTH_SHORT).show();
				}else{
					status="0";
					saveMyInfo();
				}
			}
		});
    	// Submit runs the same checks in the same order as the draft save, so the two chains have
    	// to be edited together. Passing opens the confirm dialog instead of saving directly.
    	tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtil.isEmpty(et_username.getText().toString())){
					Toast.makeText(mContext, "法人姓名不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(strClass)){
					Toast.makeText(mContext, "企业分类不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(strType)){
					Toast.makeText(mContext, "商户类型不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(strLeimu)){
					Toast.makeText(mContext, "经营类目不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_contacts.getText().toString())){
					Toast.makeText(mContext, "联系人不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_chanpin.getText().toString())){
					Toast.makeText(mContext, "主营产品不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(et_descrip.getText().toString())){
					Toast.makeText(mContext, "商户介绍不能为空！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(creditImage)){
					Toast.makeText(mContext, "请上传营业执照！", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isEmpty(poster)){
					Toast.makeText(mContext, "请上传活动海报！", Toast.LENGTH_SHORT).show();
				}else{
					showMyDialog();
				}
			}
		});
    
    }
    
    /**
     * status must be set before saveMyInfo reads it, so the confirm button sets "1" first. Cancel
     * leaves status as it was. Outside taps are disabled, so the user has to pick a button.
     */
    protected void showMyDialog(){
    	dialog = new Dialog(mContext, R.style.NoBackGroundDialog);
		dialog.setContentView(R.layout.dialog_dk_sure);
		
		Button bt_sure=(Button) dialog.findViewById(R.id.bt_sure);
		Button cancle=(Button) dialog.findViewById(R.id.cancle);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				status="1";
				saveMyInfo();
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
    }
    /**
     * Notice shown when the loaded record has status "1". Its text does nothing on tap, an outside
     * tap closes it, and it replaces the shared dialog reference.
     */
    protected void showMyDialog2(){
    	dialog = new Dialog(mContext, R.style.NoBackGroundDialog);
		dialog.setContentView(R.layout.dialog_comingsoon_qd);
		
		TextView tv_con=(TextView) dialog.findViewById(R.id.tv_con);
		tv_con.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.setCanceledOnTouchOutside(true);
    	dialog.show();
    }
    
    /**
     * picFlag 0 means no upload is pending. fwxyFlag is 0 when the box is unchecked and 1 when
     * checked. Both dialog builders store their dialog in the shared dialog field.
     */
    private int picFlag = 0;
    Dialog dialog,dialog2;
    private int fwxyFlag = 0;
    
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            // The popup is dismissed first so it does not stay over the camera or gallery screen.
            menuWindow.dismiss();
            switch (v.getId())
            {
                case R.id.takePhotoBtn:// 拍照
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to that file, so the
                    // REQUESTCODE_TAKE branch reads the file and ignores the returned intent.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    MerchantInfo.this.startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 相册选择照片
                    // The gallery pick returns the chosen image as a content URI in the result
                    // intent's data.
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    MerchantInfo.this.startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
        
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        
            // resultCode is not checked here. If data is null, as when nothing is picked, getData
            // throws a NullPointerException, which is caught, so no decode or upload starts.
            case REQUESTCODE_PICK:// 直接从相册获取
                try
                {
                    setPicToView(data.getData());
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            
            case REQUESTCODE_TAKE:// 调用相机拍照
                // Only a cancelled result is skipped; any other result reads the file the camera
                // was asked to write.
                if (resultCode != RESULT_CANCELED)
                {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    setPicToView(Uri.fromFile(temp));
                }
                break;
            
            // This result carries a file path in "paths". That file is decoded from disk and
            // uploaded itself, whereas the URI branches upload a re-saved downscaled copy.
            case 1199:
                if (data != null)
                {
                    setPicToView2(data.getStringExtra("paths"));
                }
                break;
                
            // A null result leaves the previous address and coordinates in place.
            case 1133:// 编辑地址
                if(data!=null){
                	lat=data.getStringExtra("lat");
					lung=data.getStringExtra("lung");
                	et_address.setText(data.getStringExtra("address"));
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 裁剪图片方法实现 数据 要求的图片
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri)
    {
        // Asks a crop activity for a square 1:1 crop scaled to 300 by 300 pixels and returned
        // inside the result intent, under REQUESTCODE_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
    
    /**
     * photo and bitmapcach hold the last decoded image, and the upload thread encodes bitmapcach.
     * urlpath is the file actually sent. pd is shared by uploads and saves and is dismissed by
     * handler1 or dataHandle.
     */
    private Bitmap photo;
    private Bitmap bitmapcach;
    private String imgUrl = "http://";
    String               url        = null;
    private String       urlpath;                                     // 待上传图片的本地路径
    private ProgressDialog pd;
    
    private void setPicToView2(String path)
    {
        if (path != null)
        {
            try
            {
                // Screen size in pixels is the reference for deciding how much to downsample.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                
                InputStream is = new FileInputStream(path);
                
                float hh = dm.heightPixels;
                float ww = dm.widthPixels;
                
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This decode is only used to read outWidth and outHeight. The stream is then
                // closed, and decodeFile below reopens the path for the sampled decode.
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int w = opts.outWidth;
                int h = opts.outHeight;
                // 图片超过屏幕一半时按2的幂缩小
                int size = 1;
                // Downsampling starts once either side exceeds half the screen. For example, a
                // 3000 by 4000 photo on a 1080 by 1920 screen is taller than wide, so scale is
                // 4000 / 1920 = 2.08, log2 is 1.06, ceil is 2, and size is 4.
                if (w > ww / 2 || h > (hh / 2))
                {
                    double scale = 0;
                    if (w >= h)
                    {
                        scale = w / ww;
                    }
                    else
                    {
                        scale = h / hh;
                    }
                    // On a landscape screen the ratio can be below 1. For example, a 900 by 900
                    // image on 1920 by 1080 passes only the height test, scale is 900 / 1920 =
                    // 0.47, the ceiled log is -1, and the int cast of 0.5 gives size 0.
                    double log = Math.log(scale) / Math.log(2);
                    double logCeil = Math.ceil(log);
                    size = (int)Math.pow(2, logCeil);
                }
                // BitmapFactory treats any inSampleSize of 1 or less as 1, so a computed size of 0
                // decodes at full size.
                opts.inSampleSize = size;
                // decodeFile returns null for a file it cannot decode rather than throwing, so the
                // upload still starts with a null bitmapcach.
                photo = BitmapFactory.decodeFile(path, opts);
                bitmapcach = photo;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // 图片读取失败时不上传
                return;
            }
            
            // The path is only recorded after a successful decode, because the catch returns
            // before this point.
            urlpath = path;
            /**
             * 上传服务器代码
             */
            pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
            if (TextUtils.isEmpty(imgUrl))
            {
                Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
            else
            {
                // The upload runs on its own thread because Android rejects network I/O on the
                // main thread.
                new Thread(uploadImageRunnable).start();
            }
        }
    }
    
    private void setPicToView(Uri uri)
    {
        if (uri != null)
        {
            // The ContentResolver is needed to open content URIs from the gallery as well as file
            // URIs from the camera.
            ContentResolver cr = this.getContentResolver();
            try
            {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                
                float hh = dm.heightPixels;
                float ww = dm.widthPixels;
                
                BitmapFactory.Options opts = new BitmapFactory.Options();
                InputStream in = cr.openInputStream(uri);
                BitmapFactory.decodeStream(in, null, opts);
                in.close();
                int w = opts.outWidth;
                int h = opts.outHeight;
                // 图片超过屏幕一半时按2的幂缩小
                int size = 1;
                if (w > ww / 2 || h > (hh / 2))
                {
                    double scale = 0;
                    if (w >= h)
                    {
                        scale = w / ww;
                    }
                    else
                    {
                        scale = h / hh;
                    }
                    double log = Math.log(scale) / Math.log(2);
                    double logCeil = Math.ceil(log);
                    size = (int)Math.pow(2, logCeil);
                }
                opts.inSampleSize = size;
                in = cr.openInputStream(uri);
                photo = BitmapFactory.decodeStream(in, null, opts);
                in.close();
                bitmapcach = photo;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // 图片读取失败时不上传
                return;
            }
            
            // The downscaled bitmap is saved to a file here, so gallery and camera images are
            // uploaded at the reduced size.
            urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
            /**
             * 上传服务器代码
             */
            pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
            if (TextUtils.isEmpty(imgUrl))
            {
                Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
            else
            {
                new Thread(uploadImageRunnable).start();
            }
            
        }
    }
    
    Runnable uploadImageRunnable = new Runnable()
    {
        
        @Override
        public void run()
        {
            // textParams stays empty, so the request carries only the file part named "image".
            HashMap<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            String iconBase64 = null;
            // 上传失败时不沿用上一次的结果
            resultStr = "";
            try
            {
                // If bitmapcach is null this throws before any connection opens. The catch then
                // leaves resultStr empty, and handler1 only dismisses the dialog.
                iconBase64 = convertIconToString(bitmapcach);
                
                // Built from the same three resources as the url field, followed by the upload
                // path and its fixed query parameters.
                String urlString = ("http://" + getString(R.string.pic_IP) + ":" + getString(R.string.pic_port) + getString(R.string.pic_context) + "/platform/upload/uploadFile?folder=3&saveMode=false");
                
                // This local url shadows the activity's url field within this method.
                URL url = new URL(urlString);
                
                textParams = new HashMap<String, String>();
                fileparams = new HashMap<String, File>();
                File file = new File(urlpath);
                fileparams.put("image", file);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                // 设置连接超时为5秒
                conn.setConnectTimeout(5000);
                // 设置请求类型为POST类型
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("ser-Agent", "Fiddler");
                // Sends the first cookie in HttpRequestUtil's store as JSESSIONID. If that store
                // is empty, get(0) throws IndexOutOfBoundsException, the catch runs, and nothing
                // is sent.
                conn.setRequestProperty("Cookie", "JSESSIONID=" + HttpRequestUtil.cookieStore.getCookies().get(0).getValue());
                // The boundary declared here has to be the one NetUtil writes between parts, or
                // the server cannot split the body.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
                
                OutputStream os = conn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(os);
                
                // The body is written in a fixed order: text fields, then file parts, then the
                // closing boundary.
                NetUtil.writeStringParams(textParams, ds);
                NetUtil.writeFileParams(fileparams, ds);
                NetUtil.paramsEnd(ds);
                os.close();
                // 判断请求Url是否成功
                int code = conn.getResponseCode();
                // Only an HTTP 200 body is kept. Its lines are joined with no separators into
                // resultStr for handler1 to parse.
                if (code == HttpURLConnection.HTTP_OK)
                {
                    StringBuffer response = new StringBuffer();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    
                    String line;
                    while ((line = br.readLine()) != null)
                    {
                        response.append(line);
                    }
                    
                    br.close();
                    resultStr = response.toString();
                }
                else
                {
                    // A Toast has to be shown from the UI thread, so the failure notice is posted
                    // there from this worker.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(mContext, "请求URL失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Sent after every outcome (success, non-200 or exception), so the progress dialog is
            // always dismissed. handler1 tells the outcome apart only by what resultStr holds.
            handler1.sendEmptyMessage(110);
        }
    };
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so this
     * callback runs on the main looper and may update views.
     */
    Handler         handler1 = new Handler(new Handler.Callback()
                                {
                                    
                                    @Override
                                    public boolean handleMessage(Message msg)
                                    {
                                        switch (msg.what)
                                        {
                                            case 110:
                                                pd.dismiss();
                                                try
                                                {
                                                    // An empty or malformed resultStr makes the
                                                    // JSONObject constructor throw. The catch swallows
                                                    // it, so no path field changes and picFlag keeps its
                                                    // value.
                                                    RegistData rd = (RegistData) JSONParseUtil.reflectObject(RegistData.class, new JSONObject(resultStr));
                                                    // Each branch resets picFlag to 0, so the checks
                                                    // after it cannot also match. The path is
                                                    // overwritten even when the reply's url is empty,
                                                    // and an empty license or poster path then fails the
                                                    // checks before saving.
                                                    if(picFlag==1){
                                                    	picFlag=0;
                                                    	creditImage=rd.getUrl();
                                                    	if(!StringUtil.isEmpty(creditImage))
                                                    	{
                                                    		img_yyzz.setVisibility(View.VISIBLE);
                                                    		il.DisplayImage(url+creditImage, MerchantInfo.this, img_yyzz);
                                                    	}
                                                    }
                                                    if(picFlag==2){
                                                    	picFlag=0;
                                                    	logo=rd.getUrl();
                                                    	if(!StringUtil.isEmpty(logo))
                                                    	{
                                                    		img_logo.setVisibility(View.VISIBLE);
                                                    		il.DisplayImage(url+logo, MerchantInfo.this, img_logo);
                                                    	}
                                                    }
                                                    if(picFlag==3){
                                                    	picFlag=0;
                                                    	poster=rd.getUrl();
                                                    	if(!StringUtil.isEmpty(poster))
                                                    	{
                                                    		img_fwxy.setVisibility(View.VISIBLE);
                                                    		il.DisplayImage(url+poster, MerchantInfo.this, img_fwxy);
                                                    	}
                                                    }
                                                   
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            
                                            default:
                                                break;
                                        }
                                        // Returning false lets the Handler also call its own
                                        // handleMessage, which does nothing for a plain Handler.
                                        return false;
                                    }
                                });
    /**
     * The upload thread writes this and handler1 reads it on the main thread after message 110.
     */
    private String    resultStr = "";
    
    /**
     * PNG is lossless, so the quality argument of 100 is ignored. Base64.DEFAULT inserts line
     * breaks into long output.
     */
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }
    
    /**
     * 转换图片成圆角
     * 
     * @param bitmap
     *            传入Bitmap对象
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
    {
        // The output keeps the source size, but the mask and the copied area are a square whose
        // side is the width.
        int ww = bitmap.getWidth();
        int hh = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        final Paint paint = new Paint();
        // 以宽度为边长的正方形区域
        final Rect rect = new Rect(0, 0, ww, ww);
        final RectF rectF = new RectF(rect);
        // The radius is the square's diagonal times three quarters. For a width of 300,
        // sqrt(180000) = 424.26, times 0.75 gives 318, which is more than half the 300-pixel side.
        final int roundPx = (int)(Math.sqrt(ww * ww * 2.0) * 3.0 / 4.0);
        
        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps every pixel outside the mask see-through in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        
        // SRC_IN keeps source pixels only where the mask already drew, which cuts the bitmap to
        // the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // For a tall bitmap only the top width-by-width square is copied, and the rows below stay
        // transparent.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    protected void saveMyInfo(){
    	// This dialog is dismissed in dataHandle's RegistData branch when the save reply arrives.
    	pd = ProgressDialog.show(mContext, null, "正在提交中...");
    	
    	Map<String, String> params = new HashMap<String, String>();
    	// HashMap accepts null values, so unset fields go in as null: coordinates before an
    	// address is picked, id before a load, an image never uploaded, or protocol before the box
    	// is toggled.
    	params.put("lung", lung);
    	params.put("lat", lat);
    	params.put("id", id);
    	params.put("name", et_name.getText().toString());
    	params.put("cid", strShequ);
    	params.put("creditCode", et_code.getText().toString());
    	params.put("represent", et_username.getText().toString());
    	params.put("entKind", strClass);
    	params.put("sort", strType);
    	params.put("entCate", strLeimu);
    	params.put("linkman", et_contacts.getText().toString());
    	params.put("linkphone", et_phone.getText().toString());
    	params.put("teleno", et_tel.getText().toString());
    	params.put("products", et_chanpin.getText().toString());
    	params.put("remark", et_descrip.getText().toString());
    	params.put("address", et_address.getText().toString());
    	params.put("creditImage", creditImage);
    	params.put("logo", logo);
    	params.put("poster", poster);
    	params.put("protocol", protocol);
    	params.put("status", status);
    	
    	// Uses the same flag switch as sendRequest, so a record is saved to the endpoint pair it
    	// was loaded from.
    	if("1".equals(flag)){
    		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "mineAuditedInfo/save", params, RequestMethod.POST, RegistData.class);
    	}else{
    		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "mineInfo/save", params, RequestMethod.POST, RegistData.class);
    	}
    }
    
    @Override
    protected void sendRequest()
    {
    	// The record request sends an empty map, while the dictionary request below passes null.
    	Map<String, String> params = new HashMap<String, String>();
    	
    	if("1".equals(flag)){
    		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "mineAuditedInfo", params, RequestMethod.POST, RegistData.class);
    	}else{
    		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "mineInfo", params, RequestMethod.POST, RegistData.class);
    	}
        try
        {
            // Pauses the calling thread for 300 ms between the two requests. The dictionary branch
            // preselects spinners only from ids already stored by a handled record reply.
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        
        // This reply is parsed as RegistDataO, which sends it to the dictionary branch of
        // dataHandle rather than the record branch.
        DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/sh/app", "shanghuDict", null, RequestMethod.POST, RegistDataO.class);
       
    }
    
    @Override
    protected void dataHandle(Object data)
    {
        // The reply class decides the branch: RegistDataO carries the dropdown dictionary, and
        // RegistData carries a record or a save result.
        if (data != null)
        {
            if (data instanceof RegistDataO)
            {
                RegistDataO registData = (RegistDataO)data;
                if ("true".equals(registData.getSuccess()))
                {
                    try
                    {
                        // All four lists are cleared before refilling, so the reload after each
                        // save does not duplicate entries.
                        JSONObject retCtnJsonObj1 = new JSONObject(registData.getData().toString());
                        listShequ.clear();
                        listLeimu.clear();
                        listClass.clear();
                        listType.clear();
                        // "shequ" is an array of objects mapped by reflection. "leimu", "feilei"
                        // and "leibie" are objects whose keys become ids and whose values become
                        // names.
                        if (!retCtnJsonObj1.isNull("shequ")&&retCtnJsonObj1.getJSONArray("shequ") != null)
                        {
                            JSONArray array2 = retCtnJsonObj1.getJSONArray("shequ");
                            for (int i = 0; i < array2.length(); i++)
                            {
                                SheQu shequ = (SheQu) JSONParseUtil.reflectObject(SheQu.class, array2.getJSONObject(i));
                                listShequ.add(shequ);
                            }
                            
                            // ArrayAdapter shows each SheQu by calling its toString.
                            adapterspin_shequ=new ArrayAdapter<SheQu>(this,android.R.layout.simple_spinner_item,listShequ);
            			    adapterspin_shequ.setDropDownViewResource(R.layout.drop_down_item);
            			    sp_shequ.setAdapter(adapterspin_shequ);
                            // Preselects the entry whose id matches the stored one. If several
                            // match, the last one wins; if none matches, the spinner keeps its
                            // default position.
                            if (!StringUtil.isEmpty(strShequ))
    						{
    							for(int i=0;i<listShequ.size();i++)
    							{
    								SheQu sq=listShequ.get(i);
    								if (strShequ.equals(sq.getId()))
    								{
    									sp_shequ.setSelection(i, true);
    								}
    							}
    						}
                        }
                        // A single try covers all four sections, so an exception in one, such as
                        // "leimu" not being an object, skips every section after it.
                        if (!retCtnJsonObj1.isNull("leimu")&&retCtnJsonObj1.getJSONObject("leimu") != null)
                        {
                            JSONObject jo = retCtnJsonObj1.getJSONObject("leimu");
                            Iterator<String> it = jo.keys();  
                            while(it.hasNext()){//遍历JSONObject  
                                String key = it.next().toString();  
                                String value = jo.getString(key);
                                SheQu shequ=new SheQu();
                                shequ.setId(key);
                                shequ.setName(value);
                                listLeimu.add(shequ);
                            }  
                            adapterspin_leimu=new ArrayAdapter<SheQu>(this,android.R.layout.simple_spinner_item,listLeimu);
            			    adapterspin_leimu.setDropDownViewResource(R.layout.drop_down_item);
            			    sp_leimu.setAdapter(adapterspin_leimu);
            			    if (!StringUtil.isEmpty(strLeimu))
    						{
    							for(int i=0;i<listLeimu.size();i++)
    							{
    								SheQu sq=listLeimu.get(i);
    								if (strLeimu.equals(sq.getId()))
    								{
    									sp_leimu.setSelection(i, true);
    								}
    							}
    						}
                        }
                        // "feilei" fills the class list, which is sent as entKind. "leibie" below
                        // fills the type list, which is sent as sort.
                        if (!retCtnJsonObj1.isNull("feilei")&&retCtnJsonObj1.getJSONObject("feilei") != null)
                        {
                            JSONObject jo = retCtnJsonObj1.getJSONObject("feilei");
                            Iterator<String> it = jo.keys();  
                            while(it.hasNext()){//遍历JSONObject  
                                String key = it.next().toString();  
                                String value = jo.getString(key);
                                SheQu shequ=new SheQu();
                                shequ.setId(key);
                                shequ.setName(value);
                                listClass.add(shequ);
                            }  
                            adapterspin_class=new ArrayAdapter<SheQu>(this,android.R.layout.simple_spinner_item,listClass);
            			    adapterspin_class.setDropDownViewResource(R.layout.drop_down_item);
            			    sp_class.setAdapter(adapterspin_class);
            			    if (!StringUtil.isEmpty(strClass))
    						{
    							for(int i=0;i<listClass.size();i++)
    							{
    								SheQu sq=listClass.get(i);
    								if (strClass.equals(sq.getId()))
    								{
    									sp_class.setSelection(i, true);
    								}
    							}
    						}
                        }
                        if (!retCtnJsonObj1.isNull("leibie")&&retCtnJsonObj1.getJSONObject("leibie") != null)
                        {
                            JSONObject jo = retCtnJsonObj1.getJSONObject("leibie");
                            Iterator<String> it = jo.keys();  
                            while(it.hasNext()){//遍历JSONObject  
                                String key = it.next().toString();  
                                String value = jo.getString(key);
                                SheQu shequ=new SheQu();
                                shequ.setId(key);
                                shequ.setName(value);
                                listType.add(shequ);
                            }  
                            adapterspin_type=new ArrayAdapter<SheQu>(this,android.R.layout.simple_spinner_item,listType);
            			    adapterspin_type.setDropDownViewResource(R.layout.drop_down_item);
            			    sp_type.setAdapter(adapterspin_type);
            			    if (!StringUtil.isEmpty(strType))
    						{
    							for(int i=0;i<listType.size();i++)
    							{
    								SheQu sq=listType.get(i);
    								if (strType.equals(sq.getId()))
    								{
    									sp_type.setSelection(i, true);
    								}
    							}
    						}
                        }
                        
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            
            if (data instanceof RegistData)
            {
            	// Record loads never show pd, so it may still be null on the first load or already
            	// dismissed from an earlier save.
            	if (pd != null)
                {
                    pd.dismiss();
                }
                RegistData registData = (RegistData)data;
                if ("true".equals(registData.getSuccess()))
                {
                    try
                    {
                    	// The success message decides the meaning. These two texts mark save
                    	// replies, and any other successful reply is read as the record itself.
                    	if("保存成功".equals(registData.getMsg())||"已提交审核".equals(registData.getMsg())){
                    		// The logo path is stored in preferences under "fileName" only after a
                    		// draft save that has a logo.
                    		if("保存成功".equals(registData.getMsg())&&!StringUtil.isEmpty(logo)){
                    			SharedPrefsUtil.putStringValue(mContext, "fileName", logo);
                    		}
                    		// Reloads both the record and the dictionary so the form reflects the
                    		// server's copy, including its status.
                    		sendRequest();
                    		Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
                    	}else{
                    		YunyingShanghu info = (YunyingShanghu) JSONParseUtil.reflectObject(YunyingShanghu.class, new JSONObject(registData.getData().toString()));
                    		et_name.setText(info.getName());
                    		// The four hidden edits receive raw ids, while the visible choices
                    		// come from the ids stored a few lines below.
                    		et_shequ.setText(info.getCid());
                    		et_code.setText(info.getCreditCode());
                    		et_username.setText(info.getRepresent());
                    		et_class.setText(info.getEntKind());
                    		et_type.setText(info.getSort());
                    		et_leimu.setText(info.getEntCate());
                    		et_contacts.setText(info.getLinkman());
                    		et_phone.setText(info.getLinkphone());
                    		et_tel.setText(info.getTeleno());
                    		et_chanpin.setText(info.getProducts());
                    		et_address.setText(info.getAddress());
                    		et_descrip.setText(info.getRemark());
                    		tv_time.setText(info.getCreatime());
                    		tv_examine.setText(info.getAuditise());
                    		creditImage=info.getCreditImage();
                    		logo=info.getLogo();
                    		poster=info.getPoster();
                    		id=info.getId();
                    		status=info.getStatus();

                    		// These ids feed saveMyInfo and the preselection in the dictionary
                    		// branch. The spinners are not reselected here, so they only follow
                    		// when the dictionary reply is handled afterwards.
                    		strLeimu=info.getEntCate();
                    		strType=info.getSort();
                    		strClass=info.getEntKind();
                    		strShequ=info.getCid();
                    		protocol=info.getProtocol();
                    		
                    		if(!StringUtil.isEmpty(creditImage))
                    		{
                    			il.DisplayImage(url+creditImage, MerchantInfo.this, img_yyzz);
                    		}
                    		if(!StringUtil.isEmpty(logo))
                    		{
                    			il.DisplayImage(url+logo, MerchantInfo.this, img_logo);
                    		}
                    		if(!StringUtil.isEmpty(poster))
                    		{
                    			il.DisplayImage(url+poster, MerchantInfo.this, img_fwxy);
                    		}
                    		
                    		
                    		// Status "1" turns the form read-only. Fields, spinners and arrow
                    		// icons are disabled, and upload rows are hidden.
                    		if("1".equals(status)){
                    			showMyDialog2();
                    			
                    			 linear_time.setVisibility(View.VISIBLE);
                                 linear_examine.setVisibility(View.VISIBLE);
                                 
                                 et_name.setEnabled(false);
                                 et_shequ.setEnabled(false);
                                 et_code.setEnabled(false);
                                 et_username.setEnabled(false);
                                 et_class.setEnabled(false);
                                 et_type.setEnabled(false);
                                 et_leimu.setEnabled(false);
                                 et_contacts.setEnabled(false);
                                 et_phone.setEnabled(false);
                                 et_tel.setEnabled(false);
                                 et_chanpin.setEnabled(false);
                                 et_address.setEnabled(false);
                                 et_descrip.setEnabled(false);
                                 
                                 // Hiding both action buttons means nothing can be sent from this
                                 // state unless the register override below shows submit again.
                                 tv_submit.setVisibility(View.GONE);
                                 subtitle.setVisibility(View.GONE);
                                 
                                 et_shequ.setVisibility(View.GONE);
                                 et_class.setVisibility(View.GONE);
                     			et_type.setVisibility(View.GONE);
                     			et_leimu.setVisibility(View.GONE);
                     			
                     			sp_class.setEnabled(false);
                     			sp_type.setEnabled(false);
                     			sp_leimu.setEnabled(false);
                     			sp_shequ.setEnabled(false);
                     			img_class.setEnabled(false);
                     			img_type.setEnabled(false);
                     			img_leimu.setEnabled(false);
                     			img_shequ.setEnabled(false);
                     			// Upload rows are hidden, but existing images stay visible and can
                     			// still be tapped to open the preview.
                     			linear_sc_fwxy.setVisibility(View.GONE);
                     			linear_sc_logo.setVisibility(View.GONE);
                     			linear_sc_yyzz.setVisibility(View.GONE);
                     			
                     			// For example, a record with an empty logo shows "未上传" and hides
                     			// the image, while a record with a logo blanks the label and shows
                     			// the image.
                     			if(StringUtil.isEmpty(info.getLogo())){
                     				tv_sc_logo.setText("未上传");
                     				img_logo.setVisibility(View.GONE);
                     			}else{
                     				tv_sc_logo.setText("");
                     				img_logo.setVisibility(View.VISIBLE);
                     			}
                     			if(StringUtil.isEmpty(info.getCreditImage())){
                     				tv_sc_yyzz.setText("未上传");
                     				img_yyzz.setVisibility(View.GONE);
                     			}else{
                     				tv_sc_yyzz.setText("");
                     				img_yyzz.setVisibility(View.VISIBLE);
                     			}
                     			if(StringUtil.isEmpty(info.getPoster())){
                     				tv_sc_fwxy.setText("未上传");
                     				img_fwxy.setVisibility(View.GONE);
                     			}else{
                     				tv_sc_fwxy.setText("");
                     				img_fwxy.setVisibility(View.VISIBLE);
                     			}
                    		}else{
                    			
                    			// Edit mode re-enables the visible inputs. The four id edits stay
                    			// disabled and hidden, since the spinners replace them.
                    			et_name.setEnabled(true);
                    			et_code.setEnabled(true);
                    			et_username.setEnabled(true);
                    			et_contacts.setEnabled(true);
                    			et_phone.setEnabled(true);
                    			et_tel.setEnabled(true);
                    			et_chanpin.setEnabled(true);
                    			et_address.setEnabled(true);
                    			et_descrip.setEnabled(true);
                    			
                    			sp_class.setEnabled(true);
                    			sp_type.setEnabled(true);
                    			sp_leimu.setEnabled(true);
                    			sp_shequ.setEnabled(true);
                    			img_class.setEnabled(true);
                    			img_type.setEnabled(true);
                    			img_leimu.setEnabled(true);
                    			img_shequ.setEnabled(true);
                    			et_shequ.setVisibility(View.GONE);
                    			et_class.setVisibility(View.GONE);
                    			et_type.setVisibility(View.GONE);
                    			et_leimu.setVisibility(View.GONE);
                    			tv_submit.setVisibility(View.VISIBLE);
                    			// The draft save button appears only for plain records, so records
                    			// loaded with flag "1" can only be submitted.
                    			if("1".equals(flag)){
                    				subtitle.setVisibility(View.GONE);
                    			}else{
                    				subtitle.setVisibility(View.VISIBLE);
                    			}
                    			linear_class.setVisibility(View.VISIBLE);
                    			linear_type.setVisibility(View.VISIBLE);
                    			linear_shequ.setVisibility(View.VISIBLE);
                    			linear_leimu.setVisibility(View.VISIBLE);
                    			linear_sc_fwxy.setVisibility(View.VISIBLE);
                    			linear_sc_logo.setVisibility(View.VISIBLE);
                    			linear_sc_yyzz.setVisibility(View.VISIBLE);
                    			 
                    			linear_time.setVisibility(View.GONE);
                    			linear_examine.setVisibility(View.GONE);
                    			// In edit mode a missing image hides its label too, leaving just
                    			// the upload row.
                    			if(StringUtil.isEmpty(info.getLogo())){
                     				tv_sc_logo.setVisibility(View.GONE);
                     				img_logo.setVisibility(View.GONE);
                     			}else{
                     				tv_sc_logo.setText("");
                     				img_logo.setVisibility(View.VISIBLE);
                     			}
                     			if(StringUtil.isEmpty(info.getCreditImage())){
                     				tv_sc_yyzz.setVisibility(View.GONE);
                     				img_yyzz.setVisibility(View.GONE);
                     			}else{
                     				tv_sc_yyzz.setText("");
                     				img_yyzz.setVisibility(View.VISIBLE);
                     			}
                     			if(StringUtil.isEmpty(info.getPoster())){
                     				tv_sc_fwxy.setVisibility(View.GONE);
                     				img_fwxy.setVisibility(View.GONE);
                     			}else{
                     				tv_sc_fwxy.setText("");
                     				img_fwxy.setVisibility(View.VISIBLE);
                     			}
                    		}
                    		// Applied after either branch: register "1" shows submit and hides the
                    		// time and audit rows, even over the read-only layout.
                    		if("1".equals(register)){
                    			tv_submit.setVisibility(View.VISIBLE);
                    			linear_time.setVisibility(View.GONE);
                    			linear_examine.setVisibility(View.GONE);
                    		}
                    	}
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Copies the id of the chosen entry into the matching str field, which saveMyInfo and the
     * validation checks then read.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId)
		{
			// Compares by identity, since each spinner is a distinct view held in its own field.
			if(parent==sp_shequ)
			{
				// The same list object backs the adapter, so position is a direct index into it,
				// and only the id is kept.
				SheQu sq=listShequ.get(position);
				strShequ = sq.getId();
			}else if (parent==sp_class)
			{
				SheQu sq=listClass.get(position);
				strClass = sq.getId();
			}else if (parent==sp_type)
			{
				SheQu sq=listType.get(position);
				strType = sq.getId();
			}else if (parent==sp_leimu)
			{
				SheQu sq=listLeimu.get(position);
				strLeimu = sq.getId();
			}
		}

		/**
		 * When nothing is selected, the last stored id stays unchanged.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	}
}
