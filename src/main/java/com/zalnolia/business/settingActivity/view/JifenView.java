/*
 * View holder that caches four TextViews of a row (item, associated id, score and time) for an
 * adapter to fill. Fields start as null, so a getter returns null for any slot whose setter was
 * never called.
 */
package com.zalnolia.business.settingActivity.view;

import android.widget.TextView;

public class JifenView {
	private TextView integralitem;
	private TextView associateid;
	private TextView score;
	private TextView intime;

	public TextView getScore() {
		return score;
	}

	public void setScore(TextView score) {
		this.score = score;
	}

	public TextView getIntegralitem() {
		return integralitem;
	}

	public void setIntegralitem(TextView integralitem) {
		this.integralitem = integralitem;
	}

	public TextView getAssociateid() {
		return associateid;
	}

	public void setAssociateid(TextView associateid) {
		this.associateid = associateid;
	}

	public TextView getIntime() {
		return intime;
	}

	public void setIntime(TextView intime) {
		this.intime = intime;
	}
}
