/*
 * Lets the user reorder the drag views of a vertical LinearLayout with a long press and a drag. A
 * handle's touch listener starts a timer on touch down; when it fires, draggedView is set, and
 * from then on the touch handlers send every event to onDragEvent. moveTo shifts the view with
 * translationY and swaps it with any drag-view neighbour whose midpoint it crosses, correcting
 * downY so the view stays under the finger. Near the edges of an optional enclosing ScrollView a
 * repeating runnable scrolls it. endDrag clears the drag on up, cancel, removal or detachment.
 */
package com.dorrerio.draglibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * Vertical LinearLayout whose drag views can be reordered: a long press on a view's handle starts
 * a drag, the view follows the finger and swaps places with the neighbour whose middle it passes.
 */
public class DragLinearLayout extends LinearLayout {
    /**
     * Maps each drag child to its handle. Only children in this map can be dragged or swapped, so
     * other children stay fixed and a drag cannot pass them.
     */
    private final Map<View, View> dragViews = new HashMap<>();
    /**
     * Runs the long-press timer and the edge-scroll ticks on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int scrollSensitiveHeight;
    private final Drawable shadowAbove;
    private final Drawable shadowBelow;
    private final int shadowHeight;
    private OnViewSwapListener swapListener;
    private ScrollView containerScrollView;
    private Runnable pendingLongPress;
    /**
     * Non-null exactly while a drag is active; the touch handlers branch on it.
     */
    private View draggedView;
    // Finger y (layout coordinates) at which the dragged view would have no translation.
    private float downY;
    /**
     * Last finger y in layout coordinates, reused when a swap or an edge scroll recomputes the
     * translation.
     */
    private float lastY;
    /**
     * Keeps a move from posting edgeScroll a second time while it is already posted.
     */
    private boolean edgeScrolling;

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setChildrenDrawingOrderEnabled(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragLinearLayout);
        // 48 dp rounded to pixels, e.g. 96 at density 2, used when the attribute is absent.
        int defaultHeight = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        scrollSensitiveHeight = a.getDimensionPixelSize(
                R.styleable.DragLinearLayout_scrollSensitiveHeight, defaultHeight);
        a.recycle();
        shadowAbove = getResources().getDrawable(R.drawable.ab_solid_shadow_holo_flipped);
        shadowBelow = getResources().getDrawable(R.drawable.ab_solid_shadow_holo);
        shadowHeight = getResources().getDimensionPixelSize(R.dimen.downwards_drop_shadow_height);
    }

    public void setOnViewSwapListener(OnViewSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    /**
     * Adds child at the end; a long press on dragHandle (child itself or one of its descendants)
     * starts dragging child.
     */
    public void addDragView(final View child, final View dragHandle) {
        addView(child);
        dragViews.put(child, dragHandle);
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Converts handle coordinates to this layout's, so they can be compared with downY
                // and the tops of the drag views.
                float y = toLayoutY(v, event.getY());
                if (draggedView != null) {
                    // the CANCEL sent when this layout takes over the drag: let the handle reset
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    // reached the handle instead of onInterceptTouchEvent (e.g. intercept disallowed)
                    onDragEvent(event.getActionMasked(), y);
                    return true;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startLongPress(child, y);
                        // Without this a non-clickable handle would not get the rest of the
                        // gesture, so it claims it; a clickable one gets it through its own
                        // onTouchEvent.
                        return !v.isClickable();
                    case MotionEvent.ACTION_MOVE:
                        // Moving farther than the touch slop from the down point means a scroll or
                        // swipe, so the long press is abandoned.
                        if (Math.abs(y - downY) > touchSlop) {
                            cancelPendingDrag();
                        }
                        break;
                    default:
                        // Up, cancel or any other action before the timer fires ends the pending
                        // press.
                        cancelPendingDrag();
                        break;
                }
                return false;
            }
        });
    }

    public void removeDragView(View child) {
        if (child == draggedView) {
            endDrag();
        }
        cancelPendingDrag();
        View handle = dragViews.remove(child);
        if (handle != null) {
            handle.setOnTouchListener(null);
        }
        removeView(child);
    }

    private void startLongPress(final View child, float y) {
        // Only one press can be pending; a new down replaces the old timer.
        cancelPendingDrag();
        downY = y;
        pendingLongPress = new Runnable() {
            @Override
            public void run() {
                pendingLongPress = null;
                // The child may have been removed while the timer waited.
                if (child.getParent() != DragLinearLayout.this) {
                    return;
                }
                draggedView = child;
                lastY = downY;
                // Clears the pressed look so the child does not keep it while being dragged.
                child.setPressed(false);
                if (getParent() != null) {
                    // Keeps an enclosing ScrollView from taking over the gesture as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                invalidate();
            }
        };
        handler.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
    }

    private void cancelPendingDrag() {
        if (pendingLongPress != null) {
            handler.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (draggedView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Once a drag runs, the next event is intercepted: the handle gets CANCEL, and this event
        // must be handled here because an intercepted event does not also reach onTouchEvent.
        onDragEvent(ev.getActionMasked(), ev.getY());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedView == null) {
            return super.onTouchEvent(event);
        }
        onDragEvent(event.getActionMasked(), event.getY());
        return true;
    }

    private void onDragEvent(int action, float y) {
        if (action == MotionEvent.ACTION_MOVE) {
            moveTo(y);
            // Starts edge scrolling only on the move that first enters an edge zone; after that
            // the runnable keeps itself going.
            if (!edgeScrolling && edgeScrollDelta() != 0) {
                edgeScrolling = true;
                handler.post(edgeScroll);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
    }

    private void moveTo(float y) {
        lastY = y;
        View dragged = draggedView;
        // Example: top 100, height 50, downY 120 and y 180 give translation 60 and centre 185; a
        // drag-view neighbour below at top 150 with height 50 has midpoint 175, so the two swap.
        dragged.setTranslationY(y - downY);
        // Repeats so that a fast move past several neighbours swaps with each in turn, until the
        // centre lies between both neighbours' midpoints.
        while (true) {
            int index = indexOfChild(dragged);
            float centre = dragged.getTop() + dragged.getTranslationY() + dragged.getHeight() / 2f;
            View below = getChildAt(index + 1);
            View above = getChildAt(index - 1);
            if (below != null && dragViews.containsKey(below)
                    && centre > below.getTop() + below.getHeight() / 2f) {
                swap(index, index + 1);
            } else if (above != null && dragViews.containsKey(above)
                    && centre < above.getTop() + above.getHeight() / 2f) {
                swap(index, index - 1);
            } else {
                break;
            }
        }
        invalidate();
    }

    private void swap(int draggedIndex, int neighbourIndex) {
        View dragged = draggedView;
        View neighbour = getChildAt(neighbourIndex);
        int firstPosition = dragPosition(dragged);
        int direction = neighbourIndex > draggedIndex ? 1 : -1;
        int neighbourSpan = span(neighbour);
        // Moving the neighbour to the dragged view's old index exchanges the two in either
        // direction while the dragged view stays attached.
        removeViewAt(neighbourIndex);
        addView(neighbour, draggedIndex);
        // place both views now, so the next move sees the new order before the layout pass
        neighbour.offsetTopAndBottom(-direction * span(dragged));
        dragged.offsetTopAndBottom(direction * neighbourSpan);
        // Continuing the example: the neighbour's top becomes 100, the dragged view's top 150 and
        // downY 170, giving translation 10, so the view is still drawn at 160 under the finger.
        downY += direction * neighbourSpan;
        dragged.setTranslationY(lastY - downY);
        if (swapListener != null) {
            // Positions count drag views only, so a fixed child placed before them does not shift
            // the numbers.
            swapListener.onSwap(dragged, firstPosition, neighbour, dragPosition(dragged));
        }
    }

    private void endDrag() {
        handler.removeCallbacks(edgeScroll);
        edgeScrolling = false;
        if (draggedView != null) {
            // Swaps have already moved the view's top to its new slot, so clearing the translation
            // drops it there.
            draggedView.setTranslationY(0);
            draggedView = null;
            invalidate();
        }
    }

    private final Runnable edgeScroll = new Runnable() {
        @Override
        public void run() {
            // Stops itself once the drag has ended or the finger has left the edge zones.
            int delta = draggedView == null ? 0 : edgeScrollDelta();
            if (delta == 0) {
                edgeScrolling = false;
                return;
            }
            // The change in scroll is measured rather than assumed, since a ScrollView does not
            // scroll past its ends.
            int before = containerScrollView.getScrollY();
            containerScrollView.scrollBy(0, delta);
            // the content moved under the finger, so the finger moved within this layout
            moveTo(lastY + containerScrollView.getScrollY() - before);
            handler.postDelayed(this, 16);
        }
    };

    /** Pixels to scroll the container by for the current finger position, 0 if none. */
    private int edgeScrollDelta() {
        if (containerScrollView == null) {
            return 0;
        }
        float y = lastY;
        View v = this;
        // Adds each view's top up to the scroll view, giving the finger's y within the scroll
        // content; if the scroll view is not an ancestor, the walk ends at null and nothing
        // scrolls.
        while (v != containerScrollView && v != null) {
            y += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            return 0;
        }
        y -= containerScrollView.getScrollY();
        // With a 96 px zone the step is 24: a finger within 96 px of the visible top scrolls up by
        // 24 px each tick, and one within 96 px of the bottom scrolls down.
        int step = Math.max(1, scrollSensitiveHeight / 4);
        if (y < scrollSensitiveHeight) {
            return -step;
        } else if (y > containerScrollView.getHeight() - scrollSensitiveHeight) {
            return step;
        }
        return 0;
    }

    /** Converts y from the coordinates of view (this layout or a descendant) into this layout's. */
    private float toLayoutY(View view, float y) {
        View v = view;
        // Adds each view's top and translation, then subtracts its parent's scroll. A handle at
        // top 10 inside a child at top 200, touched at y 5, gives 215 when nothing is scrolled or
        // translated.
        while (v != this && v != null && v.getParent() instanceof View) {
            y += v.getTop() + v.getTranslationY();
            v = (View) v.getParent();
            y -= v.getScrollY();
        }
        return y;
    }

    private int dragPosition(View child) {
        int position = 0;
        // Counts the drag views before child; a child not in the layout gets the count of all drag
        // views.
        for (int i = 0; i < getChildCount() && getChildAt(i) != child; i++) {
            if (dragViews.containsKey(getChildAt(i))) {
                position++;
            }
        }
        return position;
    }

    private static int span(View v) {
        int height = v.getHeight();
        // Margins count because they also take up space in the LinearLayout.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            height += lp.topMargin + lp.bottomMargin;
        }
        return height;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // draw the dragged view last, above its neighbours
        int dragged = draggedView == null ? -1 : indexOfChild(draggedView);
        if (dragged < 0) {
            return i;
        }
        // Example with 4 children and the dragged one at index 1: the drawing order is 0, 2, 3, 1.
        if (i == childCount - 1) {
            return dragged;
        }
        return i >= dragged ? i + 1 : i;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (draggedView != null) {
            // Shadows follow the drawn position, top plus translation, not the layout slot.
            int top = (int) (draggedView.getTop() + draggedView.getTranslationY());
            int bottom = top + draggedView.getHeight();
            shadowAbove.setBounds(draggedView.getLeft(), top - shadowHeight, draggedView.getRight(), top);
            shadowAbove.draw(canvas);
            shadowBelow.setBounds(draggedView.getLeft(), bottom, draggedView.getRight(), bottom + shadowHeight);
            shadowBelow.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted timer and edge scroll so that neither runs on a detached view.
        cancelPendingDrag();
        endDrag();
        super.onDetachedFromWindow();
    }
}
