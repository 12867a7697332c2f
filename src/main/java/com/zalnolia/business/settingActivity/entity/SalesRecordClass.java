/*
 * Plain data holder for one sales record: a sale date, a quantity, a unit name, a total and unit
 * price, and two name fields. Every value is kept as a String with a matching getter and setter,
 * and nothing is validated or converted.
 */
package com.zalnolia.business.settingActivity.entity;

public class SalesRecordClass {
	private String saledate ;
	private String put_num;
	private String unitename ;
	
	/**
	 * Prices and totals are text, so any arithmetic needs parsing by the caller; nothing here
	 * checks that the total matches price times quantity.
	 */
	private String put_price_total;
	private String put_price ;
	private String pzname ;
	private String ggname ;
	
	public String getSaledate() {
		return saledate;
	}
	public void setSaledate(String saledate) {
		this.saledate = saledate;
	}
	public String getPut_num() {
		return put_num;
	}
	public void setPut_num(String put_num) {
		this.put_num = put_num;
	}
	public String getUnitename() {
		return unitename;
	}
	public void setUnitename(String unitename) {
		this.unitename = unitename;
	}
	public String getPut_price_total() {
		return put_price_total;
	}
	public void setPut_price_total(String put_price_total) {
		this.put_price_total = put_price_total;
	}
	public String getPut_price() {
		return put_price;
	}
	public void setPut_price(String put_price) {
		this.put_price = put_price;
	}
	public String getPzname() {
		return pzname;
	}
	public void setPzname(String pzname) {
		this.pzname = pzname;
	}
	public String getGgname() {
		return ggname;
	}
	public void setGgname(String ggname) {
		this.ggname = ggname;
	}

}
