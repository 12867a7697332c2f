/*
 * Shows a history list of complaint or suggestion records, chosen by the cbFlag extra of the
 * launching intent. onCreate builds the list and adapter, reads the extras and then posts one
 * request whose action depends on cbFlag. dataHandle parses the JSON array in the reply into
 * FeedListItemClass rows and appends them to the adapter's list. In each row, five picture views
 * open ImageShow with the URL text held in the matching text view of that row's FeedListItemView.
 */
package com.zalnolia.business.settingActivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalnolia.business.R;
import com.zalnolia.business.merchantinformation.activity.ImageShow;
import com.zalnolia.business.settingActivity.adpter.ProgressFeedbackHisAdapter;
import com.zalnolia.business.settingActivity.entity.FeedListItemClass;
import com.zalnolia.business.settingActivity.view.FeedListItemView;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.base.Page;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProgressFeedbackHIstory extends ListActivity {

	private ListView listview_history;
	private ProgressFeedbackHisAdapter adapter;
	private String itemId;
	/**
	 * "1" requests complainRecord and "2" requests suggestRecord; any other value, or a missing
	 * extra, sends nothing and leaves the list empty.
	 */
	private String cbFlag;
	private Page page = new Page(40);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_supervision_progress_feedback_history);
		bindData();
		Intent intent = getIntent();
		// The extras are read after bindData but before sendRequest, which depends on cbFlag.
		itemId = intent.getStringExtra("itemId");
		cbFlag = intent.getStringExtra("cbFlag");
		sendRequest();
	}
	
	public void back_bt(View view){
		finish();
	}

	@Override
	protected void bindData() {
		 
		listview_history = (ListView)findViewById(R.id.listview_history);
		// The anonymous subclass adds click listeners after super.getView has built or recycled
		// the row, and it sets them again on every bind so that a recycled view opens the pictures
		// of its current row.
		adapter = new ProgressFeedbackHisAdapter(mContext, this) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The list ends with a null marker (see dataHandle), so that row gets no picture
				// listeners; other rows depend on super.getView having set a FeedListItemView as
				// the tag.
				if((listview_history.getItemAtPosition(position)) != null){
				final FeedListItemView fv = (FeedListItemView)view.getTag();
				ImageView img_pic1 = (ImageView) view.findViewById(R.id.img_pic1);
				ImageView img_pic2 = (ImageView) view.findViewById(R.id.img_pic2);
				ImageView img_pic3 = (ImageView) view.findViewById(R.id.img_pic3);
				ImageView img_pic4 = (ImageView) view.findViewById(R.id.img_pic4);
				ImageView img_pic5 = (ImageView) view.findViewById(R.id.img_pic5);
				img_pic1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The URL is read when the tap happens, not when the row is bound; an
						// empty text means the slot has no picture, and the tap does nothing.
						if(!StringUtil.isEmpty(fv.getTv_pic1().getText().toString())){
							Intent intent = new Intent();
							intent.putExtra("imgUrl", fv.getTv_pic1().getText().toString());
							intent.setClass(ProgressFeedbackHIstory.this, ImageShow.class);
							startActivity(intent);
						}
					}
				});
				img_pic2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!StringUtil.isEmpty(fv.getTv_pic2().getText().toString())){
							Intent intent = new Intent();
							intent.putExtra("imgUrl", fv.getTv_pic2().getText().toString());
							intent.setClass(ProgressFeedbackHIstory.this, ImageShow.class);
							startActivity(intent);
						}
					}
				});
				img_pic3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!StringUtil.isEmpty(fv.getTv_pic3().getText().toString())){
							Intent intent = new Intent();
							intent.putExtra("imgUrl", fv.getTv_pic3().getText().toString());
							intent.setClass(ProgressFeedbackHIstory.this, ImageShow.class);
							startActivity(intent);
						}
					}
				});
				img_pic4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!StringUtil.isEmpty(fv.getTv_pic4().getText().toString())){
							Intent intent = new Intent();
							intent.putExtra("imgUrl", fv.getTv_pic4().getText().toString());
							intent.setClass(ProgressFeedbackHIstory.this, ImageShow.class);
							startActivity(intent);
						}
					}
				});
				img_pic5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!StringUtil.isEmpty(fv.getTv_pic5().getText().toString())){
							Intent intent = new Intent();
							intent.putExtra("imgUrl", fv.getTv_pic5().getText().toString());
							intent.setClass(ProgressFeedbackHIstory.this, ImageShow.class);
							startActivity(intent);
						}
					}
				});
			}
			return view;
		}
		};
		listview_history.setAdapter(adapter);

	}

	@Override
	protected void bindListener() {
		
	}

	@Override
	protected void sendRequest() {
		// The map stays empty, so neither request sends itemId or any other parameter.
		Map<String, String> params = new HashMap<String, String>();
		if("1".equals(cbFlag)){
			DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/app",
					"complainRecord", params, RequestMethod.POST, RegistData.class);
		}else if("2".equals(cbFlag)){
			DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, "/xyplus/app",
					"suggestRecord", params, RequestMethod.POST, RegistData.class);
		}
	
	}

	@Override
	protected void dataHandle(Object data) {
		if(null != data){
			RegistData registData = (RegistData)data;
			// A reply without the "true" flag is dropped silently and the list stays as it was.
			if("true".equals(registData.getSuccess())){
				try {
					List<Object> items;
					// Both branches parse the reply the same way, turning each JSON object in the
					// data array into a FeedListItemClass through reflectObject.
					if("2".equals(cbFlag)){
						JSONArray array2 = new JSONArray(registData.getData().toString());
						items = new ArrayList<Object>(array2.length());
						for (int i = 0; i < array2.length(); i++) {
							FeedListItemClass tcc = (FeedListItemClass)JSONParseUtil.reflectObject(FeedListItemClass.class, array2.getJSONObject(i));
							items.add(tcc);
						}
					}else{
						JSONArray array2 = new JSONArray(registData.getData().toString());
						items = new ArrayList<Object>(array2.length());
						for (int i = 0; i < array2.length(); i++) {
							FeedListItemClass tcc = (FeedListItemClass)JSONParseUtil.reflectObject(FeedListItemClass.class, array2.getJSONObject(i));
							items.add(tcc);
						}
					}
					// The trailing null marker is removed before the new rows are appended and
					// added again afterwards, so it always stays last; for example, [a, b, null]
					// plus reply [c] becomes [a, b, c, null].
					if (adapter.getList().contains(null)) {
						adapter.getList().remove(null);
					}
					adapter.getList().addAll(items);
					// All records come back in one reply, so the adapter is told there is nothing
					// more to load.
					adapter.setHaveMore(false);
					adapter.getList().add(null);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
}
