/*
 * Turns each PreferentialInfoClass entry of the inherited list into a list row. getDataView
 * inflates a new item layout when there is nothing to reuse or the recycled view is the footer,
 * and caches its text views in a PreferentialInfoView stored as the view tag. Otherwise it reads
 * that holder back from the tag. It then sets the rating bar from the rank and copies title, code,
 * id, pid and range into the held views.
 */
package com.zalnolia.business.preferentialinformation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.preferentialinformation.entity.PreferentialInfoClass;
import com.zalnolia.business.preferentialinformation.entity.RatingBar;
import com.zalnolia.business.preferentialinformation.view.PreferentialInfoView;
import com.zalnolia.sdk.base.BaseListAdapter;
import com.zalnolia.sdk.util.StringUtil;

public class PreferentialInfoAdapter extends BaseListAdapter {

		/**
		 * Holds only the rating bar of the row bound most recently, because it is looked up again
		 * on every call.
		 */
		private RatingBar ratingBar;

		public PreferentialInfoAdapter(Context context,
				Activity activity) {
			super(context, activity);
		}

		@Override
		public View getDataView(int position, View convertView) {
			PreferentialInfoView preferentialInfoView = null;
			PreferentialInfoClass preferentialInfoClass = (PreferentialInfoClass) list.get(position);
			// A recycled view that is the footer is never reused as a row; it is replaced by a
			// freshly inflated item layout.
			if (convertView == null
					|| (convertView != null && convertView == footerView)) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.yxs_xml_preferential_information_list_item, null);
				preferentialInfoView = new PreferentialInfoView();
				preferentialInfoView.setShowtitle((TextView) convertView.findViewById(R.id.title));
				preferentialInfoView.setTitle((TextView) convertView.findViewById(R.id.title2));
				preferentialInfoView.setCode((TextView) convertView.findViewById(R.id.code));
				preferentialInfoView.setId((TextView) convertView.findViewById(R.id.id));
				preferentialInfoView.setPid((TextView) convertView.findViewById(R.id.pid));
				preferentialInfoView.setRange((TextView) convertView.findViewById(R.id.range));
				preferentialInfoView.setShowcode((TextView) convertView.findViewById(R.id.tv_code));
				convertView.setTag(preferentialInfoView);
			} else {
				preferentialInfoView = (PreferentialInfoView) convertView.getTag();
			}
			ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			// Rank is parsed as a whole number, so "4" gives four stars, and a non-numeric rank
			// throws NumberFormatException; an empty rank falls back to one star.
			if (!StringUtil.isEmpty(preferentialInfoClass.getRank())) {
				ratingBar.setStar(Integer.parseInt(preferentialInfoClass.getRank()));
			}else {
				ratingBar.setStar(1.0F);
			}
			// Title and code are each written twice, once into the shown view and once into the
			// plain one.
			preferentialInfoView.getShowtitle().setText(preferentialInfoClass.getTitle());
			preferentialInfoView.getShowcode().setText(preferentialInfoClass.getCode());
			preferentialInfoView.getId().setText(preferentialInfoClass.getId());
			preferentialInfoView.getPid().setText(preferentialInfoClass.getPid());
			preferentialInfoView.getCode().setText(preferentialInfoClass.getCode());
			preferentialInfoView.getTitle().setText(preferentialInfoClass.getTitle());
			preferentialInfoView.getRange().setText(preferentialInfoClass.getRange());
			return convertView;
		}
		
	}
