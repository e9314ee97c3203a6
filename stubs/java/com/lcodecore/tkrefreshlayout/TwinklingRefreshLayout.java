/*
 * Stand-in for tkrefreshlayout's TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which no
 * registry the build uses serves. Replaces the library view: a layout around one list child that
 * turns a pull down past the top into onRefresh and a pull up past the end into onLoadMore.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    /** Pulled distance (after damping) at which a release fires the callback. */
    private final float threshold;
    /** Furthest the child follows the finger. */
    private final float maxPull;

    private float downX;
    private float downY;
    private int dragMode = NONE;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * density;
        maxPull = 120 * density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Shows the refreshing state and asks the listener for page one. */
    public void startRefresh() {
        refreshing = true;
        animateChildTo(threshold);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends a refresh: the list slides back. */
    public void finishRefreshing() {
        refreshing = false;
        if (!loadingMore) {
            animateChildTo(0);
        }
    }

    /** Ends a load-more: the list slides back. */
    public void finishLoadmore() {
        loadingMore = false;
        if (!refreshing) {
            animateChildTo(0);
        }
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (target() == null || !isEnabled()) {
            return false;
        }
        trackDrag(ev);
        return dragMode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = target();
        if (child == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        if (dragMode == NONE) {
            // No child took the gesture: watch it here for a pull.
            trackDrag(ev);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float pull = (ev.getY() - downY) / 2f;
                if (dragMode == PULL_DOWN) {
                    pull = Math.max(0, Math.min(pull, maxPull));
                } else {
                    pull = Math.min(0, Math.max(pull, -maxPull));
                }
                // Only the list moves, leaving a blank gap; tkrefreshlayout shows its header or
                // footer view in that gap during the pull and while loading.
                child.setTranslationY(pull);
                break;
            }
            case MotionEvent.ACTION_UP: {
                float pulled = Math.abs(child.getTranslationY());
                int mode = dragMode;
                dragMode = NONE;
                if (pulled < threshold) {
                    animateChildTo(0);
                } else if (mode == PULL_DOWN) {
                    refreshing = true;
                    animateChildTo(threshold);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    loadingMore = true;
                    animateChildTo(-threshold);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                animateChildTo(0);
                break;
        }
        return true;
    }

    /**
     * Starts a pull once the finger has moved vertically past the touch slop towards an edge the
     * child cannot scroll beyond, and that direction is enabled.
     */
    private void trackDrag(MotionEvent ev) {
        View child = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != NONE || refreshing || loadingMore) {
                    break;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    break;
                }
                if (dy > 0 && enableRefresh && !child.canScrollVertically(-1)) {
                    dragMode = PULL_DOWN;
                } else if (dy < 0 && enableLoadmore && !child.canScrollVertically(1)) {
                    dragMode = PULL_UP;
                }
                if (dragMode != NONE) {
                    // The pull is measured from where it was recognised.
                    downY = ev.getY();
                    cancelAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                break;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateChildTo(float translationY) {
        final View child = target();
        cancelAnimation();
        if (child == null || child.getTranslationY() == translationY) {
            return;
        }
        animator = ValueAnimator.ofFloat(child.getTranslationY(), translationY);
        animator.setDuration(200);
        animator.addUpdateListener(a -> child.setTranslationY((Float) a.getAnimatedValue()));
        animator.start();
    }
}
