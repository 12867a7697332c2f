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

/**
 * Adapter that binds each PreferentialInfoClass row to a list item built from
 * yxs_xml_preferential_information_list_item, reusing cached view holders.
 */
public class PreferentialInfoAdapter extends BaseListAdapter {

		private RatingBar ratingBar;

		public PreferentialInfoAdapter(Context context,
				Activity activity) {
			super(context, activity);
		}

		@Override
		public View getDataView(int position, View convertView) {
			Object object = list.get(position);
			PreferentialInfoView PreferentialInfoView = null;
			PreferentialInfoClass preferentialInfoClass = (PreferentialInfoClass) object;
			// A recycled view that is the footer view carries no PreferentialInfoView tag, so it
			// must be reinflated rather than reused.
			if (convertView == null
					|| (convertView != null && convertView == footerView)) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.yxs_xml_preferential_information_list_item, null);
				PreferentialInfoView = new PreferentialInfoView();
				PreferentialInfoView.setShowtitle((TextView) convertView.findViewById(R.id.title));
				PreferentialInfoView.setTitle((TextView) convertView.findViewById(R.id.title2));
				PreferentialInfoView.setCode((TextView) convertView.findViewById(R.id.code));
				PreferentialInfoView.setId((TextView) convertView.findViewById(R.id.id));
				PreferentialInfoView.setPid((TextView) convertView.findViewById(R.id.pid));
				PreferentialInfoView.setRange((TextView) convertView.findViewById(R.id.range));
				PreferentialInfoView.setShowcode((TextView) convertView.findViewById(R.id.tv_code));
				convertView.setTag(PreferentialInfoView);
			} else {
				PreferentialInfoView = (PreferentialInfoView) convertView.getTag();
			}
			// The rating bar is looked up on every call rather than cached in the holder, so the
			// field always points at the last row bound.
			ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			// Rank must parse as an integer when non-empty; a non-numeric rank throws
			// NumberFormatException here. An empty rank shows one star.
			if (!StringUtil.isEmpty(preferentialInfoClass.getRank())) {
				ratingBar.setStar(Integer.parseInt(preferentialInfoClass.getRank()));
			}else {
				ratingBar.setStar(1.0F);
			}
			// The title and code are each written to two separate views, showtitle/title and
			// showcode/code.
			PreferentialInfoView.getShowtitle().setText(preferentialInfoClass.getTitle());
			PreferentialInfoView.getShowcode().setText(preferentialInfoClass.getCode());
			PreferentialInfoView.getId().setText(preferentialInfoClass.getId());
			PreferentialInfoView.getPid().setText(preferentialInfoClass.getPid());
			PreferentialInfoView.getCode().setText(preferentialInfoClass.getCode());
			PreferentialInfoView.getTitle().setText(preferentialInfoClass.getTitle());
			PreferentialInfoView.getRange().setText(preferentialInfoClass.getRange());
			return convertView;
		}
		
	}
