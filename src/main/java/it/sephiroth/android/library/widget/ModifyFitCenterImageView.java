/*
 * An ImageView that, after normal measuring, resizes itself to the drawable's aspect ratio. When
 * scaling by height, the width follows the height. Otherwise, in FIT_CENTER, the height follows
 * the width.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ModifyFitCenterImageView extends ImageView {
	/**
	 * When true, height drives the width; when false, width drives the height, and only in
	 * FIT_CENTER.
	 */
	private boolean mScaleImageByHeight;

	public ModifyFitCenterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ModifyFitCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModifyFitCenterImageView(Context context) {
		super(context);
	}

	public void setScaleByHeight(boolean scaleImageByHeight) {
		mScaleImageByHeight = scaleImageByHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mScaleImageByHeight) {
			Drawable drawable = getDrawable();
			if (drawable != null) {
				int drawableWidth = drawable.getIntrinsicWidth();
				int drawableHeight = drawable.getIntrinsicHeight();
				// Drawables without an intrinsic size report values below one and are left at the
				// normal measurement.
				if (drawableWidth > 0 && drawableHeight > 0) {
					int measuredWidth = getMeasuredWidth();
					int measuredHeight = getMeasuredHeight();
					int height = measuredHeight - getPaddingTop() - getPaddingBottom();
					// For example, a 200x100 drawable with 50 pixels of content height and no
					// padding gives a width of 100.
					int width = (drawableWidth * height / drawableHeight) + getPaddingLeft() + getPaddingRight();
					if (measuredWidth != width) {
						setMeasuredDimension(width, measuredHeight);
					}
				}
			}
		} else {
			if (getScaleType() == ScaleType.FIT_CENTER) {
				Drawable drawable = getDrawable();
				if (drawable != null) {
					int drawableWidth = drawable.getIntrinsicWidth();
					int drawableHeight = drawable.getIntrinsicHeight();
					if (drawableWidth > 0 && drawableHeight > 0) {
						int measuredWidth = getMeasuredWidth();
						int measuredHeight = getMeasuredHeight();
						int width = measuredWidth - getPaddingLeft() - getPaddingRight();
						// Rounded up; for example, a 300x200 drawable at 150 pixels of content
						// width gives 100.
						int height = ((int) Math.ceil((float) (drawableHeight * width) / drawableWidth))
								+ getPaddingTop() + getPaddingBottom();
						// If a bounded parent height exceeds the aspect height, the view keeps its
						// size and switches to CENTER_CROP to fill it. That switch lasts, so later
						// measures skip this branch.
						if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
								&& measuredHeight > height) {
							setScaleType(ScaleType.CENTER_CROP);
						} else {
							setMeasuredDimension(measuredWidth, height);
						}
					}
				}
			}
		}
	}
}
