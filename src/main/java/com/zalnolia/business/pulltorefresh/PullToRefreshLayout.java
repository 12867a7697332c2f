/*
 * Wraps its first child and moves it, together with a text header above and a text footer below,
 * by the distance pulled. dispatchTouchEvent turns vertical finger movement into pullDown or
 * pullUp, but only while state is IDLE and the matching flag and edge test allow it. On release
 * past LIMIT it enters REFRESHING or LOADING and calls the listener. The listener must later call
 * refreshFinish or loadmoreFinish, which after 500 ms returns to IDLE and slides the header or
 * footer away. Both flags start false, so no pull works until a setter enables it.
 */
package com.zalnolia.business.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one list view; a pull down at its top shows the header and calls onRefresh, a pull up at
 * its end shows the footer and calls onLoadMore.
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	// 手指移动距离与拉动距离之比, 超过LIMIT松手即刷新/加载
	private static final float RADIO = 2f;
	/**
	 * LIMIT is both the header and footer height in pixels and the pull distance that triggers on
	 * release. Once triggered, the pull is held at exactly LIMIT so the header or footer shows in
	 * full.
	 */
	private static final int LIMIT = 60;
	private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

	private OnRefreshListener mListener;
	private View content;
	private TextView header, footer;
	private boolean refreshShow, loadmoreShow;
	private int state = IDLE;
	/**
	 * lastY is the previous event's y. pullDown and pullUp never go below zero, and at most one of
	 * them is above zero at a time.
	 */
	private float lastY, pullDown, pullUp;
	/**
	 * Set once a cancel has been sent to the children during this gesture, so they get only one;
	 * ACTION_DOWN clears it.
	 */
	private boolean childCancelled;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("上拉加载更多");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the first child declared in the layout. Header and footer are added
		// after it, so they come later in the child order and are drawn over it.
		content = getChildAt(0);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LIMIT);
		lp.addRule(ALIGN_PARENT_TOP);
		addView(header, lp);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LIMIT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(footer, lp);
		// Both pulls start at zero, so header and footer begin shifted LIMIT out of place and
		// invisible.
		move();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 是否可以下拉刷新 */
	public void setrefreshShow(boolean show) {
		refreshShow = show;
	}

	/** 是否可以上拉加载 */
	public void setloadmoreShow(boolean show) {
		loadmoreShow = show;
	}

	/** 刷新结束, 0成功, 其他失败 */
	public void refreshFinish(int refreshResult) {
		// The result text shows for 500 ms before the reset. The state stays busy until then, so
		// touches cannot start a new pull in the meantime.
		header.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = IDLE;
				pullDown = 0;
				header.setText("下拉刷新");
				move();
			}
		}, 500);
	}

	/** 加载结束, 0成功, 其他失败 */
	public void loadmoreFinish(int refreshResult) {
		footer.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = IDLE;
				pullUp = 0;
				footer.setText("上拉加载更多");
				move();
			}
		}, 500);
	}

	private boolean canPullDown() {
		// A content view that implements Pullable decides for itself. Otherwise pulling down is
		// allowed only when the content cannot scroll further up.
		return content instanceof Pullable ? ((Pullable) content).canPullDown()
				: !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		return content instanceof Pullable ? ((Pullable) content).canPullUp()
				: !content.canScrollVertically(1);
	}

	/** 按拉动距离移动头部、内容和底部 */
	private void move() {
		header.setVisibility(pullDown > 0 ? VISIBLE : INVISIBLE);
		footer.setVisibility(pullUp > 0 ? VISIBLE : INVISIBLE);
		// At pullDown 0 the header sits LIMIT above its laid-out place; at pullDown 60 it is
		// exactly in place. The content moves by the net pull.
		header.setTranslationY(pullDown - LIMIT);
		footer.setTranslationY(LIMIT - pullUp);
		content.setTranslationY(pullDown - pullUp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			childCancelled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger movement is halved (RADIO 2), so moving down 120 px gives pullDown 60, the
			// LIMIT. lastY is updated even while busy, so the next move measures from here.
			float d = (y - lastY) / RADIO;
			lastY = y;
			if (state != IDLE) {
				break;
			}
			// Remembers whether a pull was under way, so the move that brings it back to zero
			// still repositions the views.
			boolean pulling = pullDown > 0 || pullUp > 0;
			// Once a pull down has started, it follows motion in either direction and is clamped
			// at zero. It starts only on downward motion, with no pull up under way, the flag set
			// and the content at its top.
			if (pullDown > 0 || (d > 0 && pullUp == 0 && refreshShow && canPullDown())) {
				pullDown = Math.max(0, pullDown + d);
				header.setText(pullDown >= LIMIT ? "释放立即刷新" : "下拉刷新");
			} else if (pullUp > 0 || (d < 0 && loadmoreShow && canPullUp())) {
				// Upward motion gives a negative d, so subtracting it makes pullUp grow.
				pullUp = Math.max(0, pullUp - d);
				footer.setText(pullUp >= LIMIT ? "释放立即加载" : "上拉加载更多");
			}
			if (pulling || pullDown > 0 || pullUp > 0) {
				move();
			}
			// While any pull is shown, the event is consumed here instead of going to the list.
			if (pullDown > 0 || pullUp > 0) {
				// 拉动时列表不再接收这次触摸
				if (!childCancelled) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// Before the first consumed move, the children get one ACTION_CANCEL copy so
					// the list ends its own scroll or press.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					childCancelled = true;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release does nothing while busy or when nothing was pulled, and the event then
			// goes on to the children as usual.
			if (state != IDLE || (pullDown == 0 && pullUp == 0)) {
				break;
			}
			// Past LIMIT, the pull snaps to LIMIT and the state changes before move and the
			// listener, so the listener runs with the layout already busy. Below LIMIT, both pulls
			// drop to zero and header and footer hide.
			if (pullDown >= LIMIT) {
				state = REFRESHING;
				pullDown = LIMIT;
				header.setText("正在刷新");
			} else if (pullUp >= LIMIT) {
				state = LOADING;
				pullUp = LIMIT;
				footer.setText("正在加载");
			} else {
				pullDown = 0;
				pullUp = 0;
			}
			move();
			if (mListener != null && state == REFRESHING) {
				mListener.onRefresh(this);
			} else if (mListener != null && state == LOADING) {
				mListener.onLoadMore(this);
			}
			// The release that ends a pull is consumed and not passed on.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
