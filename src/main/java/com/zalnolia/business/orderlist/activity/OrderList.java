/*
 * Shows a paged list of orders, fetched by POST to "/xyplus/sh/app" with action "orders" and
 * sortable by name or by time, with pull-to-refresh and load-more. Each trigger adjusts the shared
 * Page and calls sendRequest: a sort-header click, a refresh, a load-more or shuaxin. The parsed
 * reply then reaches dataHandle, which appends the rows, keeps one trailing null at the end of the
 * list, stops the pending animation and re-enables the sort headers. refreshFlag and loadmoreFlage
 * record which gesture is waiting, so that dataHandle finishes the right layout.
 */
package com.zalnolia.business.orderlist.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.orderlist.adapter.OrderAdapter;
import com.zalnolia.business.orderlist.entity.OrderClass;
import com.zalnolia.business.orderlist.view.OrderView;
import com.zalnolia.business.pulltorefresh.PullToRefreshLayout;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.base.Page;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.ImageUtils;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.StringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderList extends ListActivity {
	private ListView	listview_order;
	private OrderAdapter adapter;
	/** 每页显示默认10条数据 **/
	private Page		page	= new Page(10);
	private LinearLayout linear_px_name;// 按商户名称排序
	private LinearLayout linear_px_time;// 按时间排序
	/**
	 * Sent as "orderBy" and holds "name" or "time". pxInt is sent as "asc", and both headers flip
	 * it, so switching from the name header to the time header also reverses the direction.
	 */
	private String		 pxName = "name";// 排序的名称
	private String		 pxInt	= "0";//(0：desc，1：asc)

	/**
	 * Static handle to the latest created instance, so other code can reach it, for example to
	 * call shuaxin; cleared when that instance is destroyed.
	 */
	public static OrderList act = null;
	
	
	private LinearLayout linear_nodata;
	private PullToRefreshLayout pullToRefreshLayout;
	private PullToRefreshLayout pullToRefreshLayoutT; // 下拉刷新
	/**
	 * The layouts saved here are the ones dataHandle later stops. They are only valid while the
	 * matching flag is 1.
	 */
	private PullToRefreshLayout pullToRefreshLayoutB; // 加载更多
	/**下拉刷新刷标志**/
	private int refreshFlag;
	/** 加载更多标志**/
	private int loadmoreFlage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxs_xml_order_list);
		// Set before bindData, so the handle exists as soon as the views are bound.
		act = this;
		bindData();
		bindListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handle only if it still points here, so an older instance destroyed late does
		// not wipe a newer one.
		if (act == this) {
			act = null;
		}
	}

	@Override
	protected void bindData() {
		linear_px_time = (LinearLayout) findViewById(R.id.linear_px_time);
		linear_px_name = (LinearLayout) findViewById(R.id.linear_px_name);
		linear_nodata = (LinearLayout) findViewById(R.id.linear_nodata1);
		listview_order = (ListView) findViewById(R.id.listview_order_check);
		// Adds server image loading on top of the text that OrderAdapter binds to each row.
		adapter = new OrderAdapter(mContext, this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				
				// The list keeps a trailing null as a footer entry, so that row gets no image.
				if (listview_order.getItemAtPosition(position) != null) {
					// 头像
					final ImageView img_rank = (ImageView) view.findViewById(R.id.img_rank);

					
					// 获取大图
					String urlstr = "http://" + context.getString(R.string.server_IP) + ":"
							+ context.getString(R.string.server_port) + context.getString(R.string.server_context);
					
					// The tag is the OrderView set by OrderAdapter. Its id text is the order id,
					// so an id of "123" loads urlstr + "/upload/rose/123.png" under the name
					// "123.png".
					OrderView ov = (OrderView) view.getTag();

					if (!StringUtil.isEmpty(ov.getId().getText().toString())) {
						// A recycled row keeps only the image of the order it shows now.
						final String imgName = ov.getId().getText().toString() + ".png";
						img_rank.setTag(imgName);
						URL url1 = null;
						try {
							// If the URL cannot be built, url1 stays null and is still passed to
							// onLoadImage.
							url1 = new URL(urlstr + "/upload/rose/" + ov.getId().getText().toString() + ".png");
						} catch (Exception e) {
							e.printStackTrace();
						}
						ImageUtils.onLoadImage(ov.getId().getText().toString() + ".png",url1, new ImageUtils.OnLoadImageListener() {
							@Override
							public void OnLoadImage(Bitmap bitmap, String bitmapPath) {
								if (!imgName.equals(img_rank.getTag())) {
									return;
								}
								// A null bitmap falls back to the default drawable, so a recycled
								// row never keeps an old picture.
								if (bitmap != null) {
									img_rank.setImageBitmap(bitmap);
								} else {
									img_rank.setImageResource(R.drawable.icon_yxs_yhj_default_bg);
								}
							}
						});

					}
					
				}
				

				return view;
			}
		};
		listview_order.setAdapter(adapter);
		
		//绑定刷新和加载
      	pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
      	pullToRefreshLayout.setrefreshShow(true);
      	pullToRefreshLayout.setOnRefreshListener(re);
      	pullToRefreshLayout.setloadmoreShow(true);
		
	}

	
	/**
	 * Both callbacks wait 3000 ms on a Handler before doing their work. They save the layout they
	 * were given so dataHandle can finish its animation.
	 */
	PullToRefreshLayout.OnRefreshListener re = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A refresh replaces page with a new Page(10), which drops any page size
					// enlarged by a sort click.
					refreshFlag = 1;
					// 下拉刷新操作
					adapter.getList().clear();
					adapter.notifyDataSetChanged();
					page = new Page(10);
					sendRequest();
					
					// The sort headers stay disabled until dataHandle re-enables them after the
					// reply.
					linear_px_name.setEnabled(false);
					linear_px_time.setEnabled(false);
					
					pullToRefreshLayoutT = pullToRefreshLayout;

				}
			}.sendEmptyMessageDelayed(0, 3000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayoutB = pullToRefreshLayout;
					loadmoreFlage = 1;
					// 加载更多操作
					page.setPageNo(page.getPageNo()+1);
					sendRequest();
					
					linear_px_name.setEnabled(false);
					linear_px_time.setEnabled(false);
					
				}
			}.sendEmptyMessageDelayed(0, 3000);

		}
	};
	
	
	
	@Override
	protected void bindListener() {

		linear_px_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if ("0".equals(pxInt)) {
					pxInt = "1";
				} else {
					pxInt = "0";
				}
				pxName = "name";
				// When the adapter has no list, the page is left unchanged but a request is still
				// sent.
				if (adapter.getList() != null) {
					adapter.getList().clear();
					adapter.notifyDataSetChanged();
					// This reloads everything already shown in one request. Example: after pages 1
					// to 3 of size 10, pageSize becomes 30 and pageNo becomes 1. Later load-more
					// pages keep that size until a refresh.
					page.setPageSize(page.getPageNo()*page.getPageSize());//点击更多之后
					page.setPageNo(1);
				}
				sendRequest();
				
				//点击时候限制点击，直到处理完成才能够点击
				linear_px_name.setEnabled(false);
			}
		});

		linear_px_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if ("0".equals(pxInt)) {
					pxInt = "1";
				} else {
					pxInt = "0";
				}
				pxName = "time";
				if (adapter.getList() != null) {
					adapter.getList().clear();
					adapter.notifyDataSetChanged();
					page.setPageSize(page.getPageNo()*page.getPageSize());//点击更多之后
					page.setPageNo(1);
				}
				sendRequest();
				
				//点击时候限制点击，直到处理完成才能够点击
				linear_px_time.setEnabled(false);
			}
		});

		

	}


	@Override
	protected void sendRequest() {
		Map<String, String> params = page.getPageParams();
		// The sort keys are added to the paging parameters that page supplies.
		params.put("orderBy", pxName);//请求的排序
		params.put("asc", pxInt);
		// The reply is parsed into a RegistData and returned through handler, and the result ends
		// up in dataHandle.
		DataDao.getInstance().requestData(this, handler,
				ResultDataMethod.OBJECT, "/xyplus/sh/app", "orders", params,
				RequestMethod.POST, RegistData.class);
	}

	@Override
	protected void dataHandle(Object data) {
		if (data != null) {
			RegistData registData = (RegistData) data;
			// success is compared as the string "true". Any other value skips straight to the
			// cleanup at the end.
			if ("true".equals(registData.getSuccess())) {
				try {
					// The data must be a JSON object with a "rows" array. A parse error is caught
					// below and handled like a failed reply.
					JSONObject jsonObj = new JSONObject(registData.getData()
							.toString());
					JSONArray jsonArr = jsonObj.getJSONArray("rows");
					if (jsonArr.length() > 0) {
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setrefreshShow(true);
						pullToRefreshLayout.setloadmoreShow(true);
						
						listview_order.setVisibility(View.VISIBLE);
						linear_nodata.setVisibility(View.GONE);
						
						// 刷新动画停止
						if (refreshFlag == 1) {
							refreshFlag = 0;
							pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						// 加载动画停止
						if (loadmoreFlage == 1) {
							loadmoreFlage = 0;
							pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						
						// Each row is mapped onto an OrderClass field by field.
						List<Object> list = new ArrayList<Object>(
								jsonArr.length());
						for (int i = 0; i < jsonArr.length(); i++) {
							list.add(JSONParseUtil.reflectObject(
									OrderClass.class, jsonArr.getJSONObject(i)));
						}
						// 移除 null
						if (adapter.getList().contains(null)) {
							adapter.getList().remove(null);
						}
						// 加在所有的数据
						adapter.getList().addAll(list);
						adapter.setHaveMore(false);
						adapter.getList().add(null);
						adapter.notifyDataSetChanged();
						
					} else {
						// loadmoreFlage is cleared here, so the cleanup below does not step the
						// page number back after an empty load-more.
						if (loadmoreFlage == 1) {
							loadmoreFlage = 0;
							pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							
							// A refresh that returns no rows is stopped at the end of this method.
							Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
						}
						else{
							// Any non-load-more request with no rows hides the list and shows the
							// empty view: a first load, a sort click, a refresh or shuaxin.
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
		}
		// A refresh or load-more that showed no rows (no reply, a failure, an unreadable reply or
		// an empty refresh) is stopped here; a failed load-more is asked for again next time.
		if (refreshFlag == 1) {
			refreshFlag = 0;
			pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.FAIL);
		}
		if (loadmoreFlage == 1) {
			loadmoreFlage = 0;
			page.setPageNo(page.getPageNo()-1);
			pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.FAIL);
		}
		// The headers are unlocked after every reply, failed ones included.
		linear_px_time.setEnabled(true);
		linear_px_name.setEnabled(true);

	}


	/**
	 * 刷新当前列表界面
	 */
	public void shuaxin() {

		// Reloads all shown rows with the current sort order, as a header click does, but leaves
		// the headers enabled.
		if (adapter.getList() != null) {
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			page.setPageSize(page.getPageNo()*page.getPageSize());//点击更多之后
			page.setPageNo(1);
		}
		sendRequest();
	}
}
