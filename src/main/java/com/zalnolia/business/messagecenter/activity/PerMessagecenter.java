/*
 * Shows a paged list of messages under two tabs, party-building messages (noticeType "1") and
 * collaborative office messages (noticeType "2"), and lets the user mark selected messages read or
 * delete them through the "/app/oa/msg" service. Tab clicks, pull-to-refresh, load-more, the
 * footer and onResume reset or advance the shared Page and call sendRequest, which picks the list
 * action by noticeType and sets Flag to "1". The mark-read and delete helpers set Flag to "2", and
 * dataHandle branches on Flag: a "1" response is a page of messages to append, while a successful
 * "2" response clears the list and reloads it from page 1. The selection is kept as a comma-joined
 * id string in selectorid, filled by row checkboxes or by select-all, alongside the adapter's
 * static isSelected map. Tapping a row opens PerMessageDetail with the texts shown in that row.
 */
package com.zalnolia.business.messagecenter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.messagecenter.adapter.MessagecenterAdapter;
import com.zalnolia.business.messagecenter.entity.MessagecenterClass;
import com.zalnolia.business.messagecenter.view.MessagecenterView;
import com.zalnolia.business.pulltorefresh.PullToRefreshLayout;
import com.zalnolia.sdk.activity.FooterView;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心
 */

