/*
 * Expandable list that gives each touch event to a PullToRefreshHelper before its own handling and
 * answers the helper's listener questions: whether a pull may begin and which header view is
 * involved. The helper is consulted only while the view is enabled. When the helper reports an
 * event as consumed, the superclass never receives it, so list scrolling and pulling do not both
 * act on the same event.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends ExpandableListView implements PullToRefreshHelper.PullToRefreshHelperListener {

    private View mActionListViewHeaderView;
    private PullToRefreshHelper mPullToRefreshListViewHelper;

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

        // This view fills both constructor arguments, since it is the host view and also
        // implements the helper's listener interface.
        mPullToRefreshListViewHelper = new PullToRefreshHelper(this, this);
    }

    public void setMaxHeaderHeight(int maxHeaderHeight) {
        this.mPullToRefreshListViewHelper.setMaxHeaderHeight(maxHeaderHeight);
    }

    public void registerActionHeaderView(View view) {
        // Only stored here; getActionView hands it out and returns null until this is called.
        mActionListViewHeaderView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(isEnabled() && mPullToRefreshListViewHelper.onInterceptTouchEvent(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isEnabled() && mPullToRefreshListViewHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean shouldStartPull(float height) {
        boolean result = false;

        // A pull may start only when the list sits at its very top: the first adapter item is
        // visible and its top edge is flush with the top padding. Example: paddingTop 8 and first
        // child top 8 gives true, and top 0 after a partial scroll gives false.
        if (getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            View firstVisibleChild = getChildAt(0);
            if (firstVisibleChild != null) {
                result = firstVisibleChild.getTop() == getPaddingTop();
            }
        }
        return result;
    }

    @Override
    public View getActionView() {
        return mActionListViewHeaderView;
    }

    @Override
    public void setOnPullRefreshListener(PullToRefreshHelper.OnPullToRefreshListener listener) {
        mPullToRefreshListViewHelper.setOnPullToRefreshListener(listener);
    }
}
