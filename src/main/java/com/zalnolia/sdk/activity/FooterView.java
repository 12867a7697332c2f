/*
 * Implements a list footer that inflates the load_more_re layout and switches it between hidden,
 * loading and button states through integer status codes. setStatus is the only place that changes
 * visibility, and it records the last code so getStatus can return it. Click listeners are routed
 * to the inner button rather than to the whole layout. The footer starts in the MORE state.
 */
package com.zalnolia.sdk.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolia.business.R;

public class FooterView extends LinearLayout {
    /**
     * NODISPLAY and HIDE have the same effect: both hide the whole footer.
     */
    public static final int NODISPLAY = 0x04;
    public static final int BADNETWORK = 0x03;
    public static final int LOADING = 0x02;
    public static final int MORE = 0x01;
    public static final int HIDE = 0x00;
    private View loadMoreView;
    private TextView btn;
    private ProgressBar progressBar;
    private Context mContext;
    private int curStatus;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FooterView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // 加载底部视图，初始状态为“加载更多”
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.load_more_re,
                null);
        progressBar = (ProgressBar) loadMoreView
                .findViewById(R.id.load_more_pb);
        btn = (TextView) loadMoreView.findViewById(R.id.load_more_btn);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(loadMoreView, params);
        setStatus(MORE);
    }

    /**
     * Overrides the View method so only the button reacts; taps elsewhere on the footer are
     * ignored.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        btn.setOnClickListener(onClickListener);
    }

    /**
     * 设置 按钮的状态
     */
    public void setStatus(int status) {
        // Stored before the switch, so an unknown code is recorded but changes no visibility.
        curStatus = status;
        switch (status) {
            case NODISPLAY:
                loadMoreView.setVisibility(View.GONE);
                break;
            case HIDE:
                // The inner progress bar and button keep their visibility; the next visible state
                // sets both again.
                loadMoreView.setVisibility(View.GONE);
                break;
            case MORE:
                loadMoreView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.VISIBLE);
                break;
            case BADNETWORK:
                // Looks the same as MORE, because the button text is never changed.
                progressBar.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public int getStatus() {
        return curStatus;
    }

}
