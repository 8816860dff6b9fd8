/*
 * A RelativeLayout whose content the user can drag along the enabled directions (left and right by
 * default), either springing it back to the origin or sliding it fully past an edge to close it
 * and notify a SlideClosedListener. onInterceptTouchEvent decides whether to take a gesture from
 * the children, and canScrollRecursive lets scrollable descendants keep movements they can use.
 * onTouchEvent moves the content with scrollBy through onDragMove. On release it uses travel and
 * fling velocity to pick animateClose, settleToOrigin or settle. A Scroller drives those
 * animations through computeScroll, and finishScroll turns the final offset into the closed or
 * opened state. While the content is off its rest position, dispatchDraw paints edge shadows and a
 * cached bitmap of a single child, and layout changes that arrive mid-animation are deferred until
 * onSettled.
 */
package com.lansabex.ttpod.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lansabex.android.ttpod.resources.drawables.ShadowDrawables;

import java.util.ArrayList;
import java.util.List;

public class SlideClosableRelativeLayout extends RelativeLayout {

    /**
     * Quintic ease-out: after shifting t to t-1 it returns (t-1)^5+1, so t=0 gives 0, t=1 gives 1
     * and t=0.5 already gives 0.96875, which puts most of the travel at the start of the
     * animation.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {

        @Override
        public float getInterpolation(float t) {
            t -= 1.0F;
            return t * (t * t * t * t) + 1.0F;
        }
    };

    public static interface SlideSettleListener {

    }

    /**
     * Called from onClosed, and only when the layout goes from opened to closed.
     */
    public static interface SlideClosedListener {

        public void onSlideClosed();
    }

    public static interface SlideOpenListener {

    }

    /**
     * Each constructor runs init after the superclass constructor, so the scroller and pixel
     * thresholds exist before any touch or layout arrives.
     */
    public SlideClosableRelativeLayout(final Context context) {
        super(context);
        init();
    }

    public SlideClosableRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideClosableRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Touch state: SETTLE is at rest at the origin, DRAGGING follows the finger, SETTLING is a
     * scroller animation in progress, and SLIDECLOSED means the content was moved past an edge and
     * stays there.
     */
    private final static int STATE_SETTLE = 0;
    private final static int STATE_DRAGGING = 1;
    private final static int STATE_SETTLING = 2;
    private final static int STATE_SLIDECLOSED = 3;

    // Bit flags of the directions the layout can be slid to
    private static final int SLIDE_LEFT = 1;
    private static final int SLIDE_RIGHT = 2;
    private static final int SLIDE_TOP = 4;
    private static final int SLIDE_BOTTOM = 8;

    private int state = STATE_SETTLE;
    private float lastX;
    private float lastY;
    /**
     * Paging touch slop in pixels: how far a finger must move before a drag starts, and the offset
     * applySlop takes off the first drag step.
     */
    private int touchSlop;

    /**
     * -1 means no pointer is tracked; resetTouch and the UP/CANCEL branch of onInterceptTouchEvent
     * restore it.
     */
    protected int activePointerId = -1;

    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Gesture start point, compared with the release point against dragThreshold and used as the
     * base for applySlop.
     */
    private float downX;
    private float downY;
    /**
     * Minimum total travel in pixels before a release fling may close or reopen the content.
     */
    private int dragThreshold;
    /**
     * Remaining scroller distance above which a new finger-down catches the running animation
     * instead of letting it finish.
     */
    private int settleThreshold;

    /**
     * In the closed state, downs inside this rectangle are intercepted, and a release inside it
     * while closed reopens the content; init creates it empty.
     */
    private Rect contentRect;
    /**
     * Width of the strip along each enabled edge that still accepts touches once the content is
     * closed.
     */
    private int edgeSize;

    private Scroller scroller;

    /**
     * Bit set of SLIDE_* flags. It starts as 3 (left and right), but no shadow drawables are
     * loaded until setSlideDirections runs, so no shadows are drawn before that.
     */
    private int slideDirections = SLIDE_LEFT | SLIDE_RIGHT;

