/*
 * Shows a paged list of messages fetched from the queryMessage action with a POST, and supports
 * pull-to-refresh and load-more. A pull waits three seconds, sets a pending flag, stores its
 * layout and calls sendRequest with the current page parameters. dataHandle then finishes
 * whichever pull is pending and either appends the rows with a trailing null entry or swaps in the
 * empty view. Tapping a row opens PerMessageDetail with the row's content, title and time, and
 * onResume reloads everything from page one.
 */
package com.zalnolia.business.settingActivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.homepage.adapter.MessageNotificationAdapter;
import com.zalnolia.business.homepage.entity.MessageNotificationClass;
import com.zalnolia.business.homepage.view.MessageNotificationView;
import com.zalnolia.business.messagecenter.activity.PerMessageDetail;
import com.zalnolia.business.pulltorefresh.PullToRefreshLayout;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.base.Page;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNotification extends ListActivity{
	private MessageNotificationAdapter adapter;
	private LinearLayout linear_nodata;
	private ListView listview_message;
	/**
	 * Paging state shared by refresh, load-more and onResume; 10 is the page size passed to Page.
	 */
	private Page page = new Page(10);


	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * refreshFlag and loadmoreFlage are 1 while a pull waits for its response and go back to 0
	 * once dataHandle finishes that pull.
	 */
	private int refreshFlag;
	private int loadmoreFlage;
	/**
	 * These keep the layouts handed to the pending refresh and load-more callbacks so that
	 * dataHandle can finish them later.
	 */
	private PullToRefreshLayout pullToRefreshLayoutT;
	private PullToRefreshLayout pullToRefreshLayoutB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxs_xml_message_notification);
		bindData();
		bindListener();
	}

	public void back_bt(View v){
		finish();
	}

	@Override
	protected void bindData() {
		linear_nodata=(LinearLayout) findViewById(R.id.linear_nodata1);
		listview_message = (ListView) findViewById(R.id.listview_message);
		adapter = new MessageNotificationAdapter(mContext, this) {
			@Override
			public View getView(int position, View convertView,
								ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Only rows whose list item is non-null get a click listener, so the trailing null
				// entry gets none.
				if (listview_message.getItemAtPosition(position) != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The extras are taken from the text the row currently shows in its
							// tagged MessageNotificationView, not from the data list.
							MessageNotificationView mn = (MessageNotificationView) v.getTag();
							Intent intent =new Intent();
							intent.putExtra("content", mn.getContent().getText().toString());
							intent.putExtra("title", mn.getName().getText().toString());
							intent.putExtra("time", mn.getTime().getText().toString());
							intent.setClass(MessageNotification.this,PerMessageDetail.class);
							startActivity(intent);
						}
					});
				}
				return view;
			}
		};
		listview_message.setAdapter(adapter);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setrefreshShow(true);
		pullToRefreshLayout.setOnRefreshListener(re);
		pullToRefreshLayout.setloadmoreShow(true);
	}
	@Override
	protected void bindListener() {

	}
	PullToRefreshLayout.OnRefreshListener re = new PullToRefreshLayout.OnRefreshListener() {
		// Both callbacks post a message on a new Handler with a delay of 3000 ms, so the request
		// starts only after that pause.
		private int delay = 3 * 1000;

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					refreshFlag = 1;
					adapter.getList().clear();
					adapter.notifyDataSetChanged();
					// Refresh restarts at page 1 with size 10, which drops any larger size set by
					// onResume.
					page = new Page(10);
					sendRequest();
					pullToRefreshLayoutT = pullToRefreshLayout;
				}
			}.sendEmptyMessageDelayed(0, delay);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayoutB = pullToRefreshLayout;
					loadmoreFlage = 1;
					// Load-more advances the page number and keeps the current size, and the
					// returned rows are appended to the list.
					page.setPageNo(page.getPageNo() + 1);
					sendRequest();
				}
			}.sendEmptyMessageDelayed(0, delay);
		}
	};
	@Override
	protected void sendRequest() {
		Map<String, String> params = page.getPageParams();
		DataDao.getInstance().requestData(this, handler, ResultDataMethod.OBJECT,
				"/xyplus/sh/app", "queryMessage", params, RequestMethod.POST,
				RegistData.class);
	}

	@Override
	protected void dataHandle(Object data) {
		if (data == null) {
			return;
		}
		// Responses whose success field is not the string "true" are dropped after a pending pull
		// indicator is finished as failed.
		RegistData result = (RegistData) data;

		if (!"true".equals(result.getSuccess())) {
			if (refreshFlag == 1) {
				refreshFlag = 0;
				pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.FAIL);
			}
			if (loadmoreFlage == 1) {
				loadmoreFlage = 0;
				pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
			return;
		}
		try {

			// The data payload is parsed again as a JSON object whose rows array holds one message
			// per entry; a JSON error jumps to the catch, which only prints the stack trace.
			JSONArray arr = new JSONObject(result.getData().toString())
					.getJSONArray("rows");
			if (arr.length() > 0) {
				pullToRefreshLayout.setVisibility(View.VISIBLE);
				pullToRefreshLayout.setrefreshShow(true);
				pullToRefreshLayout.setloadmoreShow(true);
				listview_message.setVisibility(View.VISIBLE);
				linear_nodata.setVisibility(View.GONE);
				// A pending refresh or load-more is marked finished when rows arrive, and also
				// when none do.
				if (refreshFlag == 1) {
					refreshFlag = 0;
					pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
				if (loadmoreFlage == 1) {
					loadmoreFlage = 0;
					pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				List<Object> list = new ArrayList<Object>(arr.length());
				for (int index = 0; index < arr.length(); index++) {

					JSONObject obj = arr.getJSONObject(index);
					Object o = JSONParseUtil.reflectObject(
							MessageNotificationClass.class, obj);
					list.add(o);
				}
				// remove(null) drops only the first null, the old trailing entry, and one null is
				// added back after the new rows, so the list ends with a single null after each
				// non-empty page.
				if(adapter.getList().contains(null)){
					adapter.getList().remove(null);
				}
				adapter.getList().addAll(list);
				adapter.setHaveMore(false);
				adapter.getList().add(null);
				adapter.notifyDataSetChanged();
			} else {
				// An empty page during load-more keeps the list and shows a no-more-data toast; on
				// a refresh or the first load, the empty view replaces the list.
				if (loadmoreFlage == 1) {
					loadmoreFlage = 0;
					pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
				} else {
					if (refreshFlag == 1) {
						refreshFlag = 0;
						pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
					pullToRefreshLayout.setrefreshShow(false);
					pullToRefreshLayout.setloadmoreShow(false);
					pullToRefreshLayout.setVisibility(View.GONE);
					linear_nodata.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the list and reloads everything already paged in as one page from
		// page 1.
		if (adapter.getList() != null) {
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			// For example, after pages 1 to 3 at size 10 the page number is 3, so the size becomes
			// 30 and page 1 fetches all 30 rows again.
			page.setPageSize(page.getPageNo() * page.getPageSize());
			page.setPageNo(1);
		}
		sendRequest();
	}
}
