/*
 * Splash screen. It hides the action bar and plays a text-in animation on the logo whenever the
 * window gains focus. When the animation ends, it waits START_DELAY_MILLIS, opens CategoryActivity
 * and finishes itself. Finishing removes the splash from the back stack, so pressing back does not
 * return to it.
 */
package com.lansabex.ttpod.hd.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.library.app.ActionBarActivity;

public class EntryActivity extends ActionBarActivity {

    /**
     * Delay in milliseconds between the end of the animation and the launch of the main screen.
     */
    private static final int START_DELAY_MILLIS = 100;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        getActionBarController().hide();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation starts on focus rather than in onCreate, so it runs once the window is
        // actually shown. It starts again each time focus comes back.
        if (hasFocus) {
            startImageTextAnimation(mAnimationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startMainContent() {
        // The Handler is created on the UI thread, so the launch and finish also run there after
        // the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent homeIntent = new Intent(EntryActivity.this, CategoryActivity.class);
                startActivity(homeIntent);
                finish();
            }
        }, START_DELAY_MILLIS);
    }

    private void startImageTextAnimation(final Animation.AnimationListener listener) {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.start_text_in);
        animation.setAnimationListener(listener);
        // The layout activity_entry must contain a view logo_text; findViewById returns null
        // otherwise.
        final ImageView imageViewAnimatedText = (ImageView) findViewById(R.id.logo_text);
        imageViewAnimatedText.startAnimation(animation);
    }

    /**
     * Only onAnimationEnd acts; the end of the animation is what moves the app on to the main
     * screen.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            startMainContent();
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }
    };

}
