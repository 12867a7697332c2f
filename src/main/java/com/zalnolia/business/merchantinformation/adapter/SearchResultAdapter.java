/*
 * Renders Baidu map POI search results as list rows, filling each row with a PoiInfo's name,
 * address, latitude and longitude from the inherited list. A row is inflated once, and its
 * TextViews are cached in a PoiInfoView stored as the view's tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.zalnolia.business.merchantinformation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalnolia.business.R;
import com.zalnolia.business.merchantinformation.view.PoiInfoView;
import com.zalnolia.sdk.base.BaseListAdapter;

public class SearchResultAdapter extends BaseListAdapter {

	
	public SearchResultAdapter(Context context, Activity activity) {
		super(context, activity);

	}

	@Override
	public View getDataView(int position, View convertView) {
		PoiInfo poiInfo = (PoiInfo) list.get(position);
		PoiInfoView pv = null;
		// The footer view is never reused as a data row because its tag is not a PoiInfoView, so a
		// fresh row is inflated in its place.
		if (convertView == null
				|| (convertView != null && convertView == footerView)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_result_item1, null);
			pv = new PoiInfoView();
			pv.setName((TextView) convertView.findViewById(R.id.name));
			pv.setAddress((TextView) convertView.findViewById(R.id.adress));
			pv.setLat((TextView)convertView.findViewById(R.id.tv_lat));
			pv.setLung((TextView)convertView.findViewById(R.id.tv_lung));
			convertView.setTag(pv);
		} else {
			pv = (PoiInfoView) convertView.getTag();
		}
		pv.getAddress().setText(poiInfo.getAddress());
		pv.getName().setText(poiInfo.getName());
		pv.getLat().setText(poiInfo.getLocation().latitude+"");
		pv.getLung().setText(poiInfo.getLocation().longitude+"");
		return convertView;
	}

}
