/*
 * A fixed-column grid of equal cells, filled row by row. onMeasure works out one cell size shared
 * by all children. onLayout places child i at column i % columns and row i / columns using that
 * size.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 简单网格：lays its children out in rows of numColumns equal cells.
 */
public class SimpleGridView extends ViewGroup {

    private int mNumColumns = 1;

    public SimpleGridView(Context context) {
        super(context);
    }

    public SimpleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumColumns(int numColumns) {
        // At least one column, so the divisions in rows and onMeasure never divide by zero.
        mNumColumns = Math.max(1, numColumns);
        requestLayout();
    }

    private int rows() {
        // Rounds up: 7 children in 3 columns need (7 + 3 - 1) / 3 = 3 rows.
        return (getChildCount() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division can leave pixels unused at the right: 1000 / 3 = 333, leaving 1 over.
        int cellWidth = width / mNumColumns;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        // An exact height is shared evenly, so 600 over 3 rows gives 200 each; rows() > 0 avoids
        // dividing by zero when there are no children.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && rows() > 0) {
            cellHeight = MeasureSpec.getSize(heightMeasureSpec) / rows();
        }
        // The second pass gives every child the same exact cell, which onLayout relies on when it
        // uses a child's measured size as the cell size.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(cellHeight * rows(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % mNumColumns) * child.getMeasuredWidth();
            int top = (i / mNumColumns) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
