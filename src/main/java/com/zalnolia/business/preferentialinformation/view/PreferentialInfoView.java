/*
 * Holds the text views of one list item so an adapter can keep it as the view tag and refill a
 * recycled row without finding the children again. Each field has a plain getter and setter and is
 * null until set. The preferential info adapter sets only showtitle, title, code, id, pid, range
 * and showcode, so grade, score, times, yearTimes, monthTimes and dayTimes stay null unless
 * another caller sets them.
 */
package com.zalnolia.business.preferentialinformation.view;

import android.widget.TextView;

public class PreferentialInfoView {
	private TextView showtitle;
	private TextView showcode;
	private TextView code;
	private TextView id;
	private TextView pid;
	private TextView title;
	/**
	 * On a holder built by the preferential info adapter, the getters for this field and the five
	 * below it return null.
	 */
	private TextView grade;
	private TextView score;
	private TextView times;
	private TextView yearTimes;
	private TextView monthTimes;
	private TextView dayTimes;
	private TextView range;
	
	
	
	public TextView getShowcode() {
		return showcode;
	}
	public void setShowcode(TextView showcode) {
		this.showcode = showcode;
	}
	public TextView getShowtitle() {
		return showtitle;
	}
	public void setShowtitle(TextView showtitle) {
		this.showtitle = showtitle;
	}
	public TextView getCode() {
		return code;
	}
	public void setCode(TextView code) {
		this.code = code;
	}
	public TextView getId() {
		return id;
	}
	public void setId(TextView id) {
		this.id = id;
	}
	public TextView getPid() {
		return pid;
	}
	public void setPid(TextView pid) {
		this.pid = pid;
	}
	public TextView getTitle() {
		return title;
	}
	public void setTitle(TextView title) {
		this.title = title;
	}
	public TextView getGrade() {
		return grade;
	}
	public void setGrade(TextView grade) {
		this.grade = grade;
	}
	public TextView getScore() {
		return score;
	}
	public void setScore(TextView score) {
		this.score = score;
	}
	public TextView getTimes() {
		return times;
	}
	public void setTimes(TextView times) {
		this.times = times;
	}
	public TextView getYearTimes() {
		return yearTimes;
	}
	public void setYearTimes(TextView yearTimes) {
		this.yearTimes = yearTimes;
	}
	public TextView getMonthTimes() {
		return monthTimes;
	}
	public void setMonthTimes(TextView monthTimes) {
		this.monthTimes = monthTimes;
	}
	public TextView getDayTimes() {
		return dayTimes;
	}
	public void setDayTimes(TextView dayTimes) {
		this.dayTimes = dayTimes;
	}
	public TextView getRange() {
		return range;
	}
	public void setRange(TextView range) {
		this.range = range;
	}
}
