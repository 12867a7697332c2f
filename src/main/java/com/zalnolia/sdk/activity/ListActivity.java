/*
 * Extends BaseActivity with three display areas: a full-screen loading/retry panel, a load-more
 * footer and a modal progress dialog. setViewType routes a ViewFlag to one of them. initViews must
 * run after the subclass has set a layout containing base_view, loading_layout, retry_layout,
 * retry_btn and retry_text. Otherwise the lookups return null and the calls on them fail. The
 * refresh menu item is hidden during loading and shown otherwise, but only if a subclass has
 * assigned it.
 */
package com.zalnolia.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolia.business.R;

public abstract class ListActivity extends BaseActivity {

    // ===========================================================
    // 视图
    // ===========================================================
    // 父视图
    protected View mBaseView;

    /**
     * Created lazily on the first OPERATE_RESULT LOADING call and reused afterwards.
     */
    private ProgressDialog progressDialog;
    // 读取视图
    protected View mLoadingLayout;
    // 重试视图
    protected View mRetryLayout;
    // 重试图片按钮
    protected ImageButton mRetryBtn;
    // 重试文字
    protected TextView mRetryText;
    protected Context mContext;
    // 刷新按钮
    protected MenuItem mRefreshItem;
    protected MenuItem mSearchItem;

    // 翻页视图
    protected View mLoadMoreView;

    // 最后可视条目的索引
    protected int mVisibleLastIndex = 0;

    // 可视条目数量
    protected int mVisibleItemCount;
    // 翻页加载按钮和进度
    protected TextView mLoadMoreBtn;
    protected ProgressBar mLoadMorePB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until here, and initViews inflates with it, so initViews must not run
        // during super.onCreate.
        mContext = this;
    }

    @Override
    protected void initViews() {
        //获取基础View对象
        mBaseView = findViewById(R.id.base_view);
        mLoadingLayout = mBaseView.findViewById(R.id.loading_layout);
        mRetryLayout = mBaseView.findViewById(R.id.retry_layout);
        //设置重试按钮事件
        mRetryBtn = (ImageButton) mBaseView.findViewById(R.id.retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switches visibility; no request is sent from here unless a subclass
                // overrides setViewType or setBaseView.
                setViewType(BaseView.ViewFlag.LOADING, BaseView.ViewType.BASE);
            }
        });
        mRetryText = (TextView) mBaseView.findViewById(R.id.retry_text);
        //设置加载更多View
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.load_more_re, null);
        mLoadMoreBtn = (TextView) mLoadMoreView.findViewById(R.id.load_more_btn);
        mLoadMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setViewType(BaseView.ViewFlag.LOADING, BaseView.ViewType.LOAD_MORE);
            }
        });
        mLoadMorePB = (ProgressBar) mLoadMoreView.findViewById(R.id.load_more_pb);
    }

    /**
     * A null or unmatched viewType falls through all branches and changes nothing.
     */
    protected void setViewType(BaseView.ViewFlag viewFlag, BaseView.ViewType viewType) {
        if (viewType == BaseView.ViewType.BASE) {
            setBaseView(viewFlag);
        } else if (viewType == BaseView.ViewType.LOAD_MORE) {
            setLoadMoreView(viewFlag);
        } else if (viewType == BaseView.ViewType.OPERATE_RESULT) {
            setOperateView(viewFlag);
        }
    }

    protected void setBaseView(BaseView.ViewFlag viewFlag) {
        if (viewFlag == BaseView.ViewFlag.LOADING) {
            mBaseView.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mRetryLayout.setVisibility(View.GONE);
            if (mRefreshItem != null) {
                mRefreshItem.setVisible(false);
            }
        } else if (viewFlag == BaseView.ViewFlag.TRY) {
            mBaseView.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mRetryLayout.setVisibility(View.VISIBLE);
            if (mRefreshItem != null) {
                mRefreshItem.setVisible(true);
            }
        } else if (viewFlag == BaseView.ViewFlag.NONE) {
            // Hides the whole panel; the loading and retry children keep whatever visibility they
            // last had.
            mBaseView.setVisibility(View.GONE);
            if (mRefreshItem != null) {
                mRefreshItem.setVisible(true);
            }
        }
    }

    private void setLoadMoreView(BaseView.ViewFlag viewFlag) {
        if (viewFlag == BaseView.ViewFlag.LOADING) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreBtn.setVisibility(View.GONE);
            mLoadMorePB.setVisibility(View.VISIBLE);
            if (mRefreshItem != null) {
                mRefreshItem.setVisible(false);
            }
        } else if (viewFlag == BaseView.ViewFlag.TRY) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreBtn.setVisibility(View.VISIBLE);
            // Restores the load_more text each time, so any text a subclass set earlier is
            // overwritten.
            mLoadMoreBtn.setText(R.string.load_more);
            mLoadMorePB.setVisibility(View.GONE);
            if (mRefreshItem != null) {
                mRefreshItem.setVisible(true);
            }
        } else if (viewFlag == BaseView.ViewFlag.NONE) {
            mLoadMoreView.setVisibility(View.GONE);
            mLoadMoreBtn.setVisibility(View.GONE);
            mLoadMorePB.setVisibility(View.GONE);
            if (mRefreshItem != null) {
                mRefreshItem.setVisible(true);
            }
        }
    }

    private void setOperateView(BaseView.ViewFlag viewFlag) {
        if (viewFlag == BaseView.ViewFlag.LOADING) {
            if (progressDialog == null) {
                // The arguments make the dialog indeterminate and cancelable, with no title.
                progressDialog = ProgressDialog.show(mContext, null, getString(R.string.request_progress_message), true, true);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_rotate));
            } else {
                progressDialog.show();
            }

            // Replaced on every LOADING call. It returns true for every key, so all keys are
            // consumed, and only Back dismisses the dialog.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        progressDialog.dismiss();
                    }
                    return true;
                }
            });
        } else if (viewFlag == BaseView.ViewFlag.TRY) {
            // TRY and NONE need an earlier LOADING call, since that is the only place the dialog
            // is created.
            progressDialog.dismiss();
        } else if (viewFlag == BaseView.ViewFlag.NONE) {
            progressDialog.dismiss();
        }
    }
}
