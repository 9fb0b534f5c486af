/*
 * LinearLayout that spots a horizontal swipe from the positions of the down and up events and
 * reports it as onRight or onLeft. Every event is still passed on unchanged.
 */
package com.dornelor.itravel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorrerio.librarys.utils.Utils;

/**
 * 监听左右滑动的根布局，子视图照常收到触摸事件
 */
public class TouchView extends LinearLayout {
    private OnGestureEvent onGestureEvent;
    private float downX, downY;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnGestureEvent {
        void onRight();

        void onLeft();
    }

    public void setOnGestureEvent(OnGestureEvent onGestureEvent) {
        this.onGestureEvent = onGestureEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Works in dispatchTouchEvent so it sees the gesture even when a child consumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && onGestureEvent != null) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // The move must be mostly horizontal and longer than Utils.dpToPx(50). With that value
            // at 150, dx -200 and dy 30 call onLeft.
            if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > Utils.dpToPx(50)) {
                if (dx > 0) {
                    onGestureEvent.onRight();
                } else {
                    onGestureEvent.onLeft();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
