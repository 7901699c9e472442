// Stand-in for the ActionBar-PullToRefresh library's PullToRefreshLayout (ActionBarSherlock
// extra), which is not available here. A small working replacement: a downward drag that
// starts with the touched list at its top triggers a refresh and shows a progress bar.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private static final int MIN_THRESHOLD_DP = 48;

    private final ProgressBar indicator;
    private OnRefreshListener listener;
    private boolean allChildrenPullable;
    private boolean refreshing;
    private boolean tracking;
    private float startY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indicator is a plain horizontal progress bar laid over the top of this layout,
        // unlike the library, which shows its header view over the action bar.
        indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setIndeterminate(true);
        indicator.setVisibility(View.GONE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public void setAllChildrenPullable(boolean b) {
        allChildrenPullable = b;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the gesture: keep receiving it while it may pull.
        return handleTouch(ev) || tracking;
    }

    /** Returns true when this move started a refresh (the gesture is then taken from the child). */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // Only the all-children flag can enable pulling here, so without it no pull ever
                // starts, unlike the library, which can also make chosen children pullable.
                tracking = allChildrenPullable && !refreshing && isAtTop(findTouchedChild(ev));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !refreshing && ev.getY() - startY > pullThreshold()) {
                    tracking = false;
                    // The refresh fires once the drag passes the threshold, with no visible pull
                    // progress beforehand, unlike the library's header, which tracks the pull.
                    startRefreshing();
                    return true;
                }
                return false;
            default: // UP, CANCEL and others end the gesture
                tracking = false;
                return false;
        }
    }

    /** A drag must exceed max(height / 4, 48dp) pixels. */
    private float pullThreshold() {
        float minPx = MIN_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        return Math.max(getHeight() / 4f, minPx);
    }

    private void startRefreshing() {
        refreshing = true;
        indicator.setVisibility(View.VISIBLE);
        indicator.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Topmost visible child under the touch, else the first list child, else null. */
    private View findTouchedChild(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        View firstList = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == indicator || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
            if (child instanceof AbsListView) {
                firstList = child;
            }
        }
        return firstList;
    }

    private static boolean isAtTop(View child) {
        if (!(child instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) child;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0
                        && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
