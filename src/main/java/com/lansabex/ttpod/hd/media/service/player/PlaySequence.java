/*
 * Keeps a play order over a list of N items as an array of list indices, plus three slot pointers
 * (current, next, previous) into that array. initSequence sizes and resets the array, then
 * setPlayMode and setPosition recompute the neighbours of the current slot, and moveNext and
 * movePrevious step through the slots. Normal mode stops at the ends and the repeat modes wrap.
 * Shuffle mode permutes the array once, then swaps a nearby slot into the next slot each time a
 * next slot is computed. Callers read list indices through currentPosition, nextPosition and
 * previousPosition.
 */
package com.lansabex.ttpod.hd.media.service.player;

import com.lansabex.android.sdk.lib.util.LogUtils;

import java.util.Random;

/**
 * 媒体播放序列控制类
 *
 */
public class PlaySequence {

    //播放模式：无效
    public static final int PLAY_MODE_INVALID = -1;

    //列表播放
    public static final int PLAY_MODE_NORMAL = 0;
    //列表循环
    public static final int PLAY_MODE_REPEAT = 2;
    //单一循环
    public static final int PLAY_MODE_SINGLE_REPEAT = 1;
    //随机播放
    public static final int PLAY_MODE_SHUFFLE = 3;

    private static final String TAG = PlaySequence.class.getSimpleName();

    /**
     * These are indices into mSequenceArray, not list indices. The next slot may equal the length
     * and the previous slot may be -1, which the has...Position checks report as absent.
     */
    private int mCurrentSequencePosition;
    private int mNextSequencePosition;
    private int mPreviousSequencePosition;

    private Random mRandom = new Random(System.currentTimeMillis());
    /**
     * Holds a permutation of 0..count-1. It stays empty until initSequence, so isEmpty holds
     * before any setup.
     */
    private int[] mSequenceArray = new int[0];
    private int mPlayMode = PLAY_MODE_INVALID;

    /**
     * 初始化
     *
     * @param count    播放序列的长度
     * @param playMode 播放模式
     */
    public void initSequence(int count, int playMode) {
        if (mSequenceArray == null || mSequenceArray.length != count) {
            mSequenceArray = new int[count];
        }
        // Order is reset to identity; the mode is cleared so setPlayMode always reshuffles when
        // needed and recomputes positions for the new length.
        resetSequence();
        mPlayMode = PLAY_MODE_INVALID;
        setPlayMode(playMode);
    }

    /**
     * 初始化播放序列
     */
    private void resetSequence() {
        for (int i = 0; i < mSequenceArray.length; i++) {
            mSequenceArray[i] = i;
        }
    }

    public boolean hasNextPosition() {
        return mNextSequencePosition >= 0 && mNextSequencePosition < mSequenceArray.length;
    }

    public boolean hasPreviousPosition() {
        return mPreviousSequencePosition >= 0 && mPreviousSequencePosition < mSequenceArray.length;
    }

    public boolean hasCurrentPosition() {
        return mCurrentSequencePosition >= 0 && mCurrentSequencePosition < mSequenceArray.length;
    }

    public void moveNext(boolean force) {
        // A forced move recomputes the next slot with force set, so single repeat advances.
        // Otherwise the next slot precomputed by the last move is taken.
        mCurrentSequencePosition = force ?
                getNextPosition(true, mCurrentSequencePosition) : mNextSequencePosition;
        // Only normal mode can yield the length here, after the last slot. Pinning current to the
        // last slot keeps later array reads in range.
        if (mCurrentSequencePosition >= mSequenceArray.length) {
            LogUtils.info(TAG, "moveNext mCurrentSequencePosition=" + mCurrentSequencePosition
                    + "  playMode=" + mPlayMode);
            mCurrentSequencePosition = mSequenceArray.length - 1;
        }
        mPreviousSequencePosition = getPreviousPosition(mCurrentSequencePosition);
        mNextSequencePosition = getNextPosition(false, mCurrentSequencePosition);
    }

    public void movePrevious() {
        mCurrentSequencePosition = mPreviousSequencePosition;
        mPreviousSequencePosition = getPreviousPosition(mCurrentSequencePosition);
        mNextSequencePosition = getNextPosition(false, mCurrentSequencePosition);
    }

