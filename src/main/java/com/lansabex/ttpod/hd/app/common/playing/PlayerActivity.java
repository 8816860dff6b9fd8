/*
 * Wraps a subclass's content screen in a sliding-up player panel and a right-side drawer, and
 * drives the panel's views from slide, touch and lifecycle events. onCreate moves the content view
 * into the drawer and puts the panel container where the content view was. onPostCreate then
 * builds the pager and the tap detector, so both exist only after it runs. Panel slide callbacks
 * swap which of the content and player views is visible, expansion picks FM or normal pages, and
 * one shared Handler hides the control panel a fixed delay after it is shown, tapped or seeked.
 * Playback control is held from onResume to onPause.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.app.common.view.PlayControlPanel;
import com.lansabex.ttpod.hd.app.common.view.SlowDrawerLayout;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.library.app.ActionBarActivity;
import com.lansabex.ttpod.library.app.DialogHeader;
import com.lansabex.ttpod.library.cache.DisplayUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the content screen through getContentViewContainer and may replace the control
 * panel through onCreateViewController; a CategoryActivity is never finished by the home button or
 * the action-bar icon.
 */
public class PlayerActivity extends ActionBarActivity implements DialogHeader.IconClickListener, DialogHeader.TitleClickListener, SlidingUpPanelLayout.a_2 {
    /**
     * Milliseconds the control panel stays visible after being shown, tapped or seeked before
     * mHidePlayControlPanelRunnable hides it.
     */
    private static final int DEFAULT_HIDE_PLAY_CONTROL_PANEL_DELAY_MILLIS = 2000;
    /**
     * Holds the pending hide callback; every post of mHidePlayControlPanelRunnable is preceded by
     * removeCallbacks, so at most one hide is ever queued.
     */
    private Handler mPlayControlPanelDelayShowHandler = new Handler();
    private PlayControlPanel mViewController;
    protected SlidingUpPanelLayout mSlidingUpPanelContainer;
    private PlayerPagerAdapter mPlayerFragmentPagerAdapter;
    private View mViewContent;
    private View mViewPlayControlBar;
    private View mViewPlayControlPanel;
    private View mViewPlayContent;
    private View mViewFullScreenArtist;
    private ViewPager mViewPagerPlaying;
    private GestureDetector mGlobalGestureDetector;
    /**
     * Set by switchToFmPlayingMode, cleared by switchToNormalPlayingMode and on collapse; while
     * set, expansion keeps the FM pages even when the current list path is not the FM list.
     */
    private boolean mForceShowFmPlayingFragment = false;
    /**
     * Forwards the layout's three callbacks to the overridable onPlayerPanel methods, adding the
     * container as the first argument.
     */
    private SlidingUpPanelLayout.d mPanelSlideListener = new SlidingUpPanelLayout.d() {
        @Override
        public void b(View panel) {
            onPlayerPanelExpanded(mSlidingUpPanelContainer, panel);
        }

        @Override
        public void a(View panel) {
            onPlayerPanelCollapsed(mSlidingUpPanelContainer, panel);
        }

        @Override
        public void a(View panel, float slideOffset) {
            onPlayerPanelSlide(mSlidingUpPanelContainer, panel, slideOffset);
        }
    };

