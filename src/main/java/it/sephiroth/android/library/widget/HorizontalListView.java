/*
 * A horizontally scrolling row showing headers, then one view per adapter position, then footers,
 * all inside a single inner LinearLayout. Views are not recycled. Adding a header or footer,
 * swapping the adapter, or a data-change notification all clear the row and rebuild it, asking the
 * adapter for fresh views each time.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：its header views, the adapter's views and its footer views in one scrolling row,
 * rebuilt whenever the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * HorizontalScrollView allows only one direct child, so every shown view goes inside this row.
     */
    private final LinearLayout mRow;
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** data and selectable are kept for the list API; a header is never an item. */
    public void addHeaderView(View view, Object data, boolean selectable) {
        mHeaders.add(view);
        rebuild();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        rebuild();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering the old adapter means its later changes no longer rebuild this list.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Also runs when the adapter is null, leaving only headers and footers.
        rebuild();
    }

    private void rebuild() {
        mRow.removeAllViews();
        for (View header : mHeaders) {
            // The same header objects are added again on every rebuild; removeAllViews above
            // detached them, so adding them back does not fail for having a parent.
            mRow.addView(header);
        }
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so the adapter makes a new view for every position
                // on every rebuild and the old item views are dropped.
                mRow.addView(mAdapter.getView(i, null, mRow));
            }
        }
        for (View footer : mFooters) {
            mRow.addView(footer);
        }
    }
}
