/*
 * Binds PicClass entries to rows of xml_pic_item and chooses what each row's image slot shows. The
 * PicView holder caches only the id and url TextViews. The image, delete container and filename
 * views are looked up again on every call. For each entry the adapter shows one of four things: a
 * placeholder when there is neither a URL nor a bitmap, the in-memory bitmap if one exists, a file
 * icon with the name for type "2", or otherwise the picture loaded from its URL through
 * ImageLoader.
 */
package com.zalnolia.business.settingActivity.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.settingActivity.entity.PicClass;
import com.zalnolia.business.settingActivity.view.PicView;
import com.zalnolia.sdk.base.BaseListAdapter;
import com.zalnolia.sdk.util.ImageLoader;
import com.zalnolia.sdk.util.StringUtil;

public class PicListAdapter extends BaseListAdapter {

	/**
	 * Created once per adapter and shared by every row whose picture must be loaded from its URL.
	 */
	private ImageLoader il;
	/**
	 * These three fields hold only the views of the row bound most recently; getDataView reassigns
	 * them before use, so they carry nothing from one call to the next.
	 */
	private LinearLayout linear_del_pic;
	private ImageView img_pic;
	private TextView filename;

	public PicListAdapter(Context _context, Activity _activity) {
		super(_context, _activity);
		il = new ImageLoader(context);
	}

	@Override
	public View getDataView(int position, View convertView) {
		PicClass pc = (PicClass) list.get(position);
		PicView pv;
		if (convertView == null || convertView == footerView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xml_pic_item, null);

			pv = new PicView();
			pv.setUrl((TextView) convertView.findViewById(R.id.url));
			pv.setId((TextView) convertView.findViewById(R.id.id));

			convertView.setTag(pv);
		} else {
			pv = (PicView) convertView.getTag();
		}
			// Looked up on every call, reused rows included, because PicView does not cache these
			// views; searching the current row keeps them matched to it.
			linear_del_pic=(LinearLayout) convertView.findViewById(R.id.linear_del_pic);
			img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			filename=(TextView) convertView.findViewById(R.id.filename);
			
			pv.getId().setText(pc.getId());
			pv.getUrl().setText(pc.getUrl());
			// Each branch sets the visibility of every view it touches, so a recycled row never
			// keeps the state of a previous entry. Example: url empty and pic null gives the
			// default background with the delete area and filename hidden.
			if(StringUtil.isEmpty(pc.getUrl()) && pc.getPic()==null){
				img_pic.setImageResource(R.drawable.icon_yx_pic_default_bg);
				linear_del_pic.setVisibility(View.GONE);
				filename.setVisibility(View.GONE);
			}
			else{
				linear_del_pic.setVisibility(View.VISIBLE);
				// The bitmap is tested before the type, so a bitmap already in memory is shown
				// even when the type is "2".
				if(pc.getPic()!=null){
					filename.setVisibility(View.GONE);
					img_pic.setImageBitmap(pc.getPic());
				}else{
					// Example: url set, pic null, type "2" gives the alternate default icon plus
					// the visible file name; any other type loads the url into img_pic.
					if("2".equals(pc.getType())){
						filename.setVisibility(View.VISIBLE);
						filename.setText(pc.getName());
						img_pic.setImageResource(R.drawable.icon_yx_pic_default_bg1);
					}else{
						filename.setVisibility(View.GONE);
						il.DisplayImage(pc.getUrl(), activity, img_pic);
					}
				}
			}

		return convertView;
	}

}