public class PerMessagecenter extends ListActivity {
	/**
	 * Subclassed inline in bindData; after each page, dataHandle ends the adapter's list with one
	 * null entry, which the next response removes before appending.
	 */
	private MessagecenterAdapter adapter;
	private LinearLayout linear_platnotice, linear_nodata, linear_notice;
	/**
	 * Shared paging state: tab switches replace it, load-more advances its page number, and
	 * onResume rewrites its size and number.
	 */
	private Page page = new Page(10);
	/**
	 * The T and B fields hold the layout passed to onRefresh and onLoadMore, so dataHandle can
	 * finish that animation once the response arrives.
	 */
	private PullToRefreshLayout pullToRefreshLayout, pullToRefreshLayoutT,
			pullToRefreshLayoutB;
	private RelativeLayout message_ll, news_ll;
	private TextView tv_notice, tv_notice_line, tv_dynamic, tv_dynamic_line,
			message_size_id, news_size_id;
	private ListView listView;
	/**
	 * linear_message_item holds the row container found in the latest getView call; edit mode and
	 * responses enable or disable it.
	 */
	private LinearLayout linear_read, linear_delect, ll_reading_and_delector,
			linear_message_item;
	private TextView tv_edit_reading, tv_select_text, tv_selec_size_read,
			tv_selec_size_delector;
	private ImageView img_select;
	/**
	 * Comma-joined ids of the selected messages, "" when none; sent as the "ids" parameter of
	 * mark-read and delete.
	 */
	private String selectorid = "";
	/**
	 * "1" while in edit mode; row checkbox clicks change selectorid only then.
	 */
	private String editFlag = "0";
	/**
	 * Every message loaded so far across pages; null until the first non-empty page, and
	 * select-all marks one position per entry.
	 */
	List<Object> list1 = null;
	List<Object> list2 = null;
	/**
	 * "1" after select-all, "0" otherwise; the select-all handler branches on it.
	 */
	private String selectflag = "0";
	private List<String> dataIds = new ArrayList<String>();
	private Set<Object> set1 = new HashSet<Object>();
	private int checkNum;
	private String selectf1 = "0";
	/**
	 * "1" before a list request, "2" before a mark-read or delete request; dataHandle reads it to
	 * tell the responses apart.
	 */
	private String Flag = "";
	private Map<String, String> mapId;
	/**
	 * Picks the list action in sendRequest, is sent as "type" with operations and is passed on to
	 * the detail screen.
	 */
	private String noticeType = "1";
	private AlertDialog.Builder exiDialog = null;
	private Dialog noticeDialog;
	/**
	 * Set to 1 by the delayed refresh and load-more handlers; dataHandle sets them back to 0 when
	 * it finishes the matching animation.
	 */
	private int refreshFlag, loadmoreFlage;
	private String selectorid1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pat_messagecenter);
		// instantiation ends by calling bindData, which creates the adapter, so the adapter exists
		// before bindListener sets its footer listener.
		instantiation();
		bindListener();
	}

	/**
	 * 返回按钮事件
	 * @param v
	 */

	public void back_bt(View v) {
		finish();
	}

	/**
	 * 初始化控件
	 */

	private void instantiation() {
		message_ll = (RelativeLayout) findViewById(R.id.message_ll);
		news_ll = (RelativeLayout) findViewById(R.id.news_ll);
		message_size_id = (TextView) findViewById(R.id.message_size_id);
		news_size_id = (TextView) findViewById(R.id.news_size_id);
		linear_platnotice = (LinearLayout) findViewById(R.id.linear_platnotice);
		linear_nodata = (LinearLayout) findViewById(R.id.linear_nodata1);
		linear_notice = (LinearLayout) findViewById(R.id.linear_notice);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice_line = (TextView) findViewById(R.id.tv_notice_line);
		tv_dynamic = (TextView) findViewById(R.id.tv_dynamic);
		tv_dynamic_line = (TextView) findViewById(R.id.tv_dynamic_line);
		listView = (ListView) findViewById(R.id.listview_messagecenter);
		ll_reading_and_delector = (LinearLayout) findViewById(R.id.ll_reading_and_delector);
		tv_edit_reading = (TextView) findViewById(R.id.tv_edit_reading);
		tv_select_text = (TextView) findViewById(R.id.tv_select_text);
		tv_selec_size_read = (TextView) findViewById(R.id.tv_selec_size_read);
		tv_selec_size_delector = (TextView) findViewById(R.id.tv_selec_size_delector);
		img_select = (ImageView) findViewById(R.id.img_select);
		linear_read = (LinearLayout) findViewById(R.id.linear_read);

		linear_delect = (LinearLayout) findViewById(R.id.linear_delect);
		ll_reading_and_delector = (LinearLayout) findViewById(R.id.ll_reading_and_delector);

		linear_read.setClickable(false);
		linear_delect.setClickable(false);
		bindData();

	}

	/**
	 * 页面数据初始化
	 */

	@Override
	protected void bindData() {

		// Toggles edit mode; leaving it also empties the static isSelected map and selectorid, so
		// ids ticked earlier are not sent by a later operation.
		tv_edit_reading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectf1 = "1";
				adapter.flage = !adapter.flage;
				if (adapter.flage) {
					if (linear_message_item != null)
						linear_message_item.setEnabled(false);
					editFlag = "1";
					tv_edit_reading.setText("取消");
					ll_reading_and_delector.setVisibility(View.VISIBLE);

				} else {
					if (linear_message_item != null)
						linear_message_item.setEnabled(true);
					editFlag = "0";
					tv_edit_reading.setText("编辑");
					ll_reading_and_delector.setVisibility(View.GONE);
					selectflag = "0";
					tv_select_text.setText("选择全部");
					img_select.setImageResource(R.drawable.icon_checkbox_yx_s);
					MessagecenterAdapter.getIsSelected().clear();
					selectorid = "";

				}

				// Redraws the rows so they pick up the new adapter.flage value.
				adapter.notifyDataSetChanged();
			}
		});

		// Wraps the adapter's getView to attach click handlers to each bound row; the handlers
		// capture that row's MessagecenterView tag and read its texts when clicked.
		adapter = new MessagecenterAdapter(mContext, PerMessagecenter.this) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				View v = super.getView(position, convertView, parent);

				// Positions whose item is null get no handlers; dataHandle appends such a null
				// after each page.
				if (listView.getItemAtPosition(position) != null) {

					linear_message_item = (LinearLayout) v
							.findViewById(R.id.linear_message_item);
					CheckBox chb = (CheckBox) v
							.findViewById(R.id.checkbox_operate_data);
					final TextView messageid = (TextView) v
							.findViewById(R.id.message_id);
					final MessagecenterView mcv = (MessagecenterView) v.getTag();
					linear_message_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							// The detail title depends on the tab currently shown.
							if ("1".equals(noticeType)) {
								mBundle.putString("title", "党建消息");
							} else {
								mBundle.putString("title", "协同办公消息");
							}

							// The detail values are copied from the row's displayed TextViews
							// rather than from the data object.
							mBundle.putString("content", mcv.getMessageContent()
									.getText().toString());

							mBundle.putString("time", mcv.getMessageTime()
									.getText().toString());
							mBundle.putString("messageId", mcv.getMessageId()
									.getText().toString());
							mBundle.putString("messageState", mcv.getRedFlag()
									.getText().toString());
							mBundle.putString("noticeType", noticeType);
							intent.putExtras(mBundle);

							intent.setClass(PerMessagecenter.this,
									PerMessageDetail.class);
							startActivity(intent);

						}
					});
					chb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Outside edit mode a checkbox click leaves selectorid unchanged.
							if ("1".equals(editFlag)) {
								// Whatever StringUtil.isEmpty reports as empty is reset to "", so
								// the checks below only compare against "".
								if (StringUtil.isEmpty(selectorid)) {
									selectorid = "";
								}
								// selectorid is a comma-joined id string; unchecking removes the
								// id together with one adjacent comma so no empty entries remain,
								// e.g. "3,7,9" minus 7 gives "3,9". Ids are matched whole, between
								// commas, so 7 never matches inside 17.
								if (("," + selectorid + ",").contains("," + mcv.getMessageId()
										.getText() + ",")) {
									selectorid = ("," + selectorid + ",").replace("," + mcv.getMessageId()
											.getText() + ",", ",").replaceAll("^,|,$", "");
								} else if ("".equals(selectorid)) {
									// The first id becomes the whole string with no comma, e.g. ""
									// plus 7 gives "7"; a later 12 then gives "7,12".
									selectorid = messageid.getText().toString();

								} else {
									selectorid += "," + messageid.getText().toString();
								}
							}
						}
					});
				}
				return v;
			}

		};
		listView.setAdapter(adapter);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// The listener re handles both pull-down refresh and pull-up load-more.
		pullToRefreshLayout.setrefreshShow(true);// 设置下拉动作
		pullToRefreshLayout.setOnRefreshListener(re);
		pullToRefreshLayout.setloadmoreShow(true);
		// Toggles between selecting every loaded message and clearing the selection, using
		// selectflag to tell the two states apart.
		ll_reading_and_delector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 单选全选
				if ("0".equals(selectflag)) {
					tv_select_text.setText("取消");
					selectflag = "1";
					img_select
							.setImageResource(R.drawable.icon_message_checkbox_s);
					// Does nothing until a non-empty page has been loaded; positions 0 to
					// list1.size()-1 are marked in the static map.
					if (list1 != null) {
						for (int i = 0; i < list1.size(); i++) {
							MessagecenterAdapter.getIsSelected().put(i, true);
						}
						// Every id of the adapter's set is taken, in place of any box ticked
						// individually before.
						selectorid = "";
						set1 = adapter.getSet();
						Iterator<Object> iter2 = set1.iterator();
						while (iter2.hasNext()) {
							Object value = iter2.next();
							if ("".equals(selectorid)) {
								selectorid = (String) value;
							} else {
								selectorid += "," + (String) value;
							}
						}
						adapter.notifyDataSetChanged();
					}

				} else if ("1".equals(selectflag)) {
					selectflag = "0";
					tv_select_text.setText("全选");
					img_select
							.setImageResource(R.drawable.icon_message_checkbox_u);
					if (list1 != null) {
						for (int i = 0; i < list1.size(); i++) {
							if (MessagecenterAdapter.getIsSelected().get(i)) {
								MessagecenterAdapter.getIsSelected().put(i,
										false);
								checkNum--;
							}
						}
						// Clearing the selection also empties the id string, so a later operation
						// without new ticks shows the "请选择消息" toast.
						selectorid = "";
						adapter.notifyDataSetChanged();
					}

				}
			}
		});
	}

	// 标记已读功能
	private void ReadorDelect(String flag, String oprateIdstr) {
		// Flag "2" makes dataHandle treat the response as an operation result; the ids go to the
		// "labelMsg" action together with the current tab's type.
		Flag = "2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", oprateIdstr);
		params.put("type", noticeType);
		DataDao.getInstance().requestData(PerMessagecenter.this, handler,
				ResultDataMethod.OBJECT, "/app/oa/msg",
				"labelMsg", params, RequestMethod.POST, RegistData.class);

	}

	// 删除功能
	private void ReadorDelect2(String flag, String oprateIdstr) {
		// Same request shape as ReadorDelect, sent to the "deleteMsg" action.
		Flag = "2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", oprateIdstr);
		params.put("type", noticeType);
		DataDao.getInstance().requestData(PerMessagecenter.this, handler,
				ResultDataMethod.OBJECT, "/app/oa/msg",
				"deleteMsg", params, RequestMethod.POST, RegistData.class);

	}

	/**
	 * 绑定监听
	 */

	@Override
	protected void bindListener() {

		// 切换到协同办公消息
		linear_platnotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both tab handlers reset paging to a new Page(10), leave edit mode, drop the
				// selection and empty the adapter's list and id set before loading the other type;
				// the no-data view shows until the response arrives.
				listView.setVisibility(View.GONE);
				linear_nodata.setVisibility(View.VISIBLE);
				page = new Page(10);
				selectf1 = "1";
				adapter.flage = false;
				editFlag = "0";
				tv_edit_reading.setText("编辑");
				ll_reading_and_delector.setVisibility(View.GONE);
				selectflag = "0";
				tv_select_text.setText("全选");
				img_select.setImageResource(R.drawable.icon_message_checkbox_u);
				MessagecenterAdapter.getIsSelected().clear();
				selectorid = "";
				adapter.notifyDataSetChanged();
				tv_dynamic.setTextColor(Color.parseColor("#333333"));
				tv_notice.setTextColor(Color.parseColor("#9B9B9B"));
				tv_notice_line.setVisibility(View.INVISIBLE);
				tv_dynamic_line.setVisibility(View.VISIBLE);
				if (adapter.getList() != null)
					adapter.getList().clear();
				adapter.getSet().clear();
				// noticeType is set before sendRequest because sendRequest picks the list action
				// from it.
				noticeType = "2";
				sendRequest();

			}
		});
		// 切换到党建消息
		linear_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listView.setVisibility(View.GONE);
				linear_nodata.setVisibility(View.VISIBLE);
				page = new Page(10);
				selectf1 = "1";
				adapter.flage = false;
				editFlag = "0";
				tv_edit_reading.setText("编辑");
				ll_reading_and_delector.setVisibility(View.GONE);
				selectflag = "0";
				tv_select_text.setText("全选");
				img_select.setImageResource(R.drawable.icon_message_checkbox_u);
				MessagecenterAdapter.getIsSelected().clear();
				selectorid = "";
				adapter.notifyDataSetChanged();
				tv_notice.setTextColor(Color.parseColor("#333333"));
				tv_dynamic.setTextColor(Color.parseColor("#9B9B9B"));
				tv_notice_line.setVisibility(View.VISIBLE);
				tv_dynamic_line.setVisibility(View.INVISIBLE);
				if (adapter.getList() != null)
					adapter.getList().clear();
				adapter.getSet().clear();
				// Same as the office tab, but switches to type "1", which sendRequest maps to
				// queryPlatformMsgList.
				noticeType = "1";
				sendRequest();

			}
		});

		// 尾部视图点击事件
		adapter.setFooterViewOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The footer shows its loading state and the next page is fetched; the result is
				// appended in dataHandle.
				adapter.setFooterViewStatus(FooterView.LOADING);

				// 刷新按钮变为进度条
				if (mRefreshItem != null) {
					mRefreshItem.setVisible(false);
				}
				loadMoreData();
			}
		});

		// 标记已读
		linear_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The check marks are cleared first, but the ids were already captured in
				// selectorid, so this does not change which messages are sent.
				MessagecenterAdapter.getIsSelected().clear();
				if (linear_message_item != null)
					linear_message_item.setEnabled(false);
				selectflag = "0";
				tv_select_text.setText("选择全部");
				img_select.setImageResource(R.drawable.icon_message_checkbox_u);
				tv_select_text.setText("选择全部");
				selectflag = "0";
				MessagecenterAdapter.getIsSelected().clear();
				if (StringUtil.isEmpty(selectorid)) {
					Toast.makeText(mContext, "请选择消息", Toast.LENGTH_LONG).show();
				} else {
					ReadorDelect("read", selectorid);
				}
			}
		});

		// 删除
		linear_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Asks for confirmation first; the selection is checked only after 确定, and
				// noticeDialog is kept in a field so the cancel button can dismiss it.
				exiDialog = new AlertDialog.Builder(PerMessagecenter.this)
						.setTitle("提示：");
				exiDialog.setMessage("确定删除？");
				exiDialog.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (StringUtil.isEmpty(selectorid)) {
									Toast.makeText(mContext, "请选择消息", Toast.LENGTH_LONG).show();
								} else {
									ReadorDelect2("delete", selectorid);
								}
								if (linear_message_item != null)
									linear_message_item.setEnabled(false);

							}
						});
				exiDialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								noticeDialog.dismiss();
							}
						});
				noticeDialog = exiDialog.create();
				// Touches outside the dialog do not close it, so only its two buttons end it.
				noticeDialog.setCanceledOnTouchOutside(false);
				noticeDialog.show();

			}
		});

	}

	/**
	 * 加载下一页
	 */

	public void loadMoreData() {

		// Advances the shared page number, e.g. from 2 to 3, and requests that page with the
		// current tab's action.
		page.setPageNo(page.getPageNo() + 1);
		sendRequest();
	}

	/**
	 * 网络请求
	 */
	@Override
	protected void sendRequest() {

		// Marks the coming response as a list page for dataHandle; both branches send the same
		// page parameters and differ only in the action.
		Flag = "1";
		if ("1".equals(noticeType)) {
			Map<String, String> params = page.getPageParams();

			DataDao.getInstance().requestData(PerMessagecenter.this, handler,
					ResultDataMethod.OBJECT,
					"/app/oa/msg",
					"queryPlatformMsgList", params, RequestMethod.POST,
					RegistData.class);
		} else {

			Map<String, String> params = page.getPageParams();

			DataDao.getInstance().requestData(PerMessagecenter.this, handler,
					ResultDataMethod.OBJECT,
					"/app/oa/msg", "queryOaMsgList",
					params, RequestMethod.POST, RegistData.class);
		}

	}

	/**
	 * 网络拉去数据处理
	 */

	@Override
	protected void dataHandle(Object data) {
		if (data != null) {
			if (linear_message_item != null)
				linear_message_item.setEnabled(true);
			RegistData registData = (RegistData) data;
			// The raw response is rewrapped with MessagecenterClass, which the cast on
			// getRetCtnJsonObj below relies on.
			registData = new RegistData(registData, null,
					MessagecenterClass.class);
			if ("1".equals(Flag)) {

				// Drops the trailing null left by the previous page before the counts and rows are
				// handled.
				if (adapter.getList().contains(null)) {
					adapter.getList().remove(null);
				}
				MessagecenterClass mc = (MessagecenterClass) registData
						.getRetCtnJsonObj();
				// Badge text for each count: "150" shows "99+", "5" shows "5", "0" or an empty
				// count hides the badge.
				if (!StringUtil.isEmpty(mc.getPlatformCount()))
					if (Integer.parseInt(mc.getPlatformCount()) > 99) {
						message_size_id.setText("99+");
					} else if (Integer.parseInt(mc.getPlatformCount()) < 1) {

						message_ll.setVisibility(View.INVISIBLE);
					} else {
						message_size_id.setText(mc.getPlatformCount());
					}
				else {

					message_ll.setVisibility(View.INVISIBLE);
				}

				if (!StringUtil.isEmpty(mc.getOaCount()))

					if (Integer.parseInt(mc.getOaCount()) > 99) {

						news_size_id.setText("99+");
					} else if (Integer.parseInt(mc.getOaCount()) < 1) {
						news_ll.setVisibility(View.INVISIBLE);
					} else {
						news_size_id.setText(mc.getOaCount());
					}
				else {

					news_ll.setVisibility(View.INVISIBLE);
				}

				try {
					// msgInfo is parsed as a JSON array string; an exception is only printed, and
					// the views keep whatever state was set before it.
					JSONArray array2 = new JSONArray(mc.getMsgInfo());
					if (array2.length() > 0) {
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setrefreshShow(true);// 设置下拉动作
						pullToRefreshLayout.setloadmoreShow(true);
						listView.setVisibility(View.VISIBLE);
						linear_nodata.setVisibility(View.GONE);
						// Ends the animation of the layout captured by the delayed refresh or
						// load-more handler, if one is pending.
						if (refreshFlag == 1) {
							refreshFlag = 0;
							pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						if (loadmoreFlage == 1) {
							loadmoreFlage = 0;
							pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						List<Object> list = new ArrayList<Object>(
								array2.length());
						MessagecenterClass tcc;
						JSONObject obj;
						for (int i = 0; i < array2.length(); i++) {
							obj = array2.getJSONObject(i);
							// 通过反射得到对象
							tcc = (MessagecenterClass) JSONParseUtil
									.reflectObject(MessagecenterClass.class, obj);

							list.add(tcc);
							
						}
						// list1 accumulates pages: the first non-empty page becomes list1 and
						// later pages are appended, e.g. 10 rows then 4 give 14, which select-all
						// then marks as positions 0 to 13.
						if (list1 == null || list1.size() == 0) {
							list1 = new ArrayList<Object>();
							list1 = list;
						} else if (list1.size() != 0) {
							list2 = new ArrayList<Object>();
							list2 = list;
							list1.addAll(list2);
						}
						if (adapter.getList().contains(null)) {
							adapter.getList().remove(null);
						}
						// Appends the page, then one null entry at the end, which the next
						// response removes.
						adapter.getList().addAll(list);
						adapter.setHaveMore(false);
						adapter.getList().add(null);
						adapter.notifyDataSetChanged();
					} else {
						// An empty result after a load-more only ends the animation and keeps the
						// rows shown; any other empty result ends a pending refresh, hides the list
						// and shows the no-data view.
						if (loadmoreFlage == 1) {
							loadmoreFlage = 0;
							pullToRefreshLayoutB.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							Toast.makeText(mContext, "没有更多数据了！",
									Toast.LENGTH_SHORT).show();
						} else {
							if (refreshFlag == 1) {
								refreshFlag = 0;
								pullToRefreshLayoutT.refreshFinish(PullToRefreshLayout.SUCCEED);
							}
							pullToRefreshLayout.setrefreshShow(false);// 设置下拉动作
							pullToRefreshLayout.setVisibility(View.GONE);
							pullToRefreshLayout.setloadmoreShow(false);
							listView.setVisibility(View.GONE);
							linear_nodata.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if("2".equals(Flag)&& ("成功".equals(registData
					.getMSG())||"删除成功".equals(registData.getMSG()))){
				Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
				ll_reading_and_delector.setVisibility(View.GONE);
				adapter.flage = !adapter.flage;
				tv_edit_reading.setText("编辑");
				selectorid = "";
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
				page.setPageNo(1);
				// After a delete list1 starts empty, so the reloaded first page becomes its whole
				// content.
				if("删除成功".equals(registData.getMSG())) {
					list1 = new ArrayList<Object>();
				}
				sendRequest();
			}
		}
	}

	/**
	 * 刷新的事件
	 */
	PullToRefreshLayout.OnRefreshListener re = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作

			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A refresh marks refreshFlag, empties the rows and replaces page with a new
					// Page(6) before requesting.
					refreshFlag = 1;
					adapter.getList().clear();
					adapter.notifyDataSetChanged();
					page = new Page(6);
					sendRequest();
					pullToRefreshLayoutT = pullToRefreshLayout;
				}
			}.sendEmptyMessageDelayed(0, 3000);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The layout is stored so dataHandle can end its load-more animation, and the
					// next page number is requested.
					pullToRefreshLayoutB = pullToRefreshLayout;
					loadmoreFlage = 1;
					page.setPageNo(page.getPageNo() + 1);
					sendRequest();
				}
			}.sendEmptyMessageDelayed(0, 3000);
		}
	};

	@Override
	protected void onResume() {

		super.onResume();
		// Every resume, including the first after onCreate, reloads all pages seen in one request:
		// pageNo 3 with size 10 becomes size 30 and pageNo 1.
		if (adapter.getList() != null) {
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			page.setPageSize(page.getPageNo() * page.getPageSize());
			page.setPageNo(1);
		}
		// Runs even when the adapter's list is null, in which case the page is left unchanged.
		sendRequest();
	}

}
