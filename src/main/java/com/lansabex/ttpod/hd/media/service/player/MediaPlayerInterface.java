package com.lansabex.ttpod.hd.media.service.player;

import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;

/**
 * 播放器接口，封装了各种播放器
 */
public interface MediaPlayerInterface {

    /**
     * Levels rise from 0 (low) to 3 (very high). AbstractMediaPlayer starts at
     * CLOUD_MEDIA_QUALITY_HIGH.
     */
    int CLOUD_MEDIA_QUALITY_LOW = 0;
    int CLOUD_MEDIA_QUALITY_MEDIUM = 1;
    int CLOUD_MEDIA_QUALITY_HIGH = 2;
    int CLOUD_MEDIA_QUALITY_VERY_HIGH = 3;

    /**
     * 设置播放列表
     */
    void setList(DataList<Media> playList);

    /**
     * 设置播放模式
     *
     * @param mode 播放模式
     */
    void setPlayMode(int mode);

    /**
     * 获取播放模式
     *
     * @return 播放模式
     */
    int playMode();

    /**
     * 设置播放的位置
     *
     * @param playPosition      播放的索引
     * @param shouldBreakInsert 是否要强制插进去播放
     */
    void setListPosition(int playPosition, boolean shouldBreakInsert);

    int positionInList();

    /**
     * 获取当前播放媒体
     *
     * @return current playing Media instance
     */
    Media currentPlayingMedia();

    /**
     * 播放
     */
    void play();

    /**
     * 下一首
     */
    void next();

    /**
     * 上一首
     */
    void previous();

    /**
     * 释放播放器
     */
    void release();


    /**
     * pause
     */
    void pause();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 停止
     */
    void stop();

    /**
     * 获取总时间
     *
     * @return integer
     */
    int duration();

    /**
     * 获取当前播放时间
     *
     * @return integer
     */
    int getPosition();

    /**
     * seek
     *
     * @param post int
     */
    void seek(int post);

    /**
     * @param left  left volume
     * @param right right volume
     */
    void setVolume(float left, float right);

    /**
     * 如果需要实现频谱，在播放时有数据
     *
     * @param waveData            int[] to store the wave data
     * @param requestWaveDataSize the amount you need , usually it is the size of waveData
     * @return true if can return the request wave data, otherwise return false
     */

    boolean getWave(int[] waveData, int requestWaveDataSize);

    /**
     * 如果需要实现频谱，在播放时有数据
     *
     * @param freqData            int[] to store the fft data
     * @param requestFreqDataSize the amount you need , usually it is the size of freqData
     * @return true if can return the request fft data, otherwise return false
     */
    boolean getFreq(int[] freqData, int requestFreqDataSize);

    int fileSize();

    boolean isIdle();

    /**
     * AbstractMediaPlayer stores any int here without checking that it is one of the four levels
     * above.
     */
    void setCloudMediaQuality(int quality);

    int getCloudMediaQuality();

    /**
     * In AbstractMediaPlayer, registering the same listener again keeps a single entry.
     */
    void registerPlayerEventListener(PlayerEventListener eventListener);

    /**
     * Spelled "PlayEvent", not "PlayerEvent", so implementations must override this exact name.
     */
    void unregisterPlayEventListener(PlayerEventListener eventListener);

    int bufferedPercent();
}
