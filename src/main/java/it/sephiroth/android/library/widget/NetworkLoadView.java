/*
 * A placeholder for content loaded over the network, with three states. IDLE hides the whole view,
 * LOADING shows only a centered spinner, and FAILED shows only a tappable failure text.
 * setLoadState is the single switch between them, called by the owner as loading starts, fails or
 * ends. The listener hears when the user asks to retry.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

/**
 * 网络加载视图：a spinner while loading; after a failure, a retry text that starts the loading
 * again when tapped; nothing once loaded.
 */
public class NetworkLoadView extends FrameLayout {

    public enum LoadState {
        IDLE, LOADING, FAILED
    }

    public interface OnStartLoadingListener {
        /** fromUser is true when the user tapped to retry. */
        void onStartLoading(boolean fromUser);
    }

    private final ProgressBar mProgress;
    private final TextView mRetryText;
    private OnStartLoadingListener mListener;

    public NetworkLoadView(Context context) {
        this(context, null);
    }

    public NetworkLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRetryText = new TextView(context);
        mRetryText.setText(R.string.load_failed);
        mRetryText.setGravity(Gravity.CENTER);
        mRetryText.setTextColor(context.getResources().getColor(R.color.list_item_artist));
        // The text fills the whole view, so a tap anywhere on it retries.
        addView(mRetryText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRetryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state becomes LOADING before the listener runs, so a listener that fails at
                // once and sets FAILED is not overwritten afterwards.
                setLoadState(LoadState.LOADING);
                if (mListener != null) {
                    mListener.onStartLoading(true);
                }
            }
        });
        // Starts hidden until the owner sets a state.
        setLoadState(LoadState.IDLE);
    }

    public void setOnStartLoadingListener(OnStartLoadingListener listener) {
        mListener = listener;
    }

    public void setLoadState(LoadState state) {
        // GONE for IDLE also frees the space in the parent's layout, not just the drawing.
        setVisibility(state == LoadState.IDLE ? GONE : VISIBLE);
        mProgress.setVisibility(state == LoadState.LOADING ? VISIBLE : GONE);
        mRetryText.setVisibility(state == LoadState.FAILED ? VISIBLE : GONE);
    }
}
