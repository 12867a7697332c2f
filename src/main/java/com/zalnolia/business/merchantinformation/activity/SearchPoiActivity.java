/*
 * Searches points of interest by keyword and returns the one the user taps to the calling screen.
 * Each edit of the search box starts a city search from a fresh page, and the first location fix
 * fills the box with the current address, which starts a search the same way. Pull-down refresh
 * and pull-up load more rerun the last keyword after a delay, first with a new page and then with
 * the next page number. Every search answer arrives in onGetPoiResult, which uses the two pending
 * flags to decide whether to replace or append rows and which pull control to finish. Tapping a
 * row sends its name and coordinates back with result code 1133.
 */
package com.zalnolia.business.merchantinformation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.zalnolia.business.R;
import com.zalnolia.business.merchantinformation.adapter.SearchResultAdapter;
import com.zalnolia.business.merchantinformation.view.PoiInfoView;
import com.zalnolia.business.pulltorefresh.PullToRefreshLayout;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.base.Page;
import com.zalnolia.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiActivity extends ListActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	// 搜索框
	private AutoCompleteTextView mKeywordText;
	// 被选中的poi
	private Poi selectedPoi; 
	// 用户当前城市
	private String city = "合肥市"; 
	/**
	 * Last non-empty trimmed keyword; refresh and load more search with it again.
	 */
	private String keyStr = "";
	/**
	 * Rows kept from the latest successful page, after POIs without an address are dropped, so it
	 * can hold fewer than the page size.
	 */
	public List<PoiInfo> mCurrentTipList; 
	// POI搜索者
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	
	// 用于显示周边poi的结果
	private ListView resultList;
	private SearchResultAdapter resultAdapter;
	/**
	 * Ten results per request; replaced on a new keyword or refresh and advanced by one page on
	 * load more.
	 */
	private Page page = new Page(10);
	private PoiResult mPoiResult = null;
	//用于搜索后无结果显示
	private TextView tvMsg;

	private PullToRefreshLayout pullToRefreshLayout;
	// 上拉加载更多
	private int loadmoreFlage;
	// 下拉刷新
	private int refreshFlag;
	
	// 动画
	private ProgressBar loadingBar;
	// 上下拉动控件
	private PullToRefreshLayout pullToRefreshLayoutT,pullToRefreshLayoutB;
	//埋点
	private int pointType;// 埋点类型
	private TextView title_k;
	// 定位客户端
	private LocationClient mLocationClient;
	// 定位监听器
	private MyLocationListener mMyLocationListener;
	// 纬度
	private String lat;
	// 经度
	private String lung;
	// 首次定位
	private int firstFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_poi);
		pointType=getIntent().getIntExtra("pointType", -1);
		// 初始化poi搜索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		mSuggestionSearch=SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		//定位
		InitLocation();
		// 开始定位
		mLocationClient.start();
		// 界面初始化
		findViews(); 
	}
	/**
	 * 定位设置
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
	
		// 返回的定位结果是百度经纬度，默认值gcj02
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为10000ms
		option.setScanSpan(1000 * 10);
		// 返回的定位结果包含地址信息
		option.setAddrType("all");
		// 设置产品线名称
		option.setProdName("通过GPS定位我当前的位置");
		option.setPriority(LocationClientOption.GpsFirst); // 设置GPS优先
		mLocationClient.setLocOption(option);
	}

	/**
	 * 百度定位监听器
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores fixes without a city, so the box stays as typed until a usable fix comes.
			if (!StringUtil.isEmpty(location.getCity()) && firstFlag == 1) {
				firstFlag = 0;
				// Setting the text fires the TextWatcher, so the joined city, district and street
				// become a search keyword.
				mKeywordText.setText(location.getAddress().city + location.getAddress().district + location.getAddress().street);
			}
		}

	}

	public void back_bt(View v) {
		finish();
	}

	/**
	 * 界面初始化
	 */
	private void findViews() {
		mKeywordText = (AutoCompleteTextView) findViewById(R.id.search_input);
		resultList = (ListView) findViewById(R.id.resultList);
		loadingBar = (ProgressBar) findViewById(R.id.search_loading);
		tvMsg=(TextView)findViewById(R.id.tv_msg);
		resultAdapter = new SearchResultAdapter(mContext, SearchPoiActivity.this) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The null sentinel that ends the list gets no click handler, so only real POI
				// rows return a result.
				if (resultList.getItemAtPosition(position) != null) {
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The row's tag holds the PoiInfoView whose texts carry the name and
							// coordinates sent back.
							PoiInfoView pv = (PoiInfoView)v.getTag();
							Intent intent = new Intent();
							intent.putExtra("address", pv.getName().getText().toString());
							intent.putExtra("lat", pv.getLat().getText().toString());
							intent.putExtra("lung", pv.getLung().getText().toString());
							setResult(1133, intent);
							finish();
						}
					});
				}

				return view;
			}

		};
		resultList.setAdapter(resultAdapter);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setrefreshShow(true);
		// 设置下拉刷新监听器
		pullToRefreshLayout.setOnRefreshListener(re);
		pullToRefreshLayout.setloadmoreShow(true);
		mKeywordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(tvMsg.getVisibility()==View.VISIBLE){
						tvMsg.setVisibility(View.GONE);
					}
					String newText = s.toString().trim();
					// Blank or whitespace-only text hides the list instead of searching, and
					// keyStr keeps the last real keyword.
					if (!TextUtils.isEmpty(newText)) {
						keyStr = newText;
						setLoadingVisible(true);
						// Every keystroke starts a new search from the first page.
						page = new Page(10);
						mPoiSearch.searchInCity(
								new PoiCitySearchOption().city(city).keyword(newText).pageCapacity(page.getPageSize()).pageNum(page.getPageNo()));
					}else{
						resultList.setVisibility(View.GONE);
					}
				} catch (Throwable e) {
					// Any failure while starting a search is printed and the typed text stays as
					// it is.
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases both search instances and stops the location fixes; results arriving after
		// this are not wanted.
		mLocationClient.stop();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	/**
	 * 更新动画的显示状态
	 * 
	 * @param isVisible
	 *            显示或隐藏
	 */
	private void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Without results the loading bar is hidden and a pending refresh or load-more is finished.
		if (result == null || result.error != com.baidu.mapapi.search.core.SearchResult.ERRORNO.NO_ERROR) {
			setLoadingVisible(false);
			if (refreshFlag == 1) {
				refreshFlag = 0;
				pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.FAIL);
			}
			if (loadmoreFlage == 1) {
				loadmoreFlage = 0;
				pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		}
		// A null answer and RESULT_NOT_FOUND both stop here with a toast; other error codes end
		// with no further action.
		if (result == null || result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SearchPoiActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.NO_ERROR) {
			setLoadingVisible(false);
			mCurrentTipList = new ArrayList<>();
			for (PoiInfo tip : result.getAllPoi()) {
				if (tip.getAddress() == null) {// 过滤没有地址的POI
					continue;
				}
				mCurrentTipList.add(tip);
			}
			resultList.setVisibility(View.VISIBLE);
			pullToRefreshLayout.setVisibility(View.VISIBLE);
			pullToRefreshLayout.setrefreshShow(true);
			pullToRefreshLayout.setloadmoreShow(true);
			// A new keyword or refresh replaces the rows; only a load more keeps them so the next
			// page is appended.
			if (loadmoreFlage != 1 && resultAdapter.getList() != null) {
				resultAdapter.getList().clear();
			}
			if (refreshFlag == 1) {
				refreshFlag = 0;
				// 完成刷新
				pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			if (loadmoreFlage == 1) {
				loadmoreFlage = 0;
				// 完成加载
				pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			// Removes the trailing null sentinel before appending, then the add below puts it back, so
			// exactly one null always ends the list.
			if (resultAdapter.getList().contains(null)) {
				resultAdapter.getList().remove(null);
			}
			resultAdapter.getList().addAll(mCurrentTipList);
			// After each successful page the adapter is told there is nothing more.
			resultAdapter.setHaveMore(false);
			resultAdapter.getList().add(null);
			resultAdapter.notifyDataSetChanged();
			resultAdapter.notifyDataSetChanged();
		} else if (result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表

		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != com.baidu.mapapi.search.core.SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SearchPoiActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SearchPoiActivity.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void bindData() {
	}

	@Override
	protected void bindListener() {
	}

	@Override
	protected void sendRequest() {
	}

	@Override
	protected void dataHandle(Object message) {
	}

	PullToRefreshLayout.OnRefreshListener re = new PullToRefreshLayout.OnRefreshListener() {
		@SuppressLint("HandlerLeak")
		@Override
		public void onRefresh(final PullToRefreshLayout pulltorefreshlayout) {
			// The search starts three seconds after the pull; the flag and the layout are set in
			// the same step, so onGetPoiResult finds both when the answer comes.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 页面已关闭时不再搜索
					if (isDestroyed()) {
						return;
					}
					refreshFlag = 1;
					// 清空列表
					resultAdapter.getList().clear();
					page = new Page(10);
					pullToRefreshLayoutT = pulltorefreshlayout;
					mPoiSearch.searchInCity(
							new PoiCitySearchOption().city(city).keyword(keyStr).pageCapacity(page.getPageSize()).pageNum(page.getPageNo()));
				}
			}.sendEmptyMessageDelayed(0, 3000);

		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onLoadMore(final PullToRefreshLayout pulltorefreshlayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Same guard as refresh: a load more pulled just before the page closed starts
					// no search.
					if (isDestroyed()) {
						return;
					}
					pullToRefreshLayoutB = pulltorefreshlayout;
					// 设置加载更多标志
					loadmoreFlage = 1;
					// Moves from page n to n+1 with the same size and keyword, so the answer is
					// appended after the rows already shown.
					page.setPageNo(page.getPageNo() + 1);
					mPoiSearch.searchInCity(
							new PoiCitySearchOption().city(city).keyword(keyStr).pageCapacity(page.getPageSize()).pageNum(page.getPageNo()));
				}
			}.sendEmptyMessageDelayed(0, 3000);

		}
	};

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {
		
		
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
		
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		
	}
}