    /**
     * Posted through the handler; hides the control panel with its slide-out animation.
     */
    private Runnable mHidePlayControlPanelRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayControlPanel(true);
        }
    };
    /**
     * Notified when the drawer finishes opening or hasFocus runs; add does not check for
     * duplicates, so a listener added twice is notified twice.
     */
    private List<OpenedFinishListener> mViewsOpenedFinishListeners = new ArrayList<OpenedFinishListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; it is attached at the end of onCreate, into the parent the
        // content view is taken out of.
        mSlidingUpPanelContainer = (SlidingUpPanelLayout) getLayoutInflater().inflate(R.layout.activity_with_player,
                null);
        mSlidingUpPanelContainer.setDisPatchFocusChangedListener(this);
        mViewPlayControlBar = mSlidingUpPanelContainer.findViewById(R.id.relative_player_control_bar);
        mViewPlayContent = mSlidingUpPanelContainer.findViewById(R.id.linear_player_content);
        mViewPlayControlPanel = mSlidingUpPanelContainer.findViewById(R.id.relative_player_control_panel);
        mViewFullScreenArtist = mSlidingUpPanelContainer.findViewById(R.id.image_full_screen_artist);

        mViewContent = getContentViewContainer();

        // Created through the overridable factory; each seek on the panel restarts the hide timer,
        // so the panel stays up for a full delay after the last seek.
        mViewController = onCreateViewController();
        mViewController.setProgressListener(new PlayControlPanel.ProgressListener() {
            @Override
            public void onSeek() {
                delayHidePlayControlPanel();
            }
        });

        mSlidingUpPanelContainer.setEnableDragViewTouchEvents(true);
        mSlidingUpPanelContainer.setPanelSlideListener(mPanelSlideListener);

        View drawerChildView = mSlidingUpPanelContainer.findViewById(R.id.relative_child_content);
        ViewGroup.LayoutParams layoutParams = drawerChildView.getLayoutParams();
        // The drawer is three quarters of the screen width, and the division happens first: a
        // 1281-pixel width gives 1281 / 4 = 320, then 320 * 3 = 960.
        layoutParams.width = DisplayUtils.getScreenWidth() / 4 * 3;
        drawerChildView.setLayoutParams(layoutParams);
        // Player content starts gone; onPlayerPanelSlide makes it visible once the panel is
        // between its end positions.
        mViewPlayContent.setVisibility(View.GONE);
        final SlowDrawerLayout drawerLayout = (SlowDrawerLayout) mSlidingUpPanelContainer.findViewById(R.id.drawer_content);
        // Locked closed so it cannot be swiped open; it opens only when a child view is added to
        // relative_child_content.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The content view leaves its parent and goes into the drawer at index 0, under the drawer
        // child; the parent is kept so the panel container can take the content view's place
        // afterwards.
        final ViewGroup parent = (ViewGroup) mViewContent.getParent();
        parent.removeView(mViewContent);
        drawerLayout.addView(mViewContent, 0);
        ((ViewGroup) drawerLayout.findViewById(R.id.relative_child_content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Any view added to the drawer child, such as a fragment's view, opens the drawer.
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        drawerLayout.setDrawerListener(new SlowDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened() {
                // Unlocked only while open, so the user can swipe it shut.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                notifyAllOpenedFinished();
            }

            @Override
            public void onDrawerClosed() {
                // Closing removes the fragment shown in the drawer, which empties
                // relative_child_content, so the next added child opens the drawer again;
                // commitAllowingStateLoss does not throw if state has already been saved.
                Fragment drawerFragment = getSupportFragmentManager().findFragmentById(R.id.relative_child_content);
                if (drawerFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(drawerFragment).commitAllowingStateLoss();
                }
                // Relocked so the drawer goes back to opening only through an added child.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        mSlidingUpPanelContainer.findViewById(R.id.button_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(PlayerActivity.this instanceof CategoryActivity)) {
                    finish();
                }
            }
        });
        mSlidingUpPanelContainer.findViewById(R.id.button_playing_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the panel and jumps to the first page, the same steps as
                // showFirstPlaying.
                showPlaying();
                mViewPagerPlaying.setCurrentItem(0);
            }
        });
        // Done last, after the content view was moved into the drawer, so the container fills the
        // content view's old slot; bindViews then finds the panel's views inside it.
        parent.addView(mSlidingUpPanelContainer);
        mViewController.bindViews(mSlidingUpPanelContainer);
    }

    @Override
    public void hasFocus() {
        // Runs the same notification as a finished drawer opening.
        notifyAllOpenedFinished();
    }

    private void notifyAllOpenedFinished() {
        if (mViewsOpenedFinishListeners != null) {
            for (OpenedFinishListener listener : mViewsOpenedFinishListeners) {
                listener.onOpenedFinished();
            }
        }
    }

    public void addViewsOpenedFinishListener(OpenedFinishListener listener) {
        mViewsOpenedFinishListeners.add(listener);
    }

    public void removeViewOpenedFinishListener(OpenedFinishListener listener) {
        if (mViewsOpenedFinishListeners.contains(listener)) {
            mViewsOpenedFinishListeners.remove(listener);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Action-bar icon and title clicks come back to onIconClick and onTitleClick.
        DialogHeader actionBarController = getActionBarController();
        actionBarController.setLogo();
        actionBarController.setIconClickListener(this);
        actionBarController.setTitleClickListener(this);

        // Needs the container inflated in onCreate, so it can only run from here on.
        initViewPagerAdapter();
        mViewPlayContent.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button on the player content collapses the panel, as Back does while
                // the panel is expanded.
                mSlidingUpPanelContainer.collapsePane();
            }
        });

        // a tap above the visible control panel hides it, any other tap shows it and restarts the hide timer
        mGlobalGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Return values here are not used by dispatchTouchEvent, so the detector never
                // stops an event from reaching normal dispatch.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps count only while the player content is visible. On an 800-pixel-high screen
                // with a visible 120-pixel panel, a tap at y = 500 is above 680 and hides the
                // panel. A tap at y = 700 lands on the panel, which stays visible, and its hide
                // timer is restarted.
                if (mViewPlayContent.getVisibility() == View.VISIBLE) {
                    boolean clickPanelArea = mViewPlayControlPanel.getVisibility() == View.VISIBLE && e.getY() < DisplayUtils.getScreenHeight() - mViewPlayControlPanel.getHeight();
                    if (clickPanelArea) {
                        hidePlayControlPanel(true);
                    } else {
                        showPlayControlPanel(true);
                        mPlayControlPanelDelayShowHandler.removeCallbacks(mHidePlayControlPanelRunnable);
                        mPlayControlPanelDelayShowHandler.postDelayed(mHidePlayControlPanelRunnable, DEFAULT_HIDE_PLAY_CONTROL_PANEL_DELAY_MILLIS);
                    }
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    private void initViewPagerAdapter() {
        mViewPagerPlaying = (ViewPager) mSlidingUpPanelContainer.findViewById(R.id.view_pager_player);

        // FM mode is chosen when the current list path contains fm_list.xml; a null path means
        // normal mode.
        String listPath = PlayController.listPath();
        boolean isFmListPath = listPath != null && listPath.contains("fm_list.xml");
        mPlayerFragmentPagerAdapter = new PlayerPagerAdapter(this, getSupportFragmentManager(), isFmListPath);
        mViewPagerPlaying.setAdapter(mPlayerFragmentPagerAdapter);
        // An offscreen limit equal to the page count keeps every page's fragment loaded while
        // switching pages.
        mViewPagerPlaying.setOffscreenPageLimit(mPlayerFragmentPagerAdapter.getCount());
        // Opens on page 1, the page where the full-screen artist image is shown.
        mViewPagerPlaying.setCurrentItem(1);
        mViewPagerPlaying.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 fades the artist image in. Any other page fades it out and sets it
                // INVISIBLE only when the fade ends, so it stays drawn during the animation.
                if (position == 1) {
                    mViewFullScreenArtist.startAnimation(AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fade_in_long));
                    mViewFullScreenArtist.setVisibility(View.VISIBLE);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fade_out_long);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mViewFullScreenArtist.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mViewFullScreenArtist.startAnimation(animation);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Subclasses may return a different panel; onCreate calls this once, before bindViews, and the
     * same panel is used for the activity's whole life.
     */
    protected PlayControlPanel onCreateViewController() {
        return new PlayControlPanel(this);
    }

    protected PlayControlPanel getViewController() {
        return mViewController;
    }

    protected void showPlaying() {
        mSlidingUpPanelContainer.expandPane();
    }

    protected void hidePlaying() {
        mSlidingUpPanelContainer.collapsePane();
    }

    /**
     * The flag is set before the adapter switches, so a later expansion keeps FM mode; with
     * forceShow the panel also expands onto page 0.
     */
    protected void switchToFmPlayingMode(boolean forceShow) {
        mForceShowFmPlayingFragment = true;
        mPlayerFragmentPagerAdapter.switchToFmPlayingMode();
        if (forceShow) {
            showFirstPlaying();
        }
    }

    /**
     * Clears the flag so the next expansion decides by list path alone; with forceShow the panel
     * expands onto page 0.
     */
    protected void switchToNormalPlayingMode(boolean forceShow) {
        mForceShowFmPlayingFragment = false;
        mPlayerFragmentPagerAdapter.switchToNormalPlayingMode();
        if (forceShow) {
            showFirstPlaying();
        }
    }

    private void showFirstPlaying() {
        showPlaying();
        mViewPagerPlaying.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Control is held from here until onPause releases it.
        PlayController.acquireControl(mViewController);
        mViewController.registerListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current list position as the start-to-play position before control is given
        // up.
        AppPreferences.setStartToPlayPosition(PlayController.positionInList());
        PlayController.releaseControl(mViewController, mViewController, mViewController);
        mViewController.unregisterListeners();
    }

    private boolean needKeepScreenOn() {
        // A stored PlayUiLight value of 0 keeps the screen on while the panel is expanded; any
        // other value lets it turn off.
        return AppPreferences.getPlayUiLight() == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewController.release();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel; only a collapsed panel lets Back reach the
        // default handling.
        if (mSlidingUpPanelContainer.isExpanded()) {
            mSlidingUpPanelContainer.collapsePane();
        } else {
            super.onBackPressed();
        }
    }

    protected void onPlayerPanelCollapsed(SlidingUpPanelLayout panelLayout, View panel) {
        // Collapsing always lets the screen turn off, stops the panel from catching clicks, hides
        // the control panel at once without animation and drops the forced FM flag.
        panelLayout.setKeepScreenOn(false);
        panel.setClickable(false);
        hidePlayControlPanel(false);
        mForceShowFmPlayingFragment = false;
    }

    protected void onPlayerPanelExpanded(SlidingUpPanelLayout panelLayout, View panel) {
        panelLayout.setKeepScreenOn(needKeepScreenOn());
        panel.setClickable(true);
        showPlayControlPanel(true);

        String listPath = PlayController.listPath();
        // The mode is rechecked on every expansion: the flag or an FM list path picks FM,
        // otherwise normal. switchToFmPlayingMode sets the flag again, so FM mode sticks until the
        // next collapse.
        if (mForceShowFmPlayingFragment || (listPath != null && listPath.contains("fm_list.xml"))) {
            switchToFmPlayingMode(false);
        } else {
            switchToNormalPlayingMode(false);
        }
    }

    protected void onPlayerPanelSlide(SlidingUpPanelLayout panelLayout, View panel, float slideOffset) {
        // Only the exact end values 1 and 0 hide a view, so any other offset shows both. With the
        // 0.35 threshold, an offset of 0.5 also shows the control bar, while 0.2 hides it.
        if (slideOffset == 1) {
            mViewPlayContent.setVisibility(View.GONE);
        } else if (slideOffset == 0) {
            mViewContent.setVisibility(View.GONE);
        } else {
            if (mViewContent.getVisibility() != View.VISIBLE) {
                mViewContent.setVisibility(View.VISIBLE);
            }
            if (mViewPlayContent.getVisibility() != View.VISIBLE) {
                mViewPlayContent.setVisibility(View.VISIBLE);
            }
            if (slideOffset > 0.35) {
                showPlayControlBar(true);
            } else {
                hidePlayControlBar(true);
            }
        }
    }

    private void hidePlayControlBar(final boolean animate) {
        // Guarded by current visibility, so repeated slide callbacks do not restart the animation.
        if (mViewPlayControlBar.getVisibility() == View.VISIBLE) {
            if (animate) {
                mViewPlayControlBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
            }
            // INVISIBLE keeps the bar's space in the layout, while the control panel uses GONE.
            mViewPlayControlBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showPlayControlBar(final boolean animate) {
        if (mViewPlayControlBar.getVisibility() != View.VISIBLE) {
            if (animate) {
                mViewPlayControlBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            mViewPlayControlBar.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayControlPanel(final boolean animate) {
        if (mViewPlayControlPanel.getVisibility() == View.VISIBLE) {
            // Cancels the pending hide so it cannot fire after the panel is already gone.
            mPlayControlPanelDelayShowHandler.removeCallbacks(mHidePlayControlPanelRunnable);
            if (animate) {
                mViewPlayControlPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            }
            mViewPlayControlPanel.setVisibility(View.GONE);
        }
    }

    private void showPlayControlPanel(final boolean animate) {
        if (mViewPlayControlPanel.getVisibility() != View.VISIBLE) {
            mPlayControlPanelDelayShowHandler.removeCallbacks(mHidePlayControlPanelRunnable);
            if (animate) {
                mViewPlayControlPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            }
            mViewPlayControlPanel.setVisibility(View.VISIBLE);
            // The auto-hide is scheduled only on a change from hidden to visible; a panel that is
            // already visible keeps its current timer.
            mPlayControlPanelDelayShowHandler.postDelayed(mHidePlayControlPanelRunnable, DEFAULT_HIDE_PLAY_CONTROL_PANEL_DELAY_MILLIS);
        }
    }

    private void delayHidePlayControlPanel() {
        // Restarts the full delay only while the panel is visible; a hidden panel gets no timer.
        if (mViewPlayControlPanel.getVisibility() == View.VISIBLE) {
            mPlayControlPanelDelayShowHandler.removeCallbacks(mHidePlayControlPanelRunnable);
            mPlayControlPanelDelayShowHandler.postDelayed(mHidePlayControlPanelRunnable, DEFAULT_HIDE_PLAY_CONTROL_PANEL_DELAY_MILLIS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch first; its result is ignored and dispatch continues
        // unchanged.
        mGlobalGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onIconClick(DialogHeader actionBarController) {
        // Same rule as the home button: a CategoryActivity stays open.
        if (!(PlayerActivity.this instanceof CategoryActivity)) {
            finish();
        }
    }

    @Override
    public void onTitleClick(DialogHeader actionBarController) {
    }

    @Override
    public void finish() {
        super.finish();
        // The push transition is applied on every finish, including from the home button, the icon
        // and Back.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Called with no arguments each time the drawer finishes opening or hasFocus runs.
     */
    public interface OpenedFinishListener {
        public void onOpenedFinished();
    }
}
