/*
 * Builds message-center list rows from MessagecenterClass items and caches each row's views in a
 * MessagecenterView tag, so recycled rows skip the lookups. When flage is true, every row shows a
 * checkbox. The checkbox's state comes from the item's isCheck, and a click flips isCheck on the
 * item itself, so the state survives row recycling. A static isSelected map is reset by each new
 * adapter and shared by all instances, and it overrides that state whenever it has entries.
 */
package com.zalnolia.business.messagecenter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.messagecenter.entity.MessagecenterClass;
import com.zalnolia.business.messagecenter.view.MessagecenterView;
import com.zalnolia.sdk.base.BaseListAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class MessagecenterAdapter extends BaseListAdapter{
	
    private LayoutInflater mInflater;  
    private Context mContext;
    public Map<Integer, String> selected;//复选框保存
    /**
     * Because this map is static, every adapter shares one map, and constructing a new adapter
     * discards the earlier entries.
     */
    private static HashMap<Integer, Boolean> isSelected;//得到状态总数据
    public boolean flage = false;
    private TextView send_time;
    private static HashMap<Integer, String> ids;
    private  Set set;
    private Set set1;
    private List<String> dataIds; 
    private static String idada;
    private  String str="0";
    
	public MessagecenterAdapter(Context context, Activity activity) {
		super(context, activity);
		isSelected=new HashMap<Integer, Boolean>();
		// set starts empty for each adapter, setSet can replace it, and getSet hands out the same
		// instance.
		set=new HashSet();
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    	 
    	MessagecenterAdapter.isSelected = isSelected;
    }
    
    public List<String> getDataIds() {
		return dataIds;
	}
    
    public Set getSet() {
		return set;
	}
    
	public void setSet(Set set) {
		this.set = set;
	}
	
	
	public Set getSet1() {
		return set1;
	}
	
	public void setSet1(Set set1) {
		this.set1 = set1;
	}
    
	
	@Override
	public View getDataView(final int position, View convertView) {//listview子项
		final MessagecenterClass mcc=(MessagecenterClass) list.get(position);
		MessagecenterView mcv=null;
		// The footer view is never reused as a message row because its tag is not a
		// MessagecenterView.
		if (convertView == null
				|| (convertView != null && convertView == footerView)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pat_messagecenter_listitem, null);
			mcv = new MessagecenterView();
	
			mcv.setCheckbox_operate_data((CheckBox) convertView.findViewById(R.id.checkbox_operate_data));
			mcv.setMessageContent((TextView) convertView.findViewById(R.id.message_content));
			mcv.setMessageTitle((TextView) convertView.findViewById(R.id.message_title));
			mcv.setMessageTime((TextView) convertView.findViewById(R.id.message_time));
			mcv.setMessageId((TextView) convertView.findViewById(R.id.message_id));
			mcv.setRedFlag((TextView)convertView.findViewById(R.id.msg_read_status));

			convertView.setTag(mcv);
		} else {
			mcv = (MessagecenterView) convertView.getTag();
		}
		if(flage){
			mcv.getCheckbox_operate_data().setVisibility(View.VISIBLE);
			}else{
			mcv.getCheckbox_operate_data().setVisibility(View.GONE);
		}
    	// setChecked does not fire an OnClickListener, so restoring the state here does not toggle
    	// the item.
    	mcv.getCheckbox_operate_data().setChecked(mcc.isCheck);
    	// A new listener replaces the one left from the row's previous item, so a click flips
    	// isCheck on the item now shown, not an older one.
    	mcv.getCheckbox_operate_data().setOnClickListener(new View.OnClickListener() {
    		
			@Override
			public void onClick(View v) {
					if(mcc.isCheck){
						mcc.isCheck=false;
					}else{
						mcc.isCheck=true;
					}
			}
		});
        // When the shared map has any entries, its value for this position wins over mcc.isCheck.
        if (MessagecenterAdapter.getIsSelected().size() != 0) {
            mcv.getCheckbox_operate_data().setChecked(MessagecenterAdapter.getIsSelected().get(position));
        }
		  ImageView image=(ImageView) convertView.findViewById(R.id.img_message_type);
		  ImageView img_message_redflag=(ImageView) convertView.findViewById(R.id.img_message_redflag1);
		    
    	 // send_time is an adapter field overwritten for each row, so afterwards it refers to the
    	 // last row drawn.
    	 send_time=(TextView) convertView.findViewById(R.id.send_time);
		 send_time.setText(mcc.getSend_date());
		 mcv.getMessageContent().setText(mcc.getMsg_content());
		 mcv.getMessageTitle().setText(mcc.getMsg_type_name());
		 mcv.getMessageTime().setText(mcc.getSend_date());
		 mcv.getMessageId().setText(mcc.getId());
		 mcv.getRedFlag().setText(mcc.getMsg_read_status());
		 // Ids are collected as rows are drawn, so the set holds only items that have been shown;
		 // a tab switch empties it.
		 set.add(mcc.getId());
		 // unread marker is shown for every status except "1"
		 if("1".equals(mcc.getMsg_read_status())){
			 img_message_redflag.setVisibility(View.INVISIBLE);
		 }else{
			 img_message_redflag.setVisibility(View.VISIBLE);
			 
		 }
		 return convertView;
	}
}
