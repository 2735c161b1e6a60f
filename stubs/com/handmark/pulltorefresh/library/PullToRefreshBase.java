// Small stand-in for the com.handmark.pulltorefresh.library library, which is not served here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Header, refreshable view and footer; a pull past PULL_THRESHOLD_DP from an edge, then release, refreshes. */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;
        public boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
        public boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Distance from the ACTION_DOWN point a drag must reach for a release to refresh. */
    public static final int PULL_THRESHOLD_DP = 40;

    private static final int NONE = -1, START = 0, END = 1;

    private final T refreshableView;
    private final TextView[] labelViews = new TextView[2];
    private final CharSequence[] pullLabels = {"Pull down to refresh", "Pull up to load more"};
    private final CharSequence[] releaseLabels = {"Release to refresh", "Release to load more"};
    private final CharSequence[] refreshingLabels = {"Refreshing...", "Loading..."};
    private final int touchSlop;
    /**
     * A fixed 40dp decides whether a release refreshes, whereas the library compares the pulled
     * distance with the size of its header or footer.
     */
    private final float threshold;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private int refreshingSide = NONE;
    private int dragSide = NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
        labelViews[START] = newLabelView(context);
        labelViews[END] = newLabelView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(labelViews[START], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(labelViews[END], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabelView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(Math.round(40 * context.getResources().getDisplayMetrics().density));
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshingSide != NONE;
    }

    /**
     * Both labels vanish at once here, whereas the library first scrolls the header or footer back
     * smoothly and then resets.
     */
    public void onRefreshComplete() {
        refreshingSide = NONE;
        dragSide = NONE;
        labelViews[START].setVisibility(GONE);
        labelViews[END].setVisibility(GONE);
    }

    /** Labels of the header (includeStart) and/or the footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                set(pullLabels, label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                set(refreshingLabels, label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                set(releaseLabels, label);
            }

            private void set(CharSequence[] labels, CharSequence label) {
                labels[START] = includeStart ? label : labels[START];
                labels[END] = includeEnd ? label : labels[END];
                if (refreshingSide != NONE) {
                    labelViews[refreshingSide].setText(refreshingLabels[refreshingSide]);
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragSide = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragSide != NONE || tryStartDrag(ev.getY());
            default:
                return dragSide != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when no child took the touch
                downY = ev.getY();
                dragSide = NONE;
                return mode != Mode.DISABLED && !isRefreshing();
            case MotionEvent.ACTION_MOVE:
                if (dragSide != NONE) {
                    showPullLabel(ev.getY());
                } else {
                    tryStartDrag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && dragSide != NONE && pullDistance(ev.getY()) >= threshold) {
                    startRefreshing(dragSide);
                } else if (dragSide != NONE) {
                    labelViews[dragSide].setVisibility(GONE);
                    dragSide = NONE;
                }
                return true;
            default:
                return true;
        }
    }

    /** Begins a pull if the drag passed the touch slop towards an edge the mode allows and the view is at. */
    private boolean tryStartDrag(float y) {
        float dy = y - downY;
        // While refreshing, moves are left to the refreshable view, so it keeps scrolling; the
        // library by default intercepts and eats such moves until the refresh completes.
        if (isRefreshing()) {
            return false;
        } else if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            dragSide = START;
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            dragSide = END;
        } else {
            return false;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        showPullLabel(y);
        return true;
    }

    private float pullDistance(float y) {
        return dragSide == START ? y - downY : downY - y;
    }

    /**
     * Only a text label changes during a pull and the content stays put, whereas the library
     * scrolls the whole view with the finger, reduced by a friction factor.
     */
    private void showPullLabel(float y) {
        TextView view = labelViews[dragSide];
        view.setText(pullDistance(y) >= threshold ? releaseLabels[dragSide] : pullLabels[dragSide]);
        view.setVisibility(VISIBLE);
    }

    private void startRefreshing(int side) {
        dragSide = NONE;
        refreshingSide = side;
        labelViews[side].setText(refreshingLabels[side]);
        labelViews[side].setVisibility(VISIBLE);
        if (listener != null && side == START) {
            listener.onPullDownToRefresh(this);
        } else if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }
}