    /**
     * 获取下一个播放序列号
     *
     * @param position 当前播放序列号
     * @return 下一个播放序列号
     */
    private int getNextPosition(boolean force, int position) {
        int nextPosition;
        switch (mPlayMode) {
            case PLAY_MODE_SINGLE_REPEAT:
                // Single repeat keeps the same slot unless forced, in which case it advances and
                // wraps to slot 0.
                nextPosition = force ? (position + 1) % mSequenceArray.length : position;
                break;
            case PLAY_MODE_REPEAT:
                nextPosition = (position + 1) % mSequenceArray.length;
                break;
            case PLAY_MODE_SHUFFLE:
                //从后续位置中随机挑一个换到下一个位置
                final int nextRandomNum = (mRandom.nextInt(mSequenceArray.length) / 2 + position + 1) % mSequenceArray.length;
                nextPosition = (position + 1) % mSequenceArray.length;
                if (nextPosition != nextRandomNum) {
                    swapValueInArray(mSequenceArray, nextPosition, nextRandomNum);
                }
                break;
            default://列表播放
                // At the last slot this yields the length, which signals that there is no next
                // item.
                nextPosition = Math.min(position + 1, mSequenceArray.length);
                break;
        }
        return nextPosition;
    }

    /**
     * 获取上一个播放序列号
     *
     * @param position 当前播放序列号
     * @return 上一个播放序列号
     */
    private int getPreviousPosition(int position) {
        int previousPosition;
        switch (mPlayMode) {
            case PLAY_MODE_SINGLE_REPEAT:
                // At slot 0 this gives -1, so hasPreviousPosition is false.
                previousPosition = position - 1;
                break;
            case PLAY_MODE_REPEAT:
            case PLAY_MODE_SHUFFLE:
                // Slot 0 wraps to the last slot; slot 3 gives slot 2.
                final int prevPosition = position > 0 ? position : mSequenceArray.length;
                previousPosition = prevPosition - 1;
                break;
            default://列表播放
                // Stays at slot 0 rather than reporting that there is no previous item.
                previousPosition = Math.max(position - 1, 0);
                break;
        }
        return previousPosition;
    }

    public boolean isEmpty() {
        return mSequenceArray.length <= 0;
    }

    public int nextPosition() {
        // Expects hasNextPosition() to be true; only the empty case is guarded.
        return isEmpty() ? 0 : mSequenceArray[mNextSequencePosition];
    }

    public int previousPosition() {
        return isEmpty() ? 0 : mSequenceArray[mPreviousSequencePosition];
    }

    public int currentPosition() {
        return (!isEmpty() && mCurrentSequencePosition < mSequenceArray.length)
                ? mSequenceArray[mCurrentSequencePosition] : 0;
    }

    /**
     * 根据列表位置号更新播放状态
     *
     * @param pos 列表位置号
     */
    public void setPosition(final int pos) {
        mCurrentSequencePosition = mPreviousSequencePosition = mNextSequencePosition = 0;
        if (mSequenceArray.length > 0) {
            // This is the clamped list index. A value equal to the length matches no slot.
            int dest = Math.min(Math.max(0, pos), mSequenceArray.length);
            // A linear search for the slot holding that list index: order [2,0,1] with pos 1 gives
            // slot 2.
            for (int i : mSequenceArray) {
                if (dest == i) {
                    break;
                }
                mCurrentSequencePosition++;
            }
            // If the index was not found, the search falls back to slot 0.
            if (mCurrentSequencePosition >= mSequenceArray.length) {
                mCurrentSequencePosition = 0;
            }
            mPreviousSequencePosition = getPreviousPosition(mCurrentSequencePosition);
            mNextSequencePosition = getNextPosition(false, mCurrentSequencePosition);
        }
    }

    /**
     * 将播放序列随机化
     */
    private void shuffleSequence() {
        final int length = mSequenceArray.length;
        int i = 0, nextRandomNum = length;
        while (i < mSequenceArray.length) {
            // Fisher–Yates: slot i swaps with a random slot in i..length-1, with nextRandomNum
            // counting the remaining slots.
            swapValueInArray(mSequenceArray, i, mRandom.nextInt(nextRandomNum) + i);
            i++;
            nextRandomNum--;
        }
    }

    public int playMode() {
        return mPlayMode;
    }

    /**
     * 设置播放模式
     *
     * @param mode 播放模式
     */
    public void setPlayMode(int mode) {
        if (mPlayMode != mode) {
            // This is read before reordering so that setPosition can find the same item in its new
            // slot.
            int currentPosition = currentPosition();
            if (mode == PLAY_MODE_SHUFFLE) {
                shuffleSequence();
            } else if (mPlayMode == PLAY_MODE_SHUFFLE) {
                // Leaving shuffle restores list order. Changes between non-shuffle modes keep the
                // current order.
                resetSequence();
            }
            mPlayMode = mode;
            setPosition(currentPosition);
        }
    }

    /**
     * 交换数组中的两个元素值
     */
    private void swapValueInArray(int[] datas, int posi1, int posi2) {
        int swapTemp = datas[posi1];
        datas[posi1] = datas[posi2];
        datas[posi2] = swapTemp;
    }

}
