/*
 * ScrollView that reports the direction of each vertical scroll change to a single listener.
 */
package com.dornelor.itravel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动方向的ScrollView：向上滚动为 SCROLL_UP，向下为 SCROLL_DOWN
 */
public class ObservableScrollView extends ScrollView {
    public static final int SCROLL_UP = 16;
    public static final int SCROLL_DOWN = 32;
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollListener {
        void scrollOritention(int oritention);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Changes that are only horizontal leave t equal to oldt and are ignored. A smaller t
        // means the content moved back toward the top: 300 to 280 gives SCROLL_UP.
        if (scrollListener != null && t != oldt) {
            scrollListener.scrollOritention(t < oldt ? SCROLL_UP : SCROLL_DOWN);
        }
    }
}
