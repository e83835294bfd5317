/*
 * Stand-in for SmartRefreshLayout 1.0.x (not served): a layout around one content view. Pulling the content down
 * from its top calls the refresh listener, pulling it up from its end calls the load-more listener (unless load-more
 * is finished); the content stays pulled aside until finishRefresh/finishLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This layout tracks pulls as SmartRefreshLayout does, but it draws no header or footer, where the
 * library shows them. The content view is only shifted by its translation, half the finger's
 * travel, and it waits at a fixed 60dp offset while refreshing or loading.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean loadmoreFinished;
    private int state = IDLE;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // This stub does not read SmartRefreshLayout's own XML attributes, which the library does,
        // so setting them in a layout has no effect.
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            moveContent(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            moveContent(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return state == IDLE && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        if (track(ev) || !dragging) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = (ev.getY() - downY) / 2;
                moveContent(pullingDown ? Math.max(0, pulled) : Math.min(0, pulled));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                break;
        }
        return true;
    }

    /** Follows a gesture until it becomes a pull; true when the pull starts with this event. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && canPull(dy > 0)) {
                dragging = true;
                pullingDown = dy > 0;
                return true;
            }
        }
        return false;
    }

    private boolean canPull(boolean down) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return false;
        }
        if (down) {
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return loadmoreListener != null && !loadmoreFinished && !content.canScrollVertically(1);
    }

    private void release() {
        if (offset >= threshold) {
            state = REFRESHING;
            moveContent(threshold);
            refreshListener.onRefresh(this);
        } else if (offset <= -threshold) {
            state = LOADING;
            moveContent(-threshold);
            loadmoreListener.onLoadmore(this);
        } else {
            moveContent(0);
        }
    }

    private void moveContent(float to) {
        offset = to;
        if (getChildCount() > 0) {
            // The content jumps to its new offset at once, where the library animates it back.
            getChildAt(0).setTranslationY(to);
        }
    }
}
