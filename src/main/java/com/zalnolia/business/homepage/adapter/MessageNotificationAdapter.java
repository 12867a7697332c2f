/*
 * Shows each message notification from the inherited list as a row with its title, creation time
 * and content. getDataView reuses a recycled row through the holder kept in its tag, and builds a
 * new row with a fresh holder when no view is passed in or when the recycled view is the footer
 * view.
 */
package com.zalnolia.business.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.homepage.entity.MessageNotificationClass;
import com.zalnolia.business.homepage.view.MessageNotificationView;
import com.zalnolia.sdk.base.BaseListAdapter;

public class MessageNotificationAdapter extends BaseListAdapter {
	public MessageNotificationAdapter(Context context, Activity activity) {
		super(context, activity);
	}

	@Override
	public View getDataView(int position, View convertView) {
		MessageNotificationView mnv = null;
		MessageNotificationClass mnc = (MessageNotificationClass) list
				.get(position);
		// The footer view is not built from this row layout, so it is never reused here and its
		// tag is never read as a holder.
		if (convertView == null
				|| (convertView != null && convertView == footerView)) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.yxs_xml_homepage_message_list_item, null);
			mnv = new MessageNotificationView();
			mnv.setName((TextView) convertView.findViewById(R.id.name));
			mnv.setTime((TextView) convertView.findViewById(R.id.time));
			mnv.setContent((TextView) convertView.findViewById(R.id.content));
			convertView.setTag(mnv);
		} else {
			mnv = (MessageNotificationView) convertView.getTag();
		}
		mnv.getName().setText(mnc.getMsg_title());
		mnv.getTime().setText(mnc.getCreatime());
		mnv.getContent().setText(mnc.getMsg_content());
		
		return convertView;
	}
}