    private void init() {
        // The layout draws nothing in onDraw; dispatchDraw still runs and paints the children and
        // shadows.
        setWillNotDraw(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        final Context context = getContext();
        if (context == null) {
            throw new NullPointerException("view has not attach any view tree");
        }
        // The custom ease-out interpolator shapes every settle, close and reopen animation.
        scroller = new Scroller(context, SCROLL_INTERPOLATOR);
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        contentRect = new Rect();

        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // All sizes are in dp scaled by density: at density 2.0, dragThreshold is 160 px,
        // settleThreshold is 4 px, and shadowWidth and edgeSize are 10 px each.
        dragThreshold = (int) (80.0F * displayMetrics.density);
        settleThreshold = (int) (2.0F * displayMetrics.density);

        shadowWidth = (int) (5.0F * displayMetrics.density);

        edgeSize = (int) (5.0F * displayMetrics.density);

        // Only the AUTO setting is raised to YES, so an explicit accessibility choice made by the
        // caller or the XML is kept.
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(this,
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops close notifications.
     */
    public final void setOnSlideClosedListener(final SlideClosedListener closeListener) {
        this.closeListener = closeListener;
    }

    private SlideOpenListener openListener;

    private SlideSettleListener settleListener;

    private SlideClosedListener closeListener;

    /**
     * Looks up the pointer's current index in this event, because indices shift as other fingers
     * go down or up, and stores its coordinates as the last position.
     */
    private void updateLastPosition(final MotionEvent event, final int pointerId) {
        final int index = MotionEventCompat.findPointerIndex(event, pointerId);
        lastX = MotionEventCompat.getX(event, index);
        lastY = MotionEventCompat.getY(event, index);
    }

    /**
     * Copies the last position, so it must run after updateLastPosition for the values to refer to
     * the current event.
     */
    private void saveDownPosition() {
        downX = lastX;
        downY = lastY;
    }

    private void setState(final int state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_CLOSED = 2;

    /**
     * Records how the current settle began: DRAGGING when the content is brought back from the
     * closed state, which lets onOpened treat it as a reopen. finishScroll treats CLOSED as closed
     * whatever the offset and resets the value to IDLE.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    private void setScrollState(final int scrollState) {
        if (this.scrollState == scrollState) {
            return;
        }
        this.scrollState = scrollState;
    }

    /**
     * Stores the flags and loads shadows per axis, so enabling only SLIDE_LEFT still loads both
     * the left and right shadows. Passing 0 leaves all four resource ids at 0, and loadDrawable
     * turns those into null.
     */
    public final void setSlideDirections(final int slideDirections) {
        this.slideDirections = slideDirections;
        int right = 0;
        int bottom = 0;
        int left = 0;
        int top = 0;
        if (isHorizontal()) {
            left = ShadowDrawables.LEFT;
            right = ShadowDrawables.RIGHT;
        }
        if (isVertical()) {
            top = ShadowDrawables.TOP;
            bottom = ShadowDrawables.BOTTOM;
        }
        setDrawables(left, top, right, bottom);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Layout is skipped while an animation runs, so children are not repositioned under a
        // moving scroll. A changed frame only sets layoutPending, and onSettled requests the
        // layout again later.
        if (state == STATE_SETTLING) {
            if (changed) {
                layoutPending = true;
            }
        } else {
            super.onLayout(changed, l, t, r, b);
            if (changed) {
                final int w = r - l;
                final int h = b - t;
                // A pending state is applied only once the layout has a real size, because
                // scrollToEdge needs the width and height. Both calls pass animate=false, so they
                // jump and return false, and onClosed or onOpened runs immediately.
                if (w > 0 && h > 0) {
                    if (pendingState == SCROLL_STATE_CLOSED) {
                        if (!scrollToEdge(false)) {
                            onClosed();
                        }
                    } else if (pendingState == SCROLL_STATE_DRAGGING) {
                        if (!scrollToOrigin(false)) {
                            onOpened();
                        }
                    }
                    // Cleared only after a positive-size pass, so a zero-size layout keeps the
                    // request for a later pass.
                    pendingState = -1;
                }
            }
        }
    }

    /**
     * Once true, the interception path returns true for every later event, and the children lose
     * the gesture.
     */
    private boolean dragging;

    /**
     * Set when a descendant should scroll this gesture; later moves are ignored until UP, CANCEL
     * or the next DOWN resets it.
     */
    private boolean blocked;

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean result = false;
        // Strips the pointer index bits so multi-touch actions compare equal to their base
        // constants.
        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
        switch (action) {
            // The end of a gesture is never intercepted; if a drag was already running,
            // onTouchEvent receives the release and settles it.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                blocked = false;
                activePointerId = -1;
                recycleVelocityTracker();
                result = false;
                break;
            case MotionEvent.ACTION_DOWN:
            default:
                if (action != MotionEvent.ACTION_DOWN) {
                    if (dragging) {
                        return true;
                    }
                    // Ignore all touch events until we're settled
                    if (blocked) {
                        return false;
                    }
                }
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are measured from the last recorded position, which is the down
                        // point or the previous handled move.
                        final int pointerId = activePointerId;
                        if (pointerId != -1) {
                            final int index = MotionEventCompat.findPointerIndex(ev, pointerId);
                            final float x = MotionEventCompat.getX(ev, index);
                            final float y = MotionEventCompat.getY(ev, index);
                            final float dx = x - lastX;
                            final float dy = y - lastY;
                            final boolean isHorizontal = isHorizontal();
                            final boolean isVertical = isVertical();
                            // Movement across the only enabled axis beyond slop counts as a child
                            // scroll. With both axes enabled this stays false, and with no axis
                            // enabled every move counts as a child scroll.
                            boolean scroll = false;
                            if (isHorizontal) {
                                if (!isVertical) {
                                    scroll = Math.abs(dy) > touchSlop;
                                }
                            } else if (isVertical) {
                                scroll = Math.abs(dx) > touchSlop;
                            } else if (!isHorizontal || isVertical) {
                                scroll = true;
                            }
                            // Java precedence groups this as scroll || (moved along the main axis
                            // && a descendant can scroll). For example, a horizontal layout over a
                            // child that can scroll right gives the child a leftward finger move
                            // of dx=-6.
                            final boolean viewScroll = scroll
                                    || (isHorizontal() ? dx != 0 : (isVertical() && dy != 0))
                                    && canScrollRecursive(this, false, (int) dx, (int) dy, (int) x,
                                    (int) y);
                            // Hands the rest of this gesture to the children and rebases the down
                            // point so later math starts here.
                            if (viewScroll) {
                                lastX = x;
                                lastY = y;
                                saveDownPosition();
                                blocked = true;
                                return false;
                            }
                            // Uses signed deltas, so only directions that are enabled and match
                            // the finger's direction can start a drag.
                            if (shouldStartDrag(dx, dy)) {
                                onDragStart(x, y);
                            }

                            // Applies this move at once, so the content already follows the finger
                            // on the event that starts interception.
                            if (dragging && onDragMove(x, y)) {
                                ViewCompat.postInvalidateOnAnimation(this);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Touches this layout would not intercept, such as one outside contentRect
                        // and the edges while closed, go to the default RelativeLayout handling.
                        if (!shouldInterceptTouch(ev)) {
                            return super.onInterceptTouchEvent(ev);
                        }
                        boolean excluded = false;
                        // Ignore the event if it's inside an excluded region
                        for (final Rect rect : excludedRects) {
                            // Rectangles are tested in this view's local coordinates, the same
                            // space as ev.getX() and ev.getY().
                            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                                excluded = true;
                                break;
                            }
                        }
                        if (excluded) {
                            return super.onInterceptTouchEvent(ev);
                        }
                        // The first pointer of a new gesture becomes the active one.
                        activePointerId = MotionEventCompat.getPointerId(ev, 0);
                        updateLastPosition(ev, activePointerId);
                        saveDownPosition();
                        blocked = false;
                        // Advances the scroller to the present moment, so getCurrX and getCurrY
                        // reflect where the animation is now.
                        scroller.computeScrollOffset();
                        boolean fling = false;
                        // Catches a moving animation on the main axis (horizontal if any
                        // horizontal flag is set). For example, with a 4 px threshold, curr 100
                        // and final 0 give a distance of 100, so the finger grabs the content;
                        // otherwise finishScroll snaps to the target.
                        if (state == STATE_SETTLING) {
                            final int sx = scroller.getCurrX();
                            final int sy = scroller.getCurrY();
                            final int x = scroller.getFinalX();
                            final int y = scroller.getFinalY();
                            if (isHorizontal()) {
                                fling = Math.abs(x - sx) > settleThreshold;
                            } else {
                                fling = Math.abs(y - sy) > settleThreshold;
                            }
                        }
                        if (fling) {
                            scroller.abortAnimation();
                            dragging = true;
                            setState(STATE_DRAGGING);
                        } else {
                            finishScroll();
                            dragging = false;
                        }
                        break;
                    case MotionEventCompat.ACTION_POINTER_UP:
                        handlePointerUp(ev);
                        break;
                    // Any other action, such as a second finger going down, ends tracking and
                    // settles the current offset.
                    default:
                        settle();
                        break;
                }
                // Feeds the tracker during interception too, so the release velocity includes the
                // moves made before this layout took the gesture.
                addVelocityMovement(ev);
                result = dragging;
                break;
        }
        return result;
    }

    /**
     * Toggling the flag drops the cached bitmap, so the next dispatchDraw fetches the child's
     * drawing cache afresh.
     */
    private boolean drawingCacheEnabled;

    private Bitmap cacheBitmap;


    private void setBitmapCacheEnabled(final boolean enabled) {
        if (drawingCacheEnabled != enabled) {
            drawingCacheEnabled = enabled;
            cacheBitmap = null;
        }
    }

    /**
     * A drag that starts from the closed state marks scrollState DRAGGING, so if it later settles
     * back at the origin, onOpened sees a reopen.
     */
    private void beginDrag() {
        dragging = true;
        notifyBeginDragListener();
        if (state == STATE_SLIDECLOSED)
            setScrollState(SCROLL_STATE_DRAGGING);
        setState(STATE_DRAGGING);
        setBitmapCacheEnabled(true);
    }

    /**
     * Rebases the last position to the slop boundary, so the first onDragMove scrolls only the
     * distance past slop. With downX 100, x 120 and slop 16, lastX becomes 116 and the content
     * moves 4 px instead of jumping 20.
     */
    private void onDragStart(final float x, final float y) {
        lastX = applySlop(x, downX);
        lastY = applySlop(y, downY);
        beginDrag();
    }

    private void resetTouch() {
        dragging = false;
        blocked = false;
        activePointerId = -1;
        recycleVelocityTracker();
    }

    /**
     * Without a qualifying fling, the decision rests on distance alone. An offset past half the
     * width or height closes; anything less animates back over 600 ms. For example, with width
     * 1080, scrollX 600 closes and 500 returns.
     */
    private void settle() {
        resetTouch();
        final int sx = getScrollX();
        final int sy = getScrollY();
        if (sx != 0 || sy != 0) {
            if (Math.abs(sx) > getWidth() >> 1 || Math.abs(sy) > getHeight() >> 1) {
                animateClose();
            } else {
                setState(STATE_SETTLING);
                final int duration = 600;
                scroller.startScroll(sx, sy, -sx, -sy, duration);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Already at the origin, so there is nothing to animate and the settle completes at
            // once.
            setState(STATE_SETTLE);
            onSettled();
        }
    }

    /**
     * 释放速度追踪器
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A tracker is obtained lazily on the first event of a gesture and released by
     * recycleVelocityTracker.
     */
    private void addVelocityMovement(final MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }


    /**
     * Picks a new active pointer when the active one goes up.
     */
    private void handlePointerUp(final MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
            updateLastPosition(event, activePointerId);
        }
    }

    /**
     * When closed, only downs inside contentRect or within edgeSize of an enabled edge are taken.
     * For example, with a 10 px edge on a 1080 px wide view with right enabled, x must lie between
     * 1070 and 1080. Otherwise any enabled direction and at least one child suffice.
     */
    private boolean shouldInterceptTouch(final MotionEvent event) {
        if (state == STATE_SLIDECLOSED) {
            final float x = event.getX();
            final float y = event.getY();
            final int width = getWidth();
            final int height = getHeight();
            return contentRect.contains((int) x, (int) y) || (!edgeEnabled ? false : ((isLeftEnabled() && x < edgeSize) ||
                    (isRightEnabled() && x < width && x > width - edgeSize) ||
                    (isTopEnabled() && y < edgeSize) ||
                    (isBottomEnabled() && y < height && y > height - edgeSize)));
        } else {
            return slideDirections != 0 && getChildCount() > 0;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = false;
        // Touches this layout does not handle drop the tracker and get plain RelativeLayout
        // handling.
        if (!shouldInterceptTouch(ev)) {
            recycleVelocityTracker();
            result = super.onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            result = false;
        } else {
            addVelocityMovement(ev);
            boolean needInvalidate = false;
            final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
            switch (action) {
                // Reaching here on DOWN means no child consumed it, so the drag begins at once,
                // and any running animation is stopped where it is.
                case MotionEvent.ACTION_DOWN:
                    scroller.abortAnimation();
                    beginDrag();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    updateLastPosition(ev, activePointerId);
                    saveDownPosition();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas here are absolute, so only the closed-state, right and bottom checks
                    // in shouldStartDrag can pass on this path.
                    if (!dragging) {
                        final int pointerId = activePointerId;
                        final int index = MotionEventCompat.findPointerIndex(ev, pointerId);
                        final float x = MotionEventCompat.getX(ev, index);
                        final float y = MotionEventCompat.getY(ev, index);
                        final float dx = Math.abs(x - lastX);
                        final float dy = Math.abs(y - lastY);
                        if (shouldStartDrag(dx, dy)) {
                            onDragStart(x, y);
                        }
                    }
                    if (dragging) {
                        final int pointerId = activePointerId;
                        final int index = MotionEventCompat.findPointerIndex(ev, pointerId);
                        needInvalidate |= onDragMove(
                                MotionEventCompat.getX(ev, index),
                                MotionEventCompat.getY(ev, index));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        settle();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float x = MotionEventCompat.getX(ev, index);
                    final float y = MotionEventCompat.getY(ev, index);
                    if (dragging) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Velocity in pixels per second, capped at the platform maximum fling
                        // velocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        final int initialVelocityX = (int) VelocityTrackerCompat.getXVelocity(
                                velocityTracker, activePointerId);
                        final int initialVelocityY = (int) VelocityTrackerCompat.getYVelocity(
                                velocityTracker, activePointerId);
                        final int deltaX = (int) (x - downX);
                        final int deltaY = (int) (y - downY);
                        // A release inside contentRect while not opened reopens the content. It is
                        // posted so the animation starts after this event finishes dispatching,
                        // and scrollState DRAGGING lets onOpened count it as a reopen.
                        if (contentRect.contains((int) x, (int) y) && !opened) {
                            setScrollState(SCROLL_STATE_DRAGGING);
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    settleToOrigin(true);
                                }

                            });
                            resetTouch();
                        } else {
                            // Both travel beyond dragThreshold and a fling faster than the minimum
                            // are required.
                            final boolean moved = Math.abs(deltaX) > dragThreshold;
                            final boolean movedY = Math.abs(deltaY) > dragThreshold;

                            // Closing needs a fling toward an enabled side. For example, at
                            // density 2, moving 200 px left (more than 160) at -1500 px/s with
                            // left enabled closes leftwards.
                            final boolean doClose = moved && isLeftEnabled()
                                    && initialVelocityX < -minFlingVelocity
                                    ||
                                    moved && isRightEnabled()
                                            && initialVelocityX > minFlingVelocity
                                    ||
                                    movedY && isTopEnabled()
                                            && initialVelocityY < -minFlingVelocity
                                    ||
                                    movedY && isBottomEnabled()
                                            && initialVelocityY > minFlingVelocity;
                            boolean doResset = false;
                            if (doClose) {
                                animateClose();
                                doResset = true;
                            } else {
                                // A fast, long fling on an enabled axis that did not qualify as a
                                // close returns the content to the origin; otherwise settle
                                // decides by distance.
                                final boolean doOpen = moved && isHorizontal()
                                        && Math.abs(initialVelocityX) > minFlingVelocity
                                        ||
                                        movedY && isVertical()
                                                && Math.abs(initialVelocityY) > minFlingVelocity;
                                if (doOpen) {
                                    settleToOrigin(true);
                                    doResset = true;
                                }
                            }
                            if (doResset) {
                                resetTouch();
                            } else {
                                settle();
                            }
                        }
                    }
                    break;

                // The newest finger takes over, and its position becomes the base for the next
                // delta.
                case MotionEventCompat.ACTION_POINTER_DOWN:
                    final int index2 = MotionEventCompat.getActionIndex(ev);
                    activePointerId = MotionEventCompat.getPointerId(ev, index2);
                    updateLastPosition(ev, activePointerId);
                    break;

                case MotionEventCompat.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    updateLastPosition(ev, activePointerId);
                    break;
            }
            if (needInvalidate) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns the point touchSlop away from v2 on the side of v1; a zero difference falls on the
     * negative side.
     */
    private float applySlop(final float v1, final float v2) {
        final float diff = v1 - v2;
        if (diff > 0) {
            return v2 + touchSlop;
        }
        return v2 - touchSlop;
    }

    /**
     * Runs during drawing: each frame scrolls to the scroller's position and schedules the next
     * frame. Once the animation ends, finishScroll resolves the result, and it only acts while
     * SETTLING.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            finishScroll();
        }
    }

    private void finishScroll() {
        // Outside SETTLING this does nothing, so the many calls from computeScroll while at rest
        // are cheap.
        final boolean needsSettling = state == STATE_SETTLING;
        if (needsSettling) {
            setBitmapCacheEnabled(false);
            if (!scroller.isFinished()) {
                scrollTo(scroller.getFinalX(), scroller.getFinalY());
            }
            scroller.abortAnimation();

            // An offset of at least a full width or height counts as closed. For example, scrollX
            // -1080 with width 1080 closes, while a return to 0 opens.
            if (scrollState == SCROLL_STATE_CLOSED ||
                    Math.abs(getScrollX()) >= getWidth() ||
                    Math.abs(getScrollY()) >= getHeight()) {
                onClosed();
            } else {
                onOpened();
            }
            setScrollState(SCROLL_STATE_IDLE);
            onSettled();
        }
    }


    /**
     * Turns the finger delta into a scroll; a positive scroll moves the content left or up, so
     * -delta makes it follow the finger. A step that would put the offset on a disabled side is
     * dropped. For example, with only left enabled at scrollX 0, a 10 px rightward move gives
     * scrollX -10, and deltaX becomes 0.
     */
    private boolean onDragMove(final float x, final float y) {
        boolean changed = false;
        final float dx = x - lastX;
        final float dy = y - lastY;
        lastX = x;
        lastY = y;
        // Each step is truncated to whole pixels while lastX still advances to x, so sub-pixel
        // motion within an event does not carry over.
        int deltaX = (int) dx;
        int deltaY = (int) dy;
        final int scrollX = getScrollX() - deltaX;
        final int scrollY = getScrollY() - deltaY;
        if (!isLeftEnabled() && scrollX > 0) {
            deltaX = 0;
        }
        if (!isRightEnabled() && scrollX < 0) {
            deltaX = 0;
        }
        if (!isTopEnabled() && scrollY > 0) {
            deltaY = 0;
        }
        if (!isBottomEnabled() && scrollY < 0) {
            deltaY = 0;
        }
        if (!isHorizontal()) {
            deltaX = 0;
        }
        if (!isVertical()) {
            deltaY = 0;
        }
        if (deltaX != 0 || deltaY != 0) {
            scrollBy(-deltaX, -deltaY);
            changed = true;
        }
        return changed;
    }

    // If the main view can scroll to corresponding direction, should return
    // true.
    // Called by onInterceptTouchEvent
    private boolean canScrollRecursive(final View v, final boolean checkV, final int dx,
            final int dy, final int x, final int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            final int scrollPosX = x + scrollX;
            final int scrollPosY = y + scrollY;
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (scrollPosX < child.getLeft() || scrollPosX >= child.getRight() ||
                        scrollPosY < child.getTop() || scrollPosY >= child.getBottom()) {
                    continue;
                }
                if (canScrollRecursive(child, true, dx, dy, scrollPosX - child.getLeft(),
                        scrollPosY - child.getTop())) {
                    return true;
                }
            }
        }
        // Asks whether the view can scroll opposite to the finger's direction along the main axis;
        // horizontal wins when both axes are enabled.
        return checkV && (isHorizontal() ? ViewCompat.canScrollHorizontally(v, -dx) : isVertical()
                && ViewCompat.canScrollVertically(v, -dy));
    }


