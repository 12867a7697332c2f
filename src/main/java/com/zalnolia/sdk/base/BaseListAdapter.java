/*
 * Base list adapter whose last list slot is drawn as a shared "load more" FooterView and whose
 * other slots are drawn by the subclass's getDataView. getView picks between the two by position.
 * The footer is built lazily on first need with the parent's context, then reused. setHaveMore
 * decides whether the footer shows MORE or HIDE. An Activity is required because the footer width
 * is taken from its default display.
 */
package com.zalnolia.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zalnolia.sdk.activity.FooterView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	/**
	 * 脚部加载更多视图
	 */
	protected FooterView footerView;
	/**
	 * Read on each footer render. True shows the MORE state at full width; false hides the footer.
	 */
	protected boolean haveMore = true;
	/**
	 * Backing data. getCount reports its full size, but the element at the last index is never
	 * passed to getDataView because that slot renders the footer.
	 */
	protected List<Object> list = new ArrayList<Object>(0);
	protected Context context;
	protected Activity activity;
	/**
	 * 脚部监听
	 */
	protected View.OnClickListener footerViewOnClickListener;
	
	/**
	 * Both arguments are kept; activity must be non-null before the footer row is drawn, since
	 * getDisplayWidth dereferences it.
	 */
	public BaseListAdapter(Context context,Activity activity){
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * 设置是否还有更多数据
	 * @param haveMore
	 */
	public void setHaveMore(boolean haveMore){
		this.haveMore = haveMore;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// 最后一项显示为脚部视图
		if (position == list.size() - 1) {
			// Fresh params each call: full display width, content-wrapped height. The no-more
			// branch may zero the height.
			AbsListView.LayoutParams pl = new AbsListView.LayoutParams(getDisplayWidth(),
					AbsListView.LayoutParams.WRAP_CONTENT);
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				footerView.setLayoutParams(pl);
				// The listener is captured only when the footer is first created, so
				// setFooterViewOnClickListener has to be called before the last row is first
				// drawn.
				footerView.setOnClickListener(footerViewOnClickListener);
			}
			if (haveMore) {
				footerView.setLayoutParams(pl);
				footerView.setStatus(FooterView.MORE);
			} else {
				// Collapses the footer to height 0 only for a non-empty even-sized list. For
				// example, size 4 gets height 0, while size 3 only switches to HIDE and keeps its
				// earlier layout params.
				if (list.size() > 0 && list.size() % 2 == 0) {
					pl.height = 0;
					footerView.setLayoutParams(pl);
				}
				footerView.setStatus(FooterView.HIDE);
			}
			view = footerView;
		} else {
			// Every non-last position is delegated, with the recycled view passed through
			// unchanged.
			view = getDataView(position, convertView);
		}
		return view;
	}
	
	/*
	 * 获取显示屏宽度
	 */
	private int getDisplayWidth (){
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}
	
	/**
	 * 脚部View状态设置
	 * @param status
	 */
	public void setFooterViewStatus(int status){
		// No-op until getView has created the footer.
		if(footerView != null){
			footerView.setStatus(status);
		}
	}
	
	public FooterView getFooterView(){
		return footerView;
	}
	
	public void setFooterViewOnClickListener(View.OnClickListener onClickListener){
		this.footerViewOnClickListener = onClickListener;
	}

	/**
	 * Builds the row for a data position. It is never called for the last index.
	 */
	public abstract View getDataView(int position, View convertView);
	
}
