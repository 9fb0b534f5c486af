/*
 * Adds a list with pull-to-refresh and load-more on top of the title-bar activity.
 * initRefreshLayout finds the views and makes this activity the refresh, load and scroll listener,
 * and scroll events are forwarded to the RefreshLayout, which decides when to call onLoadNext.
 * Subclasses call refreshIsDone when a request ends, to clear both spinners and show or hide the
 * empty-data view.
 */
package com.dornelor.itravel.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.librarys.views.RefreshLayout;
import com.dornelor.itravel.R;

/**
 * 抽取一个基础的刷新布局
 */
public abstract class BaseRefreshActivity extends BaseHeaderActivity implements AbsListView.OnScrollListener, RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    protected ListView mListView;
    protected TextView noDataDesc;
    protected ImageView noDataIcon;
    protected RefreshLayout refreshLayout;
    protected View noData;

    public void initRefreshLayout() {
        mListView = (ListView) findViewById(R.id.mListView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        noData = findViewById(R.id.no_data);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        noDataDesc = (TextView) findViewById(R.id.no_data_desc);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // ListView keeps only one scroll listener; this activity takes it and passes the events on
        // to refreshLayout, so a later RefreshLayout.addFooter call replaces it with the layout
        // itself.
        mListView.setOnScrollListener(this);
        // currentTitle is only set by initHeaderView, so that must run first for tapping the title
        // to scroll to the top.
        if (currentTitle != null) {
            //点击头部滚动
            currentTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListView.getAdapter().getCount() > 0) {
                        mListView.smoothScrollToPosition(0);
                    }

                }
            });
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        refreshLayout.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        refreshLayout.onScrollStateChanged(absListView, scrollState);
    }

    /**
     * 刷新调用，去除刷新中状态
     */
    public void refreshIsDone() {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // The adapter count includes the footer row, so a count of 1 means no data rows: an empty
        // list plus its footer gives 1 and noData shows, while a null adapter hides it.
        if (mListView.getAdapter() != null && mListView.getAdapter().getCount() == 1) {
            //只有底部视图时显示无数据情况
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * @param resouce 图片
     * @param desc    说明
     */
    public void initNoDataView(int resouce, String desc) {
        noDataIcon.setImageResource(resouce);
        noDataDesc.setText(desc);
    }
}