    /**
     * Once closed, movement beyond slop on either axis drags back. Otherwise the direction must be
     * enabled and the sign must match, so left needs dx < -touchSlop and right needs dx >
     * touchSlop.
     */
    private boolean shouldStartDrag(final float dx, final float dy) {
        final int touchSlop = this.touchSlop;
        // 如果已经slide,就可以拖拽slide
        if (state == STATE_SLIDECLOSED
                && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
            return true;
        }
        // Check left dragging
        if (isLeftEnabled() && dx < -touchSlop) {
            return true;
        }
        // Check right dragging
        if (isRightEnabled() && dx > touchSlop) {
            return true;
        }
        // Check top dragging
        if (isTopEnabled() && dy < -touchSlop) {
            return true;
        }
        // Check bottom dragging
        if (isBottomEnabled() && dy > touchSlop) {
            return true;
        }
        return false;
    }

    private boolean isHorizontal() {
        return isLeftEnabled() || isRightEnabled();
    }

    private boolean isVertical() {
        return isBottomEnabled() || isTopEnabled();
    }

    private boolean isLeftEnabled() {
        return (slideDirections & SLIDE_LEFT) == SLIDE_LEFT;
    }

    private boolean isRightEnabled() {
        return (slideDirections & SLIDE_RIGHT) == SLIDE_RIGHT;
    }

