/*
 * Extends SwipeRefreshLayout with load-more for a ListView. addFooter attaches a footer spinner
 * and takes the list's scroll events. When scrolling stops with the footer's bottom at the list's
 * bottom, the OnLoadListener's onLoadNext is called. isLoading and an active pull-to-refresh both
 * block further loads until setLoading(false).
 */
package com.dorrerio.librarys.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorrerio.librarys.R;

/**
 * 封装基本的下拉刷新
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    //刷新Footer
    private View refreshLayout;
    private ProgressBar smoothProgressBar;
    // 正在加载状态
    private boolean isLoading = false;
    //是否自动加载更多
    protected boolean isAutoLoadMore = true;

    /**
     * 下拉刷新
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * All four must hold: at the bottom, no load or refresh running, and content taller than one
     * screen, so a short list never triggers load-more.
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && (!isRefreshing()) && haveOneScrrent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 增加底部
     */
    public void addFooter(ListView listView) {
        // The footer is inflated and the colors set only once; later calls reuse that footer for
        // another list.
        if (refreshLayout == null) {
            refreshLayout = LayoutInflater.from(getContext()).inflate(R.layout.refresh_bottom, null);
            smoothProgressBar = (android.widget.ProgressBar) refreshLayout.findViewById(
                    R.id.progressbar);

            this.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color
                    .gplus_color_3, R.color.gplus_color_4);
        }
        mListView = listView;
        // The footer is added as not selectable and becomes the adapter's last row, which isBottom
        // and haveOneScrrent count against.
        listView.addFooterView(refreshLayout, null, false);
        mListView.setOnScrollListener(this);
    }

    private boolean isBottom() {
        // True when the footer is the last visible row and its bottom edge equals the list height;
        // requires addFooter to have run.
        return mListView != null && mListView.getAdapter() != null && mListView
                .getLastVisiblePosition() == mListView.getAdapter().getCount() - 1 && mListView
                .getHeight() == refreshLayout.getBottom();
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // The flag is set and the spinner shown even when isAutoLoadMore is false; then
            // onLoadNext is skipped and loading stays on until setLoading(false).
            setLoading(true);
            if (isAutoLoadMore) {
                mOnLoadListener.onLoadNext();
            }
        }
    }

    /**
     * 是否有视图超过了一页
     */
    public boolean haveOneScrrent() {
        boolean isScrrent = false;
        if (mListView != null && mListView.getAdapter() != null && mListView.getAdapter().getCount
                () > 0) {
            // Example: three rows plus the footer give a count of 4; if positions 0 to 3 are all
            // visible and row 0's top is 0, every test fails and the result is false.
            if (mListView.getLastVisiblePosition() != mListView.getAdapter().getCount() - 1) {
                isScrrent = true;
            } else if (mListView.getFirstVisiblePosition() != 0) {
                isScrrent = true;
            } else if (mListView.getChildAt(0).getTop() < 0) {//第一个的顶部进行了偏移
                isScrrent = true;
            }
        }
        return isScrrent;
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // Requires addFooter first, since smoothProgressBar is only set there; clearing hides the
        // spinner only while the list has a footer and an adapter.
        if (isLoading) {
            smoothProgressBar.setVisibility(View.VISIBLE);
        } else if (mListView != null && mListView.getFooterViewsCount() > 0 && mListView
                .getAdapter() != null) {
            smoothProgressBar.setVisibility(View.GONE);
        }
    }

    // 滚动到最下面时的监听
    public interface OnLoadListener {
        public void onLoadNext();
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 滚动时到了最底部也可以加载更多
        if (scrollState == SCROLL_STATE_IDLE) {
            // On idle a load starts if canLoad allows it; while the list is touched or flinging,
            // the spinner shows whenever the content exceeds a screen.
            if (canLoad()) {
                loadData();
            }
        } else {
            if (haveOneScrrent()) {
                smoothProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // do nothing
    }

}
