/*
 * Fills order rows from OrderClass items for the BaseListAdapter base. getDataView inflates or
 * reuses a row view and caches its TextViews in an OrderView stored as the view's tag. It then
 * masks the customer name and sets the id, title, use time, masked name and code. OrderList reads
 * the cached id from that tag to load each row's image.
 */
package com.zalnolia.business.orderlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.orderlist.entity.OrderClass;
import com.zalnolia.business.orderlist.view.OrderView;
import com.zalnolia.sdk.base.BaseListAdapter;
import com.zalnolia.sdk.util.ImageLoader;

/**
 * 当列表新加载的数据,自定义Adapter
 */
public class OrderAdapter extends BaseListAdapter {

	private ImageView	img_rank;
	private ImageView img_state;
	private TextView tv_state;
	private TextView tv_state2;
	private TextView tv_qrdd;
	
	ImageLoader il = new ImageLoader(context);

	public OrderAdapter(Context context, Activity act) {
		super(context, act);
	}

	@Override
	public View getDataView(int position, View convertView) {
		final OrderClass oc = (OrderClass) list.get(position);
		OrderView ov;
		// A reused footer view has no OrderView tag, so a fresh row is inflated instead of reusing
		// it.
		if (convertView == null || (convertView != null && convertView == footerView)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xml_main_order_item, null);
			ov = new OrderView();
			
			ov.setId((TextView)convertView.findViewById(R.id.id)); // imageName
			ov.setOrderName((TextView)convertView.findViewById(R.id.title));
			ov.setCreatime((TextView)convertView.findViewById(R.id.time));   //服务日期
			ov.setShitangname((TextView)convertView.findViewById(R.id.name));  //提货顾客
			ov.setDpnum((TextView)convertView.findViewById(R.id.tv_zk));
			
			convertView.setTag(ov);
		} else {
			ov = (OrderView) convertView.getTag();
		}
		
		String nameStr = "";
		
		// 1--屏蔽用户信息的场合
		if (oc.getName().length() == 0) {
			nameStr = "";
		} else if (oc.getName().length() <= 2) {
			nameStr = oc.getName().substring(0, 1) + "*";
		} else if (oc.getName().length() <= 3) {
			nameStr = oc.getName().substring(0, 1) + "**";
		} else if(oc.getName().length() > 3 && oc.getName().length() <= 6 ) {
			nameStr = oc.getName().substring(0, 2) + "***";
		} else if(oc.getName().length() > 6 && oc.getName().length() <= 10 ) {
			nameStr = oc.getName().substring(0, 4) + "*****";
		} else{
			nameStr = oc.getName().substring(0, 7) + "*****";   // 用户信息屏蔽
		}
		

		// OrderList reads this id text back to build the row's image name.
		ov.getId().setText(oc.getId());  //订单ID
		ov.getOrderName().setText(oc.getTitle());
		ov.getCreatime().setText(oc.getUse_time());    //服务日期
		ov.getShitangname().setText(nameStr);    // 用户信息屏蔽
		ov.getDpnum().setText(oc.getCode());   //ID
		
		return convertView;
	}
}