    private boolean isTopEnabled() {
        return (slideDirections & SLIDE_TOP) == SLIDE_TOP;
    }

    private boolean isBottomEnabled() {
        return (slideDirections & SLIDE_BOTTOM) == SLIDE_BOTTOM;
    }


    /**
     * Returns true only when an animation started; otherwise it jumps there directly and returns
     * false. With no offset, the vertical axis takes priority: up if top is enabled, else down.
     * With an existing offset it continues on that side. For example, scrollX 300 and width 1080
     * give x=780, while scrollX -300 gives x=-780.
     */
    private boolean scrollToEdge(final boolean animate) {
        boolean fling = false;
        final int width = getWidth();
        final int height = getHeight();
        int x;
        int y;
        if (isVertical()) {
            x = 0;
            y = isTopEnabled() ? height : -height;
        } else if (isHorizontal()) {
            x = isLeftEnabled() ? width : -width;
            y = 0;
        } else {
            x = 0;
            y = 0;
        }
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        if (scrollX > 0) {
            x = width - scrollX;
        } else if (scrollX < 0) {
            x = -scrollX - width;
        }
        if (scrollY > 0) {
            y = height - scrollY;
        } else if (scrollY < 0) {
            y = -scrollY - height;
        }
        if ((x != 0 || y != 0)) {
            // A view that is not shown would never draw the animation frames, so it jumps to the
            // edge instead.
            if (animate && isShown()) {
                final int duration = 600;
                scroller.startScroll(scrollX, scrollY, x, y, duration);
                ViewCompat.postInvalidateOnAnimation(this);
                fling = true;
            } else {
                scrollBy(x, y);
            }
        }
        return fling;
    }


