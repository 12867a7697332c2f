/*
 * Binds FeedListItemClass entries into rows of xml_supervision_progress_feedback_item, showing
 * content, an auditise text, a date and up to five pictures. The FeedListItemView holder caches
 * the name, time and five tv_pic TextViews. The other text and image views are looked up on each
 * call into shared fields. Picture data is a JSON array taken from the entry's files value. Each
 * element's download_url is appended to a base address built from server string resources, stored
 * in the matching tv_pic view, and loaded into the matching image through ImageLoader.
 */
package com.zalnolia.business.settingActivity.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.settingActivity.entity.FeedListItemClass;
import com.zalnolia.business.settingActivity.view.FeedListItemView;
import com.zalnolia.sdk.base.BaseListAdapter;
import com.zalnolia.sdk.util.ImageLoader;
import com.zalnolia.sdk.util.StringUtil;

import org.json.JSONArray;

/**
 * 进度反馈历史适配器
 */
public class ProgressFeedbackHisAdapter extends BaseListAdapter {
	/**
	 * These views are reassigned from the current row at the start of every bind, so the fields
	 * only ever point at the row being filled.
	 */
	private TextView tv_auditise;
	private TextView tv_content;
	private TextView tv_cdate; 
	private ImageView img_pic1;
	private ImageView img_pic2;
	private ImageView img_pic3;
	private ImageView img_pic4;
	private ImageView img_pic5;
	/**
	 * Java runs this initializer after the super constructor returns, so it reads context as left
	 * by BaseListAdapter's constructor.
	 */
	ImageLoader il = new ImageLoader(context);

	public ProgressFeedbackHisAdapter(Context _context, Activity _activity) {
		super(_context, _activity);
	}

	@Override
	public View getDataView(int position, View convertView) {
		FeedListItemClass lhc = (FeedListItemClass) list.get(position);
		FeedListItemView lhv;

         // A null view or the footer gets a freshly inflated row with a new holder; any other view
         // is recycled and its holder is read back from the tag.
         if (convertView == null||convertView == footerView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xml_supervision_progress_feedback_item, null);

				lhv = new FeedListItemView();
				lhv.setCreate_user_name((TextView)convertView.findViewById(R.id.tv_name));
				lhv.setCreate_date((TextView)convertView.findViewById(R.id.tv_time));
				lhv.setTv_pic1((TextView)convertView.findViewById(R.id.tv_pic1));
				lhv.setTv_pic2((TextView)convertView.findViewById(R.id.tv_pic2));
				lhv.setTv_pic3((TextView)convertView.findViewById(R.id.tv_pic3));
				lhv.setTv_pic4((TextView)convertView.findViewById(R.id.tv_pic4));
				lhv.setTv_pic5((TextView)convertView.findViewById(R.id.tv_pic5));
				
                 convertView.setTag(lhv);
		         } else {
			lhv = (FeedListItemView) convertView.getTag();
		}
		
		// Fetched from the row on each call because the holder does not cache these views.
		tv_auditise=(TextView)convertView.findViewById(R.id.tv_auditise);
		tv_content=(TextView)convertView.findViewById(R.id.tv_content);
		tv_cdate=(TextView)convertView.findViewById(R.id.tv_cdate);
		img_pic1=(ImageView)convertView.findViewById(R.id.img_pic1);
		img_pic2=(ImageView)convertView.findViewById(R.id.img_pic2);
		img_pic3=(ImageView)convertView.findViewById(R.id.img_pic3);
		img_pic4=(ImageView)convertView.findViewById(R.id.img_pic4);
		img_pic5=(ImageView)convertView.findViewById(R.id.img_pic5);
		tv_content.setText(lhc.getContent());
		// Writing "" explicitly when the value is empty clears any text left over from a recycled
		// row.
		if(StringUtil.isEmpty(lhc.getAuditise())){
			tv_auditise.setText("");
		}else{
			tv_auditise.setText(lhc.getAuditise());
		}
		
		tv_cdate.setText(lhc.getCdate());
		// All five images are hidden first, and only slots with a matching file are made visible
		// again. Example: two files make img_pic1 and img_pic2 visible while slots three to five
		// stay invisible but keep their space.
		img_pic1.setVisibility(View.INVISIBLE);
		img_pic2.setVisibility(View.INVISIBLE);
		img_pic3.setVisibility(View.INVISIBLE);
		img_pic4.setVisibility(View.INVISIBLE);
		img_pic5.setVisibility(View.INVISIBLE);
		// The files value is converted to a string and parsed as a JSON array; when that string is
		// empty, picture handling is skipped and all five images stay hidden.
		if(!StringUtil.isEmpty(lhc.getFiles().toString())){
			try {
				JSONArray array=new JSONArray(lhc.getFiles().toString());
				String urlstr = "http://" + context.getString(R.string.server_IP)+ ":" + context.getString(R.string.server_port)+ context.getString(R.string.server_context);
				// Only indexes 0 to 4 match a branch, each tied to one slot; with seven elements,
				// the first five are shown and the last two are iterated but ignored.
				for(int i=0;i<array.length();i++){
					if(i==0){
						String url=urlstr+array.getJSONObject(i).get("download_url").toString();
						lhv.getTv_pic1().setText(url);
					    img_pic1.setVisibility(View.VISIBLE);
						il.DisplayImage(url, activity, img_pic1);
					}
					if(i==1){
						String url=urlstr+array.getJSONObject(i).get("download_url").toString();
						lhv.getTv_pic2().setText(url);
						img_pic2.setVisibility(View.VISIBLE);
						il.DisplayImage(url, activity, img_pic2);
					}
					if(i==2){
						String url=urlstr+array.getJSONObject(i).get("download_url").toString();
						lhv.getTv_pic3().setText(url);
						img_pic3.setVisibility(View.VISIBLE);
						il.DisplayImage(url, activity, img_pic3);
					}
					if(i==3){
						String url=urlstr+array.getJSONObject(i).get("download_url").toString();
						lhv.getTv_pic4().setText(url);
						img_pic4.setVisibility(View.VISIBLE);
						il.DisplayImage(url, activity, img_pic4);
					}
					if(i==4){
						String url=urlstr+array.getJSONObject(i).get("download_url").toString();
						lhv.getTv_pic5().setText(url);
						img_pic5.setVisibility(View.VISIBLE);
						il.DisplayImage(url, activity, img_pic5);
					}
				}
			} catch (Exception e) {
		
				// Malformed JSON or an element without download_url lands here and stops the loop:
				// slots already filled keep their pictures and the remaining slots stay invisible.
				e.printStackTrace();
			}
		}
		return convertView;
	}

}
