/*
 * Home screen activity: it shows a greeting with the user name and a round avatar, three stat
 * counters, a message list and three line charts. onCreate finds the views, fills the list with
 * placeholder rows, wires the click handlers and reads the stored user info. shuaxin empties the
 * list, then sends the queryMessage and homeData POST requests, and rebuilds the header.
 * dataHandle fills the list from "rows", the counters from "stat", and passes the "monthTrend",
 * "day7" and "prefusing" arrays to showChart, showChart2 and showChart3. Those three methods reset
 * and reuse the shared chart fields lineData, lineDataSets, x, y and y1.
 */
package com.zalnolia.business.homepage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zalnolia.business.R;
import com.zalnolia.business.homepage.adapter.MessageNotificationAdapter;
import com.zalnolia.business.homepage.entity.MessageNotificationClass;
import com.zalnolia.business.homepage.entity.StatClass;
import com.zalnolia.business.homepage.view.MessageNotificationView;
import com.zalnolia.business.login.entity.LoginUserInfo;
import com.zalnolia.business.messagecenter.activity.PerMessageDetail;
import com.zalnolia.business.settingActivity.activity.MessageNotification;
import com.zalnolia.business.zxing.android.CaptureActivity;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.base.Page;
import com.zalnolia.sdk.request.DataDao;
import com.zalnolia.sdk.request.RequestMethod;
import com.zalnolia.sdk.request.ResultDataMethod;
import com.zalnolia.sdk.util.ImageUtils;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.SharedPrefsUtil;
import com.zalnolia.sdk.util.StringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePage extends ListActivity {
	/**
	 * Static handle to the live instance; it is null before the first onCreate and after that
	 * instance is destroyed.
	 */
	public static HomePage act = null;
	private LinearLayout linear_sao;
	private ImageView img_title,img_messagemore;
	private TextView tv_zs,tv_jrxz,tv_jrxf,tv_topname;
	private LineChart lineChart,lineChart2,lineChart3;
	/**
	 * Rebuilt from scratch by each showChart method, so after a refresh these fields hold
	 * whichever chart was drawn last.
	 */
	public ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
	public LineData lineData = null;
	public ArrayList<String> x = new ArrayList<String>();
	public ArrayList<Entry> y = new ArrayList<Entry>();
	public ArrayList<Entry> y1 = new ArrayList<Entry>();  
	private ListView listview_tzjl;
	private MessageNotificationAdapter adapter;
	/**
	 * Passed to the parent's startActivityForResult for the scanner and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_SCAN = 1199;
	/**
	 * Supplies the paging parameters that sendRequest posts with the queryMessage call.
	 */
	private Page page = new Page(5);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yxs_xml_homepage);
		// The static reference points to the most recently created instance, until it is destroyed.
		act = this;
		bindData();
		bindListener();
		initdata();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the handle if it still points to this instance, so a newer HomePage created
		// meanwhile keeps its reference.
		if (act == this) {
			act = null;
		}
	}
	/**
	 * Parses the "userInfo" JSON stored in shared prefs, shows the greeting and loads the avatar;
	 * if the stored value is missing or not valid JSON, the constructor throws and the catch
	 * leaves the header unchanged.
	 */
	private void initdata() {
		try{
			{
				JSONObject retCtnJsonObj1 = new JSONObject(SharedPrefsUtil.getStringValue(mContext, "userInfo", ""));
				LoginUserInfo lui = (LoginUserInfo) JSONParseUtil.reflectObject(LoginUserInfo.class, retCtnJsonObj1);
				tv_topname.setText("您好!" + lui.getUserName());
				// A separately stored "fileName" wins over the file name inside userInfo; the
				// userInfo value is only the fallback.
				initHeadImg(SharedPrefsUtil.getStringValue(
						mContext, "fileName", lui.getFileName()));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	@Override
	protected void bindData() {
		linear_sao=(LinearLayout)findViewById(R.id.linear_sao);
		img_title=(ImageView)findViewById(R.id.img_title);
		img_messagemore=(ImageView)findViewById(R.id.img_messagemore);
		tv_zs=(TextView)findViewById(R.id.tv_zs);
		tv_jrxz=(TextView)findViewById(R.id.tv_jrxz);
		tv_jrxf=(TextView)findViewById(R.id.tv_jrxf);
		tv_topname=(TextView)findViewById(R.id.tv_topname);
		lineChart=(LineChart)findViewById(R.id.spread_line_chart);
		lineChart2=(LineChart)findViewById(R.id.spread_line_chart2);
		lineChart3=(LineChart)findViewById(R.id.spread_line_chart3);
		listview_tzjl=(ListView)findViewById(R.id.listview_xxtz);
		// Row clicks are attached only to non-null items, so the trailing null entry the list
		// keeps gets no listener. A click copies the content, title and time texts from the row's
		// MessageNotificationView tag into extras for PerMessageDetail.
		adapter = new MessageNotificationAdapter(mContext, this){
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=super.getView(position, convertView, parent);
				if(listview_tzjl.getItemAtPosition(position)!=null){
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final MessageNotificationView mn = (MessageNotificationView) v.getTag();
							Intent intent=new Intent();
							intent.putExtra("content", mn.getContent().getText().toString());
							intent.putExtra("title", mn.getName().getText().toString());
							intent.putExtra("time", mn.getTime().getText().toString());
							intent.setClass(HomePage.this, PerMessageDetail.class);
							HomePage.this.startActivity(intent);
						}
					});
				}
				return view;
			}
		};
		listview_tzjl.setAdapter(adapter);
		// Four placeholder entries whose names end in 0 to 3, shown until shuaxin clears the list.
		List<Object>list=new ArrayList<Object>(4);
		for(int i=0;i<4;i++){
			MessageNotificationClass tcc=new MessageNotificationClass();
			tcc.setName("标题是事实上事实上是"+i);
			list.add(tcc);
		}
		// The list keeps at most one null marker at its end: drop the old one, append the new
		// rows, then add a single null back. remove(null) drops only the first null found.
		if (adapter.getList().contains(null))
			adapter.getList().remove(null);
		adapter.getList().addAll(list);
		adapter.setHaveMore(false);
		adapter.getList().add(null);
		adapter.notifyDataSetChanged();
		String xxkc7="12,1,14,60,2,80,1100";
		String xxkc30="12-1,12-2,12-3,12-4,12-5,12-6,12-7";
		
		String xxkc7temp[]=xxkc7.split(",");
		String xxkc30temp[]=xxkc30.split(",");
	}
	
	
	
	/**
	 * Draws two series on lineChart2, with the x labels and the first series taken from xxkc30 and
	 * the second series from xxkc7. days needs at least xxkc30.length items, and a non-numeric
	 * value makes Float.parseFloat throw.
	 */
	public void showChart(String[] xxkc7,String[] xxkc30, String[] days,int type) {
		
		lineData = null;
		lineDataSets = new ArrayList<LineDataSet>();
		x = new ArrayList<String>();
		y = new ArrayList<Entry>();
		y1 = new ArrayList<Entry>();
		
		// Pads the labels with an empty slot at each end: for 7 values x gets 9 labels, "" +
		// days[0..6] + "". This keeps the first and last points off the chart edges.
		for (int i = -1; i < xxkc30.length+1; i++) {
			if (i != -1 && i != xxkc30.length) {
				x.add(days[i] + "");
			} else {
				x.add("");
			}
		}
		// Entry x-index i runs from 1 to n, which lines value k up with label slot k+1 (days[k]),
		// because slot 0 is the padding.
		for (int i = 1; i < xxkc30.length+1; i++) {
			y.add(new Entry(Float.parseFloat(xxkc30[i-1]), i));
		}
		LineDataSet lineDataSet = new LineDataSet(y,"新增人次/日期");
		lineDataSet.setLineWidth(4f);
		lineDataSet.setColor(Color.parseColor("#FC4E1F"));
		lineDataSet.setHighLightColor(Color.WHITE);
		lineDataSets.add(lineDataSet);
		
		// The second series uses the same 1-based indices. If xxkc7 is longer than xxkc30, its
		// extra points have no label slot.
		for (int i = 1; i < xxkc7.length+1; i++) {
			y1.add(new Entry(Float.parseFloat(xxkc7[i-1]), i));
		}
		LineDataSet lineDataSet1 = new LineDataSet(y1,"消费人次/日期");
		lineDataSet1.setLineWidth(4f);
		lineDataSet1.setColor(Color.parseColor("#FB7E09"));
		lineDataSet1.setHighLightColor(Color.WHITE);
		lineDataSets.add(lineDataSet1);
		// The label list and both data sets are combined into one LineData, so both lines share
		// the same x axis.
		lineData = new LineData(x, lineDataSets);
		
		lineChart2.setDrawBorders(false);
		lineChart2.setDescription("");
		lineChart2.setNoDataTextDescription("无数据");
		lineChart2.setDrawGridBackground(false);
		lineChart2.setBackgroundColor(Color.WHITE);
		lineChart2.getAxisRight().setEnabled(false);
		lineChart2.getXAxis().setDrawGridLines(false);
		// 给图表设置数据
		lineChart2.setData(lineData);
		
		Legend l = lineChart2.getLegend();
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(6f);
		l.setTextColor(Color.GRAY);
		// 设置x轴的动画
		lineChart2.animateX(2000);

		// 得到x轴
		XAxis xl = lineChart2.getXAxis();
		//设置x轴在底部
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
	}
	/**
	 * Single-series version for lineChart, built from the day7 counts. y1 is not reset here, so it
	 * keeps the previous chart's entries.
	 */
	public void showChart2(String[] xxkc7, String[] days,int type) {
		
		lineData = null;
		lineDataSets = new ArrayList<LineDataSet>();
		x = new ArrayList<String>();
		y = new ArrayList<Entry>();
		// Same padding as in showChart: n values produce n+2 labels, with the data at indices
		// 1..n.
		for (int i = -1; i < xxkc7.length+1; i++) {
			if (i != -1 && i != xxkc7.length) {
				x.add(days[i] + "");
			} else {
				x.add("");
			}
		}
		for (int i = 1; i < xxkc7.length+1; i++) {
			y.add(new Entry(Float.parseFloat(xxkc7[i-1]), i));
		}
		LineDataSet lineDataSet = new LineDataSet(y,"消费人次/日期");
		lineDataSet.setLineWidth(4f);
		lineDataSet.setColor(Color.parseColor("#FB7E09"));
		lineDataSet.setHighLightColor(Color.WHITE);
		lineDataSets.add(lineDataSet);
		
		lineData = new LineData(x, lineDataSets);
		
		lineChart.setDrawBorders(false);
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("无数据");
		lineChart.setDrawGridBackground(false);
		lineChart.setBackgroundColor(Color.WHITE);
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getXAxis().setDrawGridLines(false);
		// 给图表设置数据
		lineChart.setData(lineData);
		
		Legend l = lineChart.getLegend();
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(6f);
		l.setTextColor(Color.GRAY);
		// 设置x轴的动画
		lineChart.animateX(2000);

		// 得到x轴
		XAxis xl = lineChart.getXAxis();
		//设置x轴在底部
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
	}
	/**
	 * Same two-series layout as showChart, drawn on lineChart3. xxkc30 (the rs values) sets the
	 * labels and the first line, and xxkc7 (the max values) the second.
	 */
	public void showChart3(String[] xxkc7,String[] xxkc30,String[] days, int type) {
		
		lineData = null;
		lineDataSets = new ArrayList<LineDataSet>();
		x = new ArrayList<String>();
		y = new ArrayList<Entry>();
		y1 = new ArrayList<Entry>();
		
		for (int i = -1; i < xxkc30.length+1; i++) {
			if (i != -1 && i != xxkc30.length) {
				x.add(days[i] + "");
			} else {
				x.add("");
			}
		}
		for (int i = 1; i < xxkc30.length+1; i++) {
			y.add(new Entry(Float.parseFloat(xxkc30[i-1]), i));
		}
		LineDataSet lineDataSet = new LineDataSet(y,"消费人数/优惠券");
		lineDataSet.setLineWidth(4f);
		lineDataSet.setColor(Color.parseColor("#FC4E1F"));
		lineDataSet.setHighLightColor(Color.WHITE);
		lineDataSets.add(lineDataSet);
		
		for (int i = 1; i < xxkc7.length+1; i++) {
			y1.add(new Entry(Float.parseFloat(xxkc7[i-1]), i));
		}
		LineDataSet lineDataSet1 = new LineDataSet(y1,"消费次数/优惠券");
		lineDataSet1.setLineWidth(4f);
		lineDataSet1.setColor(Color.parseColor("#FB7E09"));
		lineDataSet1.setHighLightColor(Color.WHITE);
		lineDataSets.add(lineDataSet1);
		lineData = new LineData(x, lineDataSets);
		
		lineChart3.setDrawBorders(false);
		lineChart3.setDescription("");
		lineChart3.setNoDataTextDescription("无数据");
		lineChart3.setDrawGridBackground(false);
		lineChart3.setBackgroundColor(Color.WHITE);
		lineChart3.getAxisRight().setEnabled(false);
		lineChart3.getXAxis().setDrawGridLines(false);
		// 给图表设置数据
		lineChart3.setData(lineData);
		
		Legend l = lineChart3.getLegend();
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(6f);
		l.setTextColor(Color.GRAY);
		// 设置x轴的动画
		lineChart3.animateX(2000);

		// 得到x轴
		XAxis xl = lineChart3.getXAxis();
		//设置x轴在底部
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
	}
	
	
	
	/**
	 * Builds the image URL from the pic_IP, pic_port and pic_context resources followed by pic.
	 * Nothing loads when pic is empty or the literal text "null", and a malformed URL aborts
	 * quietly after printing the stack trace.
	 */
	protected void initHeadImg(String pic) {
		String urlPath = "http://" + getString(R.string.pic_IP) + ":"+ getString(R.string.pic_port) +getString(R.string.pic_context)+  pic;
		if (StringUtil.isEmpty(pic) || "null".equals(pic)) {
			// 如果下载地址为空
		} else {
			URL url = null;
			try {
				url = new URL(urlPath);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The cache key is the full URL with every "/" removed. A null bitmap falls back to
			// the default avatar drawable.
			ImageUtils.onLoadImage(urlPath.replace("/", ""), url,
					new ImageUtils.OnLoadImageListener() {
						@Override
						public void OnLoadImage(Bitmap bitmap,
								String bitmapPath) {
							if (bitmap != null) {
								// 请求成功了
								img_title
										.setImageBitmap(getRoundedCornerBitmap(bitmap));
							} else {
								img_title.setImageResource(R.drawable.icon_yx_grzx_tx_def);
							}
						}
					});
		}
	}
	/**
	 * Cuts a square of side m = min(width, height) from the top-left of the source and masks it
	 * round. For example, 200x150 gives m = 150, and the radius p = (int)(sqrt(2·150²)·3/4) = 159.
	 * That is more than half the side, so the rounded rect drawn is a circle.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int m = 0;
		if (width >= 180 && height >= 180) {
			if (width > height) {
				width = height;
			} else {
				height = width;
			}
			output = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			m = width;
		} else {
			if (width > height) {
				width = height;
			} else {
				height = width;
			}
			output = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			m = width;
		}
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, m, m);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas, so the pixels outside the mask stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		int p = (int) (Math.sqrt(m * m * 2.0) * 3 / 4);
		// Draws the opaque mask first; SRC_IN then keeps bitmap pixels only where the mask was
		// drawn, so the order of these two draws matters.
		canvas.drawRoundRect(rectF, p, p, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	@Override
	protected void bindListener() {
		// The scanner is started through getParent(), so this screen must be hosted inside a
		// parent activity, and the result first goes to that parent.
		linear_sao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePage.this, CaptureActivity.class);
				HomePage.this.getParent().startActivityForResult(intent,
						REQUEST_CODE_SCAN);
			}
		});
		img_messagemore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this,MessageNotification.class));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Responds only to the scan request code and only when the result carries an Intent; it
		// reads the codedContent text and the codedBitmap extra.
		if (requestCode == REQUEST_CODE_SCAN && data != null) {
			String codedContent = data.getStringExtra("codedContent");
			Bitmap codedBitmap = data.getParcelableExtra("codedBitmap");
		}
	}
	
	@Override
	protected void sendRequest() {
		Map<String, String> params = page.getPageParams();
		DataDao.getInstance().requestData(this,handler, ResultDataMethod.OBJECT,
				"/xyplus/sh/app", "queryMessage", params, RequestMethod.POST,
				RegistData.class);
	}
	private void getchartData() {
		DataDao.getInstance().requestData(this,handler, ResultDataMethod.OBJECT,
				"/xyplus/sh/app", "homeData", null, RequestMethod.POST,
				RegistData.class);
	}
	@Override
	protected void dataHandle(Object data) {
		if (data == null)
			return;
			final RegistData registData = (RegistData) data;
			if ("true".equals(registData.getSuccess())) {
				try {
					JSONObject retCtnJsonObj1 = new JSONObject(registData.getData().toString());
					// The isNull check comes first because getJSONArray throws on a missing or
					// null key instead of returning null.
					if (!retCtnJsonObj1.isNull("rows")&&retCtnJsonObj1.getJSONArray("rows")!=null) {
						JSONArray array2 = retCtnJsonObj1.getJSONArray("rows");
						List<Object> list = new ArrayList<Object>(array2.length());
							for (int i = 0; i < array2.length(); i++) {
								MessageNotificationClass tcc = (MessageNotificationClass) JSONParseUtil
										.reflectObject(
												MessageNotificationClass.class,
												array2.getJSONObject(i));
								list.add(tcc);
							}
							if (adapter.getList().contains(null))
								adapter.getList().remove(null);
							adapter.getList().addAll(list);
							adapter.setHaveMore(false);
							adapter.getList().add(null);
							adapter.notifyDataSetChanged();
					}
					// Maps the stat fields onto the counters: rs to tv_jrxz, rc to tv_jrxf and zs
					// to tv_zs.
					if (!retCtnJsonObj1.isNull("stat")&& retCtnJsonObj1.getJSONObject("stat")!=null) {
						StatClass obj = (StatClass) JSONParseUtil
								.reflectObject(
										StatClass.class,
										retCtnJsonObj1.getJSONObject("stat"));
						tv_jrxz.setText(obj.getRs());
						tv_jrxf.setText(obj.getRc());
						tv_zs.setText(obj.getZs());
					}
					if (!retCtnJsonObj1.isNull("monthTrend")&&retCtnJsonObj1.getJSONArray("monthTrend")!=null) {
						JSONArray array2 = retCtnJsonObj1.getJSONArray("monthTrend");
						List<Object> list = new ArrayList<Object>(array2.length());
						List<String> listTime=new ArrayList<String>();
						List<String> listCs=new ArrayList<String>();
						List<String> listRs=new ArrayList<String>();
							for (int i = 0; i < array2.length(); i++) {
								StatClass tcc= (StatClass) JSONParseUtil.reflectObject(StatClass.class, array2.getJSONObject(i));
								listTime.add(tcc.getRq());
								listCs.add(tcc.getCs());
								listRs.add(tcc.getRs());
								list.add(tcc);
							}
							// The cs values become the chart's second series, while rs drives the
							// labels and first series. days comes from the rq field of each item,
							// in the same order.
							String[] khcs=listCs.toArray(new String[listCs.size()]);
							String[] khcs30=listRs.toArray(new String[listRs.size()]);
							String[] days=listTime.toArray(new String[listTime.size()]);
							showChart(khcs, khcs30, days, 1);
					}
					if (!retCtnJsonObj1.isNull("day7")&&retCtnJsonObj1.getJSONArray("day7")!=null) {
						JSONArray array2 = retCtnJsonObj1.getJSONArray("day7");
						List<Object> list = new ArrayList<Object>(array2.length());
						List<String> listTime=new ArrayList<String>();
						List<String> listCnt=new ArrayList<String>();
						for (int i = 0; i < array2.length(); i++) {
							StatClass tcc= (StatClass) JSONParseUtil.reflectObject(StatClass.class, array2.getJSONObject(i));
							listTime.add(tcc.getRq());
							listCnt.add(tcc.getCnt());
							list.add(tcc);
						}
						// The cnt values paired with their rq dates feed the single-series chart.
						String[] khcs7=listCnt.toArray(new String[listCnt.size()]);
						String[] days=listTime.toArray(new String[listTime.size()]);
						showChart2(khcs7, days, 1);
					}
					if (!retCtnJsonObj1.isNull("prefusing")&&retCtnJsonObj1.getJSONArray("prefusing")!=null) {
						JSONArray array2 = retCtnJsonObj1.getJSONArray("prefusing");
						List<Object> list = new ArrayList<Object>(array2.length());
						List<String> listTime=new ArrayList<String>();
						List<String> listMax=new ArrayList<String>();
						List<String> listRs=new ArrayList<String>();
							for (int i = 0; i < array2.length(); i++) {
								StatClass tcc= (StatClass) JSONParseUtil.reflectObject(StatClass.class, array2.getJSONObject(i));
								// Names of 11 or more characters keep their first 10 plus "...".
								// For example, "ABCDEFGHIJKL" (12 characters) becomes
								// "ABCDEFGHIJ...", and a 10-character name is left as it is. A
								// missing name throws and ends the handling.
								if(tcc.getName().length()>=11){
									listTime.add(tcc.getName().substring(0, 10)+"...");
								}else{
									listTime.add(tcc.getName());
								}
								listMax.add(tcc.getMax());
								listRs.add(tcc.getRs());
								list.add(tcc);
							}
							String[] khcs=listMax.toArray(new String[listMax.size()]);
							String[] khcs30=listRs.toArray(new String[listRs.size()]);
							String[] days=listTime.toArray(new String[listTime.size()]);
							showChart3(khcs, khcs30, days, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	/**
	 * Full refresh: it clears the list, including the placeholders and the null marker, redraws it
	 * empty, sends both requests and rebuilds the greeting and avatar from shared prefs.
	 */
	public void shuaxin() {
		if (adapter.getList() != null)
			adapter.getList().clear(); // 清除原Data!
		adapter.notifyDataSetChanged();
		sendRequest();
		getchartData();
		initdata();
	}
	

	
}
