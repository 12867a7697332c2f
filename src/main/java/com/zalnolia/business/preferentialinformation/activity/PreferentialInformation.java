/*
 * Screen for the merchant's preferential record: an editable content text, a begin and end date,
 * and a list of items. dataHandle parses a load reply into mainId, grades, the content, the dates
 * and the adapter's list. A reply carrying the save-success message only shows a toast.
 * tv_modifycon toggles between viewing and editing through enableflag. Leaving edit mode requires
 * the end date to be strictly after the start date, and then calls savePreferentialContent. Each
 * row's modify button opens PreferentialInfoModify with that row's values and the grades text.
 * shuaxin clears the list and reloads, and other code can reach it through act.
 */
package com.zalnolia.business.preferentialinformation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.preferentialinformation.adapter.PreferentialInfoAdapter;
import com.zalnolia.business.preferentialinformation.entity.PreferentialInfoClass;
import com.zalnolia.business.preferentialinformation.entity.RatingBar;
import com.zalnolia.business.preferentialinformation.view.PreferentialInfoView;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.DateTimePickDialogUtil2;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferentialInformation extends ListActivity {
	/**
	 * Static handle to the live instance, set in onCreate so other code can reach this screen, and
	 * cleared when that instance is destroyed.
	 */
	public static PreferentialInformation act = null;
	private PreferentialInfoAdapter adapter;
	private ListView listview_yhxx;
	private EditText et_content;
	private ImageView img_jiantou;
	private TextView tv_modify;
	private TextView tv_modifycon;
	private TextView tv_sje;
	private TextView tv_sjs;
	/**
	 * 0 means viewing and 1 means editing. The tv_modifycon click flips it, and a load or shuaxin
	 * resets it to 0.
	 */
	private int enableflag=0;
	private LinearLayout linear_con;
	private RatingBar ratingBar;
	private String endDate;
	private String beginDate;
	/**
	 * Id of the main record from the last load, which save posts back. It is null before any load.
	 */
	private String mainId;
	/**
	 * Raw JSON text of the "grades" array from the last load, forwarded as an extra. While it is
	 * null, the modify screen builds no spinner.
	 */
	private String grades;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxs_xml_preferential_information);
		act = this;
		this.bindData();
		this.bindListener();
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handle only when it still points here, so destroying an older instance does
		// not drop a newer one.
		if (act == this) {
			act = null;
		}
	}

	@Override
	protected void bindData() {		
		this.tv_sje=(TextView) this.findViewById(R.id.tv_sje);
		this.tv_sjs=(TextView) this.findViewById(R.id.tv_sjs);		
		this.linear_con=(LinearLayout) this.findViewById(R.id.linear_con);
		this.img_jiantou=(ImageView) this.findViewById(R.id.img_jiantou);
		this.tv_modifycon=(TextView) this.findViewById(R.id.tv_modifycon);
		this.et_content=(EditText) this.findViewById(R.id.et_content);
		// Content starts read-only and becomes editable only through the tv_modifycon click.
		this.et_content.setEnabled(false);
		this.tv_modify=(TextView) this.findViewById(R.id.tv_modify);
		this.listview_yhxx=(ListView) this.findViewById(R.id.listview_yhxx);
		// Wraps the base adapter so that each bound row gets a click handler on its own modify
		// button.
		adapter=new PreferentialInfoAdapter(mContext, this){
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					Object t = PreferentialInformation.this.listview_yhxx.getItemAtPosition(position);
					// Rows for which the list view reports no item, such as the null entry
					// appended after each load, get no handler.
					if (t != null) {
						TextView tv_modify = (TextView) view.findViewById(R.id.tv_modify);	
						// This cast relies on the base getView having stored a
						// PreferentialInfoView as the row's tag.
						final PreferentialInfoView pi = (PreferentialInfoView) view.getTag();
						tv_modify.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("id", pi.getId().getText().toString());
								intent.putExtra("pid", pi.getPid().getText().toString());
								intent.putExtra("title", pi.getTitle().getText().toString());
								intent.putExtra("code", pi.getCode().getText().toString());
								intent.putExtra("range", pi.getRange().getText().toString());
								intent.putExtra("grades", PreferentialInformation.this.grades);
								intent.setClass(PreferentialInformation.this, PreferentialInfoModify.class);
								PreferentialInformation.this.startActivity(intent);
							}
						});
						
					}
					return view;
					
				}
			};
			this.listview_yhxx.setAdapter(adapter);
					
	}
	
	@Override
	protected void bindListener() {
		this.tv_sjs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The picker opens from the text currently shown and writes its result back into
				// the same view.
				DateTimePickDialogUtil2 datepick = new DateTimePickDialogUtil2(PreferentialInformation.this,PreferentialInformation.this.tv_sjs.getText().toString());
				datepick.dateTimePicKDialog(PreferentialInformation.this.tv_sjs,2);		
			}
		});
		this.tv_sje.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil2 datepick = new DateTimePickDialogUtil2(PreferentialInformation.this,PreferentialInformation.this.tv_sje.getText().toString());
				datepick.dateTimePicKDialog(PreferentialInformation.this.tv_sje,2);			
			}
		});
		
		this.tv_modifycon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In edit mode this click means save. The flag is reset first and set back to 1 if
				// validation fails, so the user stays in edit mode.
				if(PreferentialInformation.this.enableflag==1){
					PreferentialInformation.this.enableflag=0;
					int a = getTimeCompareSize(PreferentialInformation.this.tv_sjs.getText().toString(), PreferentialInformation.this.tv_sje.getText().toString());
					// Only a result of 3, meaning the end is after the start, saves. An equal day
					// (2), an earlier end (1) or an unparseable text (0) shows the toast instead.
					if(a==3){
						PreferentialInformation.this.tv_modifycon.setText("点击修改");
						et_content.setFocusable(false);
						PreferentialInformation.this.savePreferentialContent();
					}else{
						PreferentialInformation.this.enableflag=1;
						Toast.makeText(PreferentialInformation.this.mContext,
								"结束时间要大于开始时间！", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					// Entering edit mode enables the content field, selects all of its text and
					// focuses it.
					PreferentialInformation.this.enableflag=1;
					PreferentialInformation.this.linear_con.setFocusable(true);
					tv_modifycon.setText("点击保存");	
					et_content.setEnabled(true);
					et_content.setSelectAllOnFocus(true);
					et_content.setSelected(true);
					et_content.setFocusableInTouchMode(true);				
					et_content.setCursorVisible(true);
					et_content.requestFocus();
				}
				
			}
		});
		
		this.img_jiantou.setOnClickListener(new View.OnClickListener() {

		
			@Override
			public void onClick(View v) {
				
			
			}
		});

		
	}

	@SuppressLint("SimpleDateFormat")
	public static int getTimeCompareSize(String startTime, String endTime) {

		int i = 0;

		// A new format is made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {

			Date date1 = dateFormat.parse(startTime);
			Date date2 = dateFormat.parse(endTime);

			if (date2.getTime() < date1.getTime()) {
				i = 1;
			}

			else if (date2.getTime() == date1.getTime()) {
				i = 2;
			}

			else if (date2.getTime() > date1.getTime()) {
				i = 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return i;
	}
	
	protected void savePreferentialContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", this.mainId);
		params.put("beginTime", this.tv_sjs.getText().toString());
		params.put("endTime", this.tv_sje.getText().toString());
		params.put("content", this.et_content.getText().toString());
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, 
				"/xyplus/sh/app", "preferential/save", params, RequestMethod.POST, RegistData.class);
	
	}
	

	@Override
	protected void sendRequest() {
		// The load request posts an empty parameter map.
		Map<String, String> params = new HashMap<String, String>();
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, 
				"/xyplus/sh/app", "preferential", params, RequestMethod.POST, RegistData.class);

	}

	@Override
	protected void dataHandle(Object data) {
		if (data != null) {
			RegistData registData = (RegistData) data;
			if ("true".equals(registData.getSuccess())) { // 执行成功
				try {
					// A success reply with the save-success message is treated as the answer to a
					// save. Any other success reply is parsed as a load payload.
					if ("保存成功".equals(registData.getMsg())) {
						Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();						
					} else {
						// A missing "main", "grades" or "items" key throws and is caught. This
						// leaves every step after it undone for this reply.
						JSONObject retCtnJsonObj1 = new JSONObject(registData.getData().toString());
						JSONObject js = retCtnJsonObj1.getJSONObject("main");
						this.mainId = js.getString("id");
						et_content.setText(js.getString("content"));
						this.grades = retCtnJsonObj1.getJSONArray("grades").toString();
						this.endDate = js.getString("endDate");
						this.beginDate = js.getString("beginDate");
						// Only texts longer than 10 characters are cut to their first 10. For
						// example, a 19-character timestamp keeps its leading date. Shorter texts
						// leave the view unchanged.
						if(!StringUtil.isEmpty(this.endDate) && this.endDate.length() > 10){
							tv_sje.setText(this.endDate.substring(0, 10));
						}
						if(!StringUtil.isEmpty(this.beginDate) && this.beginDate.length() > 10){
							tv_sjs.setText(this.beginDate.substring(0, 10));
						}
						// After a load, edit mode is left, so the next click on tv_modifycon opens
						// the editor again.
						if (et_content.isEnabled()) {
							this.enableflag=0;
							tv_modifycon.setText("点击修改");
							et_content.setFocusable(false);
							et_content.setEnabled(false);
						}
						if (retCtnJsonObj1.getJSONArray("items") != null) {
							JSONArray array2 = retCtnJsonObj1.getJSONArray("items");
							List<Object> list = new ArrayList<Object>(array2.length());
							for(int i=0;i<array2.length();i++) {
								JSONObject obj = array2.getJSONObject(i);
								PreferentialInfoClass tcc =(PreferentialInfoClass) JSONParseUtil.reflectObject(PreferentialInfoClass.class, obj);
								list.add(tcc);
							}
							// remove(null) drops only the first null. This keeps a single trailing
							// null, which the getView override skips.
							if(this.adapter.getList().contains(null)){
								this.adapter.getList().remove(null);
							}
							// Items are appended rather than replacing the list, so a reload
							// without shuaxin's clear shows them twice.
							this.adapter.getList().addAll(list);					
							this.adapter.setHaveMore(false);
							this.adapter.getList().add(null);
							adapter.notifyDataSetChanged();				
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}		
	
	}
	
	/**
	 * Clears the rows at once, then posts a new load whose reply refills the list through
	 * dataHandle.
	 */
	public void shuaxin(){
		if(adapter.getList()!=null){
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
		}
		sendRequest();
		// Edit mode is left here as well, because the reply arrives later and the user should not
		// keep editing stale content.
		if (et_content.isEnabled()) {
			this.enableflag=0;
			tv_modifycon.setText("点击修改");
			et_content.setFocusable(false);
			et_content.setEnabled(false);
		}
	}
	
}
