// Small stand-in for the com.handmark.pulltorefresh.library library, which is not served here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The library by default also adds its loading layouts to the list as header and footer views;
     * this list gets none.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on so the inner list does not copy this view's id
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return isEmpty(list) || (list.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= list.getPaddingTop()));
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        return isEmpty(list) || (list.getLastVisiblePosition() == list.getAdapter().getCount() - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom()));
    }

    private static boolean isEmpty(ListView list) {
        return list.getAdapter() == null || list.getAdapter().isEmpty();
    }
}
