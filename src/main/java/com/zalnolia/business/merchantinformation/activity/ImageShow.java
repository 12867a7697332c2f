/*
 * Shows one image. It reads the "imgUrl" extra and, if it is non-empty, passes
 * ImageUtils.onLoadImage the part after the last slash and a URL built from it; the callback then
 * puts the returned bitmap into the ImageView. The ListActivity hooks are left empty, and back_bt
 * closes the screen.
 */
package com.zalnolia.business.merchantinformation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.util.ImageUtils;
import com.zalnolia.sdk.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *图片展示
 */
public class ImageShow extends ListActivity{
	
	private ImageView img_show;
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_xml_img_show);
		
		img_show = (ImageView)findViewById(R.id.img_show);
		
		imgUrl = getIntent().getStringExtra("imgUrl");
		
		if(!StringUtil.isEmpty(imgUrl)){
			URL url = null;
			try {
				url = new URL(imgUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			String[] str = imgUrl.split("/");
			ImageUtils.onLoadImage(str[str.length-1], url, new ImageUtils.OnLoadImageListener() {
				@Override
				public void OnLoadImage(Bitmap bitmap, String bitmapPath) {
					img_show.setImageBitmap(bitmap);
				}
			});
		}
		
	}

	@Override
	protected void bindData() {
		
	}
	
	@Override
	protected void sendRequest() {
	}
	
	@Override
	protected void dataHandle(Object data) {
	}

	@Override
	protected void bindListener() {
	}

	/**
	 * Closes this screen. The public method taking one View is the form Android needs for a click
	 * handler named in layout XML.
	 */
	public void back_bt(View view) {
		finish();
	}

}
