/*
 * View holder for one feedback list row. An adapter fills its TextView references once, when the
 * row is inflated, and reads them back from the row's tag on reuse. ProgressFeedbackHisAdapter
 * assigns only the name, time and five tv_pic references, so level, task_id, id, type and content
 * stay null unless other code sets them.
 */
package com.zalnolia.business.settingActivity.view;

import android.widget.TextView;

public class FeedListItemView {
	private TextView create_user_name;//反馈人
	private TextView level;//反馈级别
	
	private TextView task_id;
	private TextView id;
	private TextView type;//反馈类别
	private TextView create_date;//反馈时间
	
	private TextView content;
	
	/**
	 * The five tv_pic slots map by position to the first five entries of a row's file list.
	 * ProgressFeedbackHisAdapter writes each picture's full download URL into the matching slot,
	 * so slot n holds the URL of the image shown in img_pic n.
	 */
	private TextView tv_pic1;
	private TextView tv_pic2;
	private TextView tv_pic3;
	private TextView tv_pic4;
	private TextView tv_pic5;
	
	
	public TextView getTv_pic1() {
		return tv_pic1;
	}
	public void setTv_pic1(TextView tv_pic1) {
		this.tv_pic1 = tv_pic1;
	}
	public TextView getTv_pic2() {
		return tv_pic2;
	}
	public void setTv_pic2(TextView tv_pic2) {
		this.tv_pic2 = tv_pic2;
	}
	public TextView getTv_pic3() {
		return tv_pic3;
	}
	public void setTv_pic3(TextView tv_pic3) {
		this.tv_pic3 = tv_pic3;
	}
	public TextView getTv_pic4() {
		return tv_pic4;
	}
	public void setTv_pic4(TextView tv_pic4) {
		this.tv_pic4 = tv_pic4;
	}
	public TextView getTv_pic5() {
		return tv_pic5;
	}
	public void setTv_pic5(TextView tv_pic5) {
		this.tv_pic5 = tv_pic5;
	}
	
	public TextView getCreate_user_name() {
		return create_user_name;
	}
	public void setCreate_user_name(TextView create_user_name) {
		this.create_user_name = create_user_name;
	}
	public TextView getLevel() {
		return level;
	}
	public void setLevel(TextView level) {
		this.level = level;
	}
	public TextView getTask_id() {
		return task_id;
	}
	public void setTask_id(TextView task_id) {
		this.task_id = task_id;
	}
	public TextView getId() {
		return id;
	}
	public void setId(TextView id) {
		this.id = id;
	}
	public TextView getType() {
		return type;
	}
	public void setType(TextView type) {
		this.type = type;
	}
	public TextView getCreate_date() {
		return create_date;
	}
	public void setCreate_date(TextView create_date) {
		this.create_date = create_date;
	}
	public TextView getContent() {
		return content;
	}
	public void setContent(TextView content) {
		this.content = content;
	}
	
	
}
