/*
 * Holds the text views of one order row so they can be looked up once and reused later. It only
 * stores and returns references through paired getters and setters, with no logic of its own.
 */
package com.zalnolia.business.orderlist.view;

import android.widget.TextView;

/**
 * Each setter stores the given view reference as it is, and each getter returns it. Nothing is
 * created, copied or checked here, so a getter returns null until its setter has run.
 */
public class OrderView {
	private TextView id;
	private TextView total_amount;
	private TextView creatime;
	private TextView total_num;
	private TextView shitangname;
	private TextView distribution_time;
	private TextView dpnum;
	private TextView distribution_date;
	private TextView order_code;
	private TextView order_status;
	private TextView orderName;
	public TextView getId() {
		return id;
	}
	public void setId(TextView id) {
		this.id = id;
	}
	public TextView getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(TextView total_amount) {
		this.total_amount = total_amount;
	}
	public TextView getCreatime() {
		return creatime;
	}
	public void setCreatime(TextView creatime) {
		this.creatime = creatime;
	}
	public TextView getTotal_num() {
		return total_num;
	}
	public void setTotal_num(TextView total_num) {
		this.total_num = total_num;
	}
	public TextView getShitangname() {
		return shitangname;
	}
	public void setShitangname(TextView shitangname) {
		this.shitangname = shitangname;
	}
	public TextView getDistribution_time() {
		return distribution_time;
	}
	public void setDistribution_time(TextView distribution_time) {
		this.distribution_time = distribution_time;
	}
	public TextView getDpnum() {
		return dpnum;
	}
	public void setDpnum(TextView dpnum) {
		this.dpnum = dpnum;
	}
	public TextView getDistribution_date() {
		return distribution_date;
	}
	public void setDistribution_date(TextView distribution_date) {
		this.distribution_date = distribution_date;
	}
	public TextView getOrder_code() {
		return order_code;
	}
	public void setOrder_code(TextView order_code) {
		this.order_code = order_code;
	}
	public TextView getOrder_status() {
		return order_status;
	}
	public void setOrder_status(TextView order_status) {
		this.order_status = order_status;
	}
	public TextView getOrderName() {
		return orderName;
	}
	public void setOrderName(TextView orderName) {
		this.orderName = orderName;
	}
}
