/*
 * Stand-in for android.support.v4.widget.SwipeRefreshLayout from the Android support library,
 * which the package registry does not serve. A small working replacement: pull the child down
 * while it is scrolled to its top to refresh; a coloured strip at the top shows refreshing.
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private static final int DEFAULT_COLOR = 0xFF33B5E5;
    private final Paint paint = new Paint();
    private final int touchSlop;
    private final float density;
    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = new int[0];
    private float downY;
    private float pullDistance;
    private boolean pulling;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @SuppressWarnings("deprecation")
    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            try {
                // A missing colour resource falls back to DEFAULT_COLOR here, where the support
                // library lets Resources.NotFoundException through. Only the first colour is ever
                // drawn, whereas the library's spinner cycles through the scheme.
                colors[i] = getResources().getColor(colorResIds[i]);
            } catch (Resources.NotFoundException e) {
                colors[i] = DEFAULT_COLOR;
            }
        }
        invalidate();
    }

    private boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        return true;
    }

    /** Follows a gesture; a downward pull of the top-scrolled child past 64dp refreshes on release. */
    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && isEnabled() && !refreshing && !canChildScrollUp()) {
                    pulling = true;
                }
                if (pulling) {
                    pullDistance = Math.max(0, dy);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean refresh = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pullDistance > 64 * density;
                pulling = false;
                pullDistance = 0;
                invalidate();
                if (refresh) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing || pulling) {
            float fraction = refreshing ? 1 : Math.min(1, pullDistance / (64 * density));
            paint.setColor(colors.length > 0 ? colors[0] : DEFAULT_COLOR);
            canvas.drawRect(0, 0, getWidth() * fraction, 4 * density, paint);
        }
    }
}
