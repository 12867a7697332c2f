/*
 * View holder with six TextView slots (id, name, file_url, remark, studynum and contentNum) that
 * an adapter can fill once per inflated row and read back later from the row's tag. Each getter
 * returns the same reference its setter stored, or null before it is set.
 */
package com.zalnolia.business.settingActivity.view;

import android.widget.TextView;

public class MySpecialListView {
	private TextView id;
	private TextView name;
	private TextView file_url;
	private TextView remark;
    private TextView studynum;
    private TextView contentNum;
	
	public TextView getId() {
		return id;
	}
	public void setId(TextView id) {
		this.id = id;
	}
	public TextView getName() {
		return name;
	}
	public void setName(TextView name) {
		this.name = name;
	}
	public TextView getFile_url() {
		return file_url;
	}
	public void setFile_url(TextView file_url) {
		this.file_url = file_url;
	}
	public TextView getRemark() {
		return remark;
	}
	public void setRemark(TextView remark) {
		this.remark = remark;
	}
	public TextView getStudynum() {
		return studynum;
	}
	public void setStudynum(TextView studynum) {
		this.studynum = studynum;
	}
	public TextView getContentNum() {
		return contentNum;
	}
	public void setContentNum(TextView contentNum) {
		this.contentNum = contentNum;
	}
	
	
}
