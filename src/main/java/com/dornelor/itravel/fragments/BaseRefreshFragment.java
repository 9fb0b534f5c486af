/*
 * Base fragment for screens with a list inside a RefreshLayout. It also takes pull-to-refresh and
 * load-more callbacks. Subclasses call initRefreshLayout on their root view to find both views and
 * register this fragment as their listener. After that, scroll events from the list are passed on
 * to the RefreshLayout. refreshIsDone ends both the pull-to-refresh and the load-more indicators.
 */
package com.dornelor.itravel.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorrerio.librarys.views.RefreshLayout;
import com.dornelor.itravel.R;

public abstract class BaseRefreshFragment extends BaseFragment implements AbsListView.OnScrollListener, RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    protected ListView mListView;
    protected RefreshLayout refreshLayout;

    /**
     * Must run before the list scrolls or refreshIsDone is called, because those methods use
     * refreshLayout and would hit null otherwise. The layout must contain views with ids mListView
     * and refresh_layout.
     */
    public void initRefreshLayout(View root) {
        mListView = (ListView) root.findViewById(R.id.mListView);
        refreshLayout = (RefreshLayout) root.findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passing scroll events on lets the RefreshLayout tell when the list has reached its end.
        refreshLayout.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        refreshLayout.onScrollStateChanged(absListView, i);
    }

    public void refreshIsDone() {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }
}
