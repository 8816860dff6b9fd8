/*
 * An ImageView with a checked flag and a pair of drawables: it shows the checked drawable while
 * checked and the normal one otherwise. Either setter stores the pair and refreshes the shown
 * image at once. setChecked and toggle swap the image and notify the listener only when the state
 * really changes.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CheckImageView extends ImageView {
    private boolean mChecked;

    private Drawable mCheckedDrawable;
    private Drawable mDrawable;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageResource(int resId, int checkedId) {
        // A zero id means none. A zero checked id clears the checked drawable, and a zero normal
        // id reuses the checked drawable for both states.
        if (checkedId != 0) {
            mCheckedDrawable = getContext().getResources().getDrawable(checkedId);
        } else {
            mCheckedDrawable = null;
        }
        if (resId != 0) {
            mDrawable = getContext().getResources().getDrawable(resId);
        } else {
            mDrawable = mCheckedDrawable;
        }
        setImageDrawable(mChecked ? mCheckedDrawable : mDrawable);
    }

    public void setImageDrawable(Drawable drawable, Drawable checked) {
        mCheckedDrawable = checked;
        mDrawable = drawable;
        setImageDrawable(mChecked ? mCheckedDrawable : mDrawable);
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the listener fires only on a real change, and it
        // runs before the image is swapped.
        if (mChecked != checked) {
            mChecked = checked;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            setImageDrawable(mChecked ? mCheckedDrawable : mDrawable);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView buttonView, boolean isChecked);
    }
}
