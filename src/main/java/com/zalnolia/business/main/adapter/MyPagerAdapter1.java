/*
 * Serves a fixed list of ready-made views as pages. instantiateItem adds the view at a position to
 * the pager and returns that same view as the page key, and destroyItem removes it again.
 */
package com.zalnolia.business.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are ready-made views (the child activities' decor views); a null list has no pages.
 */
public class MyPagerAdapter1 extends PagerAdapter {
	private List<View> list;

	public MyPagerAdapter1(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so a page matches only its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
