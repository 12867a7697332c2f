/*
 * Edit screen for one preferential item. bindData takes the item's values from the launching
 * intent, fills two text fields and builds a spinner from the "grades" JSON array. Spinner
 * selections write the chosen entry's id into grade. The save click checks that both fields are
 * filled, then sendRequest posts id, pid, grade and the two texts. dataHandle closes the screen
 * only when the reply reports success with the exact save-success message.
 */
package com.zalnolia.business.preferentialinformation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.merchantinformation.entity.SpinerListClass;
import com.zalnolia.sdk.activity.ListActivity;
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
import org.json.JSONObject;

public class PreferentialInfoModify extends ListActivity {
	private List<SpinerListClass> listRank = null;
	/**
	 * Spinner entries parsed from the "grades" extra. The adapter and the selection listener both
	 * index into this same list, so positions line up. It stays null when the extra is empty or
	 * parsing fails at the first element.
	 */
	private List<SpinerListClass> list = null;
	private Spinner sp_rank;
	private ArrayAdapter<SpinerListClass> adapterspin_rank;
	private EditText et_yhxx;
	private EditText et_xfqj;
	private String code;
	private String title;
	private String pid;
	private TextView tv_save;
	private String range;
	private String id;
	/**
	 * Id of the spinner entry last reported as selected; only the listener sets it. It is null
	 * until the spinner reports a selection, and it is posted as it is.
	 */
	private String grade;
	private String grades;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxs_xml_preferential_information_modify);
		
		this.bindData();
		this.bindListener();
	
	}

	public void back_bt(View view) {
		this.finish();
	}
	

	@Override
	protected void bindData() {
		// These extras are put by PreferentialInformation's row click from the row's shown text.
		// Each one is null if it is absent.
		this.id = this.getIntent().getStringExtra("id");
		this.pid = this.getIntent().getStringExtra("pid");
		this.range = this.getIntent().getStringExtra("range");
		this.title = this.getIntent().getStringExtra("title");
		this.code = this.getIntent().getStringExtra("code");
		this.grades = this.getIntent().getStringExtra("grades");
		this.tv_save = (TextView) this.findViewById(R.id.tv_save);
		this.et_yhxx = (EditText) this.findViewById(R.id.et_yhxx);
		this.et_xfqj = (EditText) this.findViewById(R.id.et_xfqj);
		this.sp_rank = (Spinner) this.findViewById(R.id.sp_rank);
		if(!StringUtil.isEmpty(grades)){
			try{
				// An exception partway through the loop is caught and leaves list holding the
				// entries parsed so far. Those entries still back the spinner below.
				JSONArray retCtnJsonArray = new JSONArray(grades);
				this.list = new ArrayList<SpinerListClass>(retCtnJsonArray.length());
				for(int i=0;i<retCtnJsonArray.length();i++) {
					JSONObject obj = retCtnJsonArray.getJSONObject(i);
					SpinerListClass sc =(SpinerListClass) JSONParseUtil.reflectObject(SpinerListClass.class, obj);
					this.list.add(sc);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		this.et_yhxx.setText(title);
		this.et_xfqj.setText(range);

		
		this.sp_rank.setOnItemSelectedListener(new SpinnerSelectedListener());
		this.listRank = new ArrayList<SpinerListClass>();
		for(int i=0 ; i<4 ; i++){
			SpinerListClass sc = new SpinerListClass();
			if (i == 0) {
				sc.setName("A");
			} else if (i == 1) {
				sc.setName("AA");
			} else if (i == 2) {
				sc.setName("AAA");
			} else if (i == 3) {
				sc.setName("AAAA");
			}
			this.listRank.add(sc);
		}
		// The adapter is attached only when at least one grade was parsed. Otherwise the spinner
		// stays empty and grade stays null, so the request sends a null grade.
		if (list != null && list.size() > 0) {
			this.adapterspin_rank = new ArrayAdapter<SpinerListClass>(this,
					android.R.layout.simple_spinner_item, list);
			this.adapterspin_rank
					.setDropDownViewResource(R.layout.drop_down_item);
			this.sp_rank.setAdapter(adapterspin_rank);
			if(!StringUtil.isEmpty(code)){
				// The loop does not stop at a match, so the last entry whose code equals the extra
				// wins. setSelection then makes the spinner report that position to the listener,
				// which sets grade.
				for(int i = 0 ; i<list.size(); i++){
					SpinerListClass sc = list.get(i);
					if(code.equals(sc.getCode())){
						sp_rank.setSelection(i, true);
					}
				}
			}
		}
		

	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Identity check so that the listener only reacts to the rank spinner.
			if (parent == PreferentialInfoModify.this.sp_rank) {
				// position indexes list directly, because the adapter was built from this same
				// list.
				SpinerListClass sc = PreferentialInfoModify.this.list.get(position);
				PreferentialInfoModify.this.grade = sc.getId();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	
	@Override
	protected void bindListener() {
		this.tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title is checked before the range, so only one toast shows per click, and no
				// request is sent unless both are non-empty.
				if (StringUtil.isEmpty(PreferentialInfoModify.this.et_yhxx.getText().toString())) {
					Toast.makeText(PreferentialInfoModify.this.mContext,
							"请填写优惠信息！", Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isEmpty(PreferentialInfoModify.this.et_xfqj.getText()
						.toString())) {
					Toast.makeText(PreferentialInfoModify.this.mContext,
							"请填写消费区间！", Toast.LENGTH_SHORT).show();
				} else {
					sendRequest();				
				}
			}
		});

	}

	@Override
	protected void sendRequest() {
		// Values missing from the intent or an unset grade go into the map as null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("pid", pid);
		params.put("grade", grade);
		params.put("title", this.et_yhxx.getText().toString());
		params.put("range", this.et_xfqj.getText().toString());
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT, 
				"/xyplus/sh/app", "/prefitem/save", params, RequestMethod.POST, RegistData.class);

	}

	@Override
	protected void dataHandle(Object data) {
		// A null reply is ignored, and the screen stays open.
		if (data != null) {
			RegistData registData = (RegistData) data;
			if ("true".equals(registData.getSuccess())) { // 执行成功
		
				// A successful reply closes the screen only when its message equals the
				// save-success text. Any other message is just shown, and editing continues.
				if ("保存成功".equals(registData.getMsg())) {
					Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
					this.finish();					
				} else {
					Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
				}
				
				
			} else { // 从服务器端返回执行失败
				Toast.makeText(mContext, registData.getMsg(), Toast.LENGTH_SHORT).show();
			}

		}
		
	
	}

}
