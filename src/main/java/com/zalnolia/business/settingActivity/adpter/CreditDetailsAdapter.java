/*
 * Binds each NewsInfoClass entry to a row inflated from new_notice_item. getDataView runs once per
 * position. It either inflates a fresh row and caches its six TextViews in a NewsInfoView stored
 * as the row's tag, or reuses the cached holder, and then writes the entry's fields into those
 * views.
 */
package com.zalnolia.business.settingActivity.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.settingActivity.entity.NewsInfoClass;
import com.zalnolia.business.settingActivity.view.NewsInfoView;
import com.zalnolia.sdk.base.BaseListAdapter;

public class CreditDetailsAdapter extends BaseListAdapter {

	public CreditDetailsAdapter(Context _context, Activity _activity) {
		super(_context, _activity);
	}

	@Override
	public View getDataView(int position, View convertView) {
		NewsInfoClass nicd = (NewsInfoClass) list.get(position);
		NewsInfoView niv;
		// The footer view is not built from this row layout and carries no NewsInfoView tag, so it
		// is treated like a missing view and a new row is inflated instead.
		if (convertView == null || convertView == footerView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_notice_item, null);
			
			niv = new NewsInfoView();
			// The holder slots do not match the view ids: url holds R.id.name and classifyname
			// holds R.id.is_submit, so the text written below follows the slot, not the id.
			niv.setUrl((TextView) convertView.findViewById(R.id.name));
			niv.setTitle((TextView) convertView.findViewById(R.id.title));
			niv.setId((TextView) convertView.findViewById(R.id.notice_id));
			niv.setCreatetime((TextView) convertView.findViewById(R.id.create_date));
			niv.setClassifyname((TextView) convertView.findViewById(R.id.is_submit));
			niv.setContent((TextView) convertView.findViewById(R.id.content));

			convertView.setTag(niv);
		} else {
			niv = (NewsInfoView) convertView.getTag();
		}
		// The comparison is a string match on "1", so it is null-tolerant: "1" shows 已提交, while
		// any other value, including null, shows 未提交.
		if("1".equals(nicd.getIs_submit())){
			niv.getClassifyname().setText("已提交");
		}else{
			niv.getClassifyname().setText("未提交");
		}
	
		niv.getUrl().setText(nicd.getName());
		niv.getTitle().setText(nicd.getTitle());
		niv.getId().setText(nicd.getId());
		niv.getCreatetime().setText(nicd.getCreate_date());
		niv.getContent().setText(nicd.getContent());

		return convertView;
	}

}