    /**
     * SETTLING is set first so finishScroll acts; if no animation could start, finishScroll
     * resolves the jump immediately.
     */
    private void animateClose() {
        final boolean wasDragging = state == STATE_DRAGGING;
        setState(STATE_SETTLING);
        final boolean scrollStarted = scrollToEdge(true);
        if (scrollStarted) {
            if (!wasDragging) {
                notifyBeginDragListener();
            }
        } else {
            finishScroll();
        }
    }

    /**
     * Returns to the rest state; opened changes only on a closed-to-opened transition.
     */
    private void onOpened() {
        setState(STATE_SETTLE);
        if (!opened) {
            opened = true;
            if (scrollState == SCROLL_STATE_DRAGGING && openListener != null) {
                // The open listener declares no callbacks
                final SlideOpenListener listener = openListener;
            }
        }
    }

    /**
     * SLIDECLOSED persists until the next drag, and the callback fires only when opened flips, so
     * a repeated close does not notify twice.
     */
    private void onClosed() {
        setState(STATE_SLIDECLOSED);
        if (opened) {
            opened = false;
            if (closeListener != null) {
                closeListener.onSlideClosed();
            }
        }
    }

    private void notifyBeginDragListener() {
        if (settleListener != null) {
            // The settle listener declares no callbacks
            final SlideSettleListener listener = settleListener;
        }
    }

    /**
     * Same contract as scrollToEdge, with the target at offset 0,0.
     */
    private boolean scrollToOrigin(final boolean animate) {
        boolean start = false;
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        if (animate && isShown()) {
            scroller.startScroll(scrollX, scrollY, -scrollX, -scrollY, 600);
            ViewCompat.postInvalidateOnAnimation(this);
            start = true;
        } else {
            scrollBy(-scrollX, -scrollY);
        }
        return start;
    }

    /**
     * Marks SETTLING before scrolling, so either the animation's end or the immediate finishScroll
     * records the content as opened.
     */
    private void settleToOrigin(final boolean animate) {
        final boolean wasDragging = state == STATE_DRAGGING;
        setState(STATE_SETTLING);
        final boolean scrollStarted = scrollToOrigin(animate);
        if (scrollStarted) {
            if (!wasDragging) {
                notifyBeginDragListener();
            }
        } else {
            finishScroll();
        }
    }


    /**
     * Starts true because the content begins at the origin.
     */
    private boolean opened = true;

    private void onSettled() {
        // The deferred layout runs only when the content ends up open with no pending close. It is
        // posted so requestLayout does not run inside the current touch or draw pass.
        if (layoutPending && (pendingState != SCROLL_STATE_CLOSED && opened)) {
            layoutPending = false;
            post(new Runnable() {

                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        if (settleListener != null) {
            // The settle listener declares no callbacks
            final SlideSettleListener listener = settleListener;
        }
    }

    // Shadow
    private Drawable shadowLeft;
    private Drawable shadowTop;
    private Drawable shadowRight;
    private Drawable shadowBottom;
    private int shadowWidth;

    /**
     * A resource id of 0 means no shadow on that side.
     */
    private Drawable loadDrawable(final int resId) {
        if (resId == 0) {
            return null;
        }
        return getResources().getDrawable(resId);
    }

    private void setDrawables(final int left, final int top, final int right, final int bottom) {
        final Drawable shadowLeft = loadDrawable(left);
        final Drawable shadowTop = loadDrawable(top);
        final Drawable shadowRight = loadDrawable(right);
        final Drawable shadowBottom = loadDrawable(bottom);
        this.shadowLeft = shadowLeft;
        this.shadowTop = shadowTop;
        this.shadowRight = shadowRight;
        this.shadowBottom = shadowBottom;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        boolean drawCache = false;
        // Runs only while the content is off its rest state and exactly one child exists. Shadows
        // are drawn around the child's layout rectangle in the scrolled canvas, so they move with
        // the content.
        if (slideDirections != 0 && state != STATE_SETTLE && shadowWidth > 0 &&
                getChildCount() == 1) {
            final View child = getChildAt(0);
            if (child.getVisibility() == VISIBLE) {
                final int left = child.getLeft();
                final int top = child.getTop();
                final int right = child.getRight();
                final int bottom = child.getBottom();
                // Each strip lies shadowWidth outside a child edge. For example, a child left at 0
                // with shadowWidth 10 gives a left strip from -10 to 0, which becomes visible once
                // the content is scrolled.
                final int shadowLeft = left - shadowWidth;
                final int shadowRight = right + shadowWidth;
                final int shadowTop = top - shadowWidth;
                final int shadowBottom = bottom + shadowWidth;
                if (isHorizontal()) {
                    final Drawable drawableLeft = this.shadowLeft;
                    if (drawableLeft != null) {
                        drawableLeft.setBounds(shadowLeft, top, left, bottom);
                        drawableLeft.draw(canvas);
                    }
                    final Drawable drawableRigh = this.shadowRight;
                    if (drawableRigh != null) {
                        drawableRigh.setBounds(right, top, shadowRight, bottom);
                        drawableRigh.draw(canvas);
                    }
                }

                if (isVertical()) {
                    final Drawable drawableTop = this.shadowTop;
                    if (drawableTop != null) {
                        drawableTop.setBounds(left, shadowTop, right, top);
                        drawableTop.draw(canvas);
                    }
                    final Drawable drawableBottom = this.shadowBottom;
                    if (drawableBottom != null) {
                        drawableBottom.setBounds(left, bottom, right, shadowBottom);
                        drawableBottom.draw(canvas);
                    }
                }
                // The bitmap is reused across frames until setBitmapCacheEnabled toggles it; a
                // null or recycled bitmap falls back to normal child drawing.
                Bitmap bitmap = cacheBitmap;
                if (bitmap == null) {
                    bitmap = child.getDrawingCache();
                    cacheBitmap = bitmap;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, child.getLeft(), child.getTop(), null);
                    drawCache = true;
                }
            }
        }
        if (!drawCache) {
            super.dispatchDraw(canvas);
        }
    }


    /**
     * onLayout applies this once the layout has a positive size: CLOSED places the content at the
     * edge and DRAGGING at the origin, after which it becomes -1. The initial 0 equals IDLE, which
     * matches neither case.
     */
    private int pendingState = 0;

    /**
     * Set when a layout change arrives during SETTLING; onSettled consumes it.
     */
    private boolean layoutPending = false;

    /**
     * When false, the closed state accepts downs only inside contentRect, not along the edges.
     */
    private boolean edgeEnabled = true;

    /**
     * Regions in local coordinates where a down is never intercepted, so the children keep those
     * gestures.
     */
    private List<Rect> excludedRects = new ArrayList<Rect>();
}
