/*
 * Connects a tree of tagged views to the playback controller. bindViews indexes each tagged
 * descendant by its tag's hash. Controller, favourite-playlist and resource-loader callbacks then
 * write title, duration, progress, buffering, lyrics, artist art and icon levels into the views
 * whose tag matches a fixed string. Clicks, held-button repeats and seek-bar drags on those views
 * come back through one ControlListener and become play, pause, skip, play-mode, volume, favourite
 * and seek requests. Seeks are staged in pendingSeekPosition and sent to PlayController when a
 * drag ends or a held skip button is released. bindViews must run before any update can reach a
 * view; onPlayControlAcquired starts the periodic lapse refresh that onPlayControlLost stops.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.common.util.VolumeController;
import com.lansabex.ttpod.hd.app.common.view.lyric.Lyric;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.support.MediaResourceLoader;
import com.lansabex.ttpod.library.cache.UiHelper;
import com.lansabex.ttpod.library.view.RepeatableButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class PlayControlPanel implements PlayController.LapseRefreshListener, PlayController.PlayControlAcquireListener,
        PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener, MediaResourceLoader.ArtListener,
        MediaResourceLoader.LyricListener {
    /**
     * One buffer reused by every elapsed-time format call.
     */
    private final StringBuilder timeBuilder = new StringBuilder();
    private Context context;
    /**
     * -1 means no seek is staged; otherwise the target position in milliseconds, clamped to
     * 0..mediaDurationMs.
     */
    private int pendingSeekPosition = -1;
    /**
     * Upper bound for staged seeks; assigned even when the media reports no positive duration.
     */
    private int mediaDurationMs = 0;
    /**
     * Drives only the "elapsed - total" text, which stays blank while this is not positive.
     */
    private int lapseDurationMs;
    /**
     * The lapse seek bar currently being dragged; progress and buffer refreshes skip it so they do
     * not move the thumb under the finger.
     */
    private SeekBar seekingBar = null;
    private PopupWindow volumePopup;
    /**
     * Keys are tag hash codes, and lookups hash the tag string, so a view tagged with the String
     * "PlayButton" is found under "PlayButton".hashCode(). Tags with equal hashes share one list.
     */
    private SparseArray<Collection<View>> viewsByTag = new SparseArray<Collection<View>>();
    private ControlListener controlListener = new ControlListener();
    private MediaResourceLoader artistArtLoader;
    private PlaylistController favoritePlaylist;
    private Media currentMedia;
    private ProgressListener progressListener;

    public PlayControlPanel(Context context) {
        this.context = context;
        artistArtLoader = new MediaResourceLoader(context);
        favoritePlaylist = PlaylistFactory.favoritePlaylistController();
    }

    /**
     * Rebuilds the index from scratch and resets ArtistImage views to the default picture.
     */
    public final void bindViews(View view) {
        viewsByTag.clear();
        collectViews(view);
        setBitmapOnViews("ArtistImage", null);
    }

    public final void registerListeners() {
        artistArtLoader.addArtListener(this);
        artistArtLoader.addLyricListener(this);
        favoritePlaylist.registerPlaylistChangeListener(this);
    }

    public final void unregisterListeners() {
        artistArtLoader.removeArtListener(this);
        artistArtLoader.removeLyricListener(this);
        favoritePlaylist.unregisterPlaylistChangeListener(this);
    }

    /**
     * Walks every descendant depth-first, including children of tagged views, so nested tagged
     * views are indexed too.
     */
    private void collectViews(View parentView) {
        if (parentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parentView;
            int childCount = viewGroup.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View child = viewGroup.getChildAt(childIndex);
                Object tag = child.getTag();
                if (tag != null) {
                    int tagKey = tag.hashCode();
                    Collection<View> views = viewsByTag.get(tagKey);
                    if (views == null) {
                        views = new ArrayList<View>();
                        viewsByTag.put(tagKey, views);
                    }
                    views.add(child);
                    child.setOnClickListener(controlListener);
                    // setOnClickListener makes a view clickable. Clickability is therefore cleared
                    // and given back only to RepeatableButton, SeekBar and ImageView showing a
                    // LevelListDrawable; other tagged views are indexed but take no clicks.
                    child.setClickable(false);
                    if (child instanceof RepeatableButton) {
                        ((RepeatableButton) child).setRepeatListener(controlListener);
                        child.setClickable(true);
                    } else if (child instanceof SeekBar) {
                        ((SeekBar) child).setOnSeekBarChangeListener(controlListener);
                        child.setClickable(true);
                    } else if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        if (imageView.getDrawable() instanceof LevelListDrawable) {
                            child.setClickable(true);
                        }
                    }
                }
                collectViews(child);
            }
        }
    }

    /**
     * Forgets views and any drag but unregisters no listener; later callbacks find no views and
     * change nothing.
     */
    public final void release() {
        viewsByTag.clear();
        seekingBar = null;
    }

    @Override
    public int onLapseRefresh(int lapse) {
        updateLapseText(lapse);
        return 100;
    }

    @Override
    public int onLapseLyricRefresh(int lapse) {
        updateLyricAndProgress(lapse);
        return 100;
    }

    @Override
    public int onBufferedPercentRefresh(float bufferedPercent) {
        setSecondaryProgress(bufferedPercent);
        return 100;
    }

    private void updateLapseText(int lapse) {
        // Milliseconds are truncated to whole seconds before formatting, so 65999 ms counts as 65
        // s.
        setTextOnViews("LapseDuration", lapseDurationMs <= 0 ? "" : DateUtils.formatElapsedTime(timeBuilder,
                TimeUnit.MILLISECONDS.toSeconds(lapse)) + " - " + DateUtils.formatElapsedTime(timeBuilder, TimeUnit.MILLISECONDS.toSeconds(lapseDurationMs)));
        setElapsedTextOnViews("LapseText", lapse);
    }

    private void updateLyricAndProgress(int lapse) {
        Collection<View> lyricViews = viewsByTag.get("LyricShow".hashCode());
        if (lyricViews != null && lyricViews.size() > 0) {
            for (View lyricView : lyricViews) {
                if (lyricView instanceof LyricView) {
                    ((LyricView) lyricView).setPlayingTime(lapse);
                }
            }
        }
        Collection<View> seekBarViews = viewsByTag.get("LapseSeekBar".hashCode());
        if (seekBarViews != null && seekBarViews.size() > 0) {
            for (View seekBarView : seekBarViews) {
                // The bar being dragged keeps the user's position.
                if (seekBarView != seekingBar && seekBarView instanceof ProgressBar) {
                    ((ProgressBar) seekBarView).setProgress(lapse);
                }
            }
        }
    }

    @Override
    public void onPlayControlAcquired() {
        // Shows the playing media, requesting its lyric and art, then play/pause state, mode and
        // duration, before registering for play events.
        Media media = PlayController.playingMedia();
        if (media != null) {
            PlayController.positionInList();
            showMedia(media, true);
        }
        updatePlayPauseButtons(PlayController.isPlaying());
        onPlayModeChange(PlayController.getPlayMode());
        onDurationUpdate(PlayController.duration());
        PlayController.addPlayEventListener(this);

        // Let the category screen start playback automatically
        if (context instanceof CategoryActivity) {
            CategoryActivity activity = (CategoryActivity) context;
            activity.autoPlay();
        }

        // Lapse text, progress and buffer are filled once here because the periodic refresh only
        // begins on the next line.
        updateLapseText(PlayController.lapse());
        updateLyricAndProgress(PlayController.lapse());
        setSecondaryProgress(PlayController.bufferPercentage());
        PlayController.startLapseRefresh(this);
    }

    @Override
    public void onPlayControlLost() {
        PlayController.stopLapseRefresh(this);
    }

    private void updatePlayPauseButtons(boolean isPlaying) {
        // INVISIBLE keeps layout space, so the play and pause buttons can share one spot.
        setVisibilityOnViews("PlayButton", !isPlaying);
        setVisibilityOnViews("PauseButton", isPlaying);
    }

    private void showMedia(Media media, boolean needLoadingLyricArt) {
        setTextOnViews("TitleText", media.getDisplayName());
        setTextOnViews("ArtistText", media.getArtist());
        setTextOnViews("AlbumText", media.getAlbum());
        setTextOnViews("GenreText", media.getAlbum());
        setImageLevelOnViews("FavoriteIcon", favoritePlaylist.containMedia(media) ? 1 : 0);
        int mediaDuration = media.getDuration();
        // Seek bar max and duration text change only for a positive duration, but mediaDurationMs
        // is copied regardless, so media reporting 0 clamps staged seeks to 0 until
        // onDurationUpdate supplies a value.
        if (mediaDuration > 0) {
            this.lapseDurationMs = mediaDuration;
            setMaxOnViews("LapseSeekBar", mediaDuration);
            setElapsedTextOnViews("DurationText", mediaDuration);
        }
        mediaDurationMs = mediaDuration;
        currentMedia = media;
        // Only onPlayControlAcquired passes true here; onMediaChange passes false.
        if (needLoadingLyricArt) {
            artistArtLoader.requestLyric(media);
            artistArtLoader.requestArt(media);
        }
    }

    @Override
    public void onPlayStateChange(boolean playing) {
        updatePlayPauseButtons(playing);
    }

    @Override
    public void onPlayModeChange(int playMode) {
        // Writes the mode back to the controller; the icon level equals the mode number, so mode 3
        // selects level 3.
        PlayController.setPlayMode(playMode);
        setImageLevelOnViews("PlayModeIcon", playMode);
    }

    @Override
    public void onMediaChange(Media newMedia, int positionInList) {
        showMedia(newMedia, false);
    }

    @Override
    public void onDurationUpdate(int duration) {
        // Unlike showMedia, applies the duration even when it is not positive, and stores it on
        // the current media.
        this.lapseDurationMs = duration;
        setElapsedTextOnViews("DurationText", duration);
        setMaxOnViews("LapseSeekBar", duration);
        mediaDurationMs = duration;
        if (currentMedia != null) {
            currentMedia.setDuration(duration);
        }
    }

    private void setMaxOnViews(String key, int maxValue) {
        int keyHascode = key.hashCode();
        Collection<View> views = viewsByTag.get(keyHascode);
        if (views != null && views.size() > 0) {
            for (View view : views) {
                if (view instanceof ProgressBar) {
                    ((ProgressBar) view).setMax(maxValue);
                }
            }
        }
    }

    private void setSecondaryProgress(float percent) {
        final int key = "LapseSeekBar".hashCode();
        Collection<View> views = viewsByTag.get(key);
        if (views != null && views.size() > 0) {
            // Maps a 0..100 percentage onto each bar's own max; max 240000 with 25 percent gives
            // secondary progress 60000.
            float progressPercent = percent / 100f;
            for (View view : views) {
                if (view != seekingBar && view instanceof ProgressBar) {
                    ProgressBar progressBar = (ProgressBar) view;
                    int newProgress = (int) (progressBar.getMax() * progressPercent);
                    progressBar.setSecondaryProgress(newProgress);
                }
            }
        }
    }

    private void setImageLevelOnViews(String key, int level) {
        final int keyHascode = key.hashCode();
        Collection<View> views = viewsByTag.get(keyHascode);
        if (views != null && views.size() > 0) {
            for (View view : views) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageLevel(level);
                }
            }
        }
    }

    private void setElapsedTextOnViews(String key, int timeMillisec) {
        setTextOnViews(key, DateUtils.formatElapsedTime(timeBuilder, TimeUnit.MILLISECONDS.toSeconds(timeMillisec)));
    }

    private void setTextOnViews(String key, CharSequence text) {
        final int keyHashCode = key.hashCode();
        Collection<View> views = viewsByTag.get(keyHashCode);
        if (views != null && views.size() > 0) {
            for (View view : views) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                }
            }
        }
    }

    private void setVisibilityOnViews(String key, boolean visible) {
        int keyHascode = key.hashCode();
        Collection<View> views = viewsByTag.get(keyHascode);
        if (views != null && views.size() > 0) {
            final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            for (View view : views) {
                view.setVisibility(visibility);
            }
        }
    }

    protected final void onControlClick(View view) {
        Object tag = view.getTag();
        if ("PlayButton".equals(tag)) {
            PlayController.play();
        } else if ("PauseButton".equals(tag)) {
            PlayController.pause();
        } else if ("NextButton".equals(tag)) {
            PlayController.next();
        } else if ("PreviousButton".equals(tag)) {
            PlayController.previous();
        } else if ("PlayModeIcon".equals(tag)) {
            PlayController.switchToNextPlayMode();
            int playModeTextId = R.string.play_mode_sequence;
            // Modes 1, 2 and 3 get their own message; any other mode falls back to the sequence
            // message.
            switch (PlayController.getPlayMode()) {
                case 1:
                    playModeTextId = R.string.play_mode_repeat_one;
                    break;
                case 2:
                    playModeTextId = R.string.play_mode_repeat;
                    break;
                case 3:
                    playModeTextId = R.string.play_mode_shuffle;
                    break;
            }
            UiHelper.showToastResource(playModeTextId);
        } else if ("VolumeButton".equals(tag)) {
            // The popup is built on the first press and reused afterwards.
            if (volumePopup == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = layoutInflater.inflate(R.layout.pop_window_volume, null);
                SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.volume_seek_bar);
                final float maxValue = seekBar.getMax();
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Volume ratio is progress over max, e.g. progress 40 of max 100 gives
                        // 0.4.
                        float newVolume = progress / maxValue;
                        VolumeController.getInstance(context).setVolumeRatio(newVolume);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Initial thumb position comes from the current ratio, e.g. ratio 0.5 with max 100
                // gives 50. The listener is already attached, and SeekBar notifies it when
                // setProgress changes the value.
                int currentVolume = (int) (maxValue * VolumeController.getInstance(context).getVolumeRatio());
                seekBar.setProgress(currentVolume);
                Resources resources = context.getResources();
                int width = resources.getDimensionPixelSize(R.dimen.control_bar_volume_window_width);
                int height = resources.getDimensionPixelSize(R.dimen.control_bar_volume_window_height);
                volumePopup = new PopupWindow(contentView, width, height);
                volumePopup.setFocusable(true);
                volumePopup.setOutsideTouchable(true);
                // PopupWindow needs a background drawable for outside touches to dismiss it.
                volumePopup.setBackgroundDrawable(new BitmapDrawable());
            }

            // The same button toggles the popup open and closed.
            if (volumePopup.isShowing()) {
                volumePopup.dismiss();
            } else {
                Resources resources = context.getResources();
                int xOffset = resources.getDimensionPixelSize(R.dimen.control_bar_volume_window_offset);
                volumePopup.showAsDropDown(view, xOffset, 0);
            }
        } else if ("FavoriteIcon".equals(tag) && currentMedia != null) {
            // Toggles membership; icon level 1 marks a favourite. The playlist is saved
            // asynchronously after each toggle.
            if (favoritePlaylist.containMedia(currentMedia)) {
                favoritePlaylist.mediaList().remove(currentMedia);
                setImageLevelOnViews("FavoriteIcon", 0);
            } else {
                favoritePlaylist.mediaList().add(currentMedia);
                setImageLevelOnViews("FavoriteIcon", 1);
            }
            favoritePlaylist.saveAsync();
        }
    }

    protected final void onRepeat(RepeatableButton repeatableButton, int repeateCount) {
        Object tag = repeatableButton.getTag();
        if ("NextButton".equals(tag)) {
            // A repeat count of -1 means the held button was released, so the staged seek is
            // committed; any other count moves the staged position one step further.
            if (repeateCount == -1) {
                seekToPending();
            } else {
                final long repeatInteval = repeatableButton.getRepeatInterval();
                // Each step is capped at 15000 ms and is negated for PreviousButton.
                adjustPendingSeek(Math.min(15000, computeSeekStep(repeatInteval, repeateCount)), true);
            }
        } else if ("PreviousButton".equals(tag)) {
            if (repeateCount == -1) {
                seekToPending();
            } else {
                final long repeatInteval = repeatableButton.getRepeatInterval();
                adjustPendingSeek(-Math.min(15000, computeSeekStep(repeatInteval, repeateCount)), true);
            }
        }
    }

    private void seekToPending() {
        // Resetting to -1 makes the next hold start again from the playback position.
        PlayController.seek(pendingSeekPosition);
        pendingSeekPosition = -1;
    }

    private void adjustPendingSeek(int offset, boolean relativeMode) {
        // The first step of a hold starts from the current playback position.
        if (pendingSeekPosition < 0) {
            pendingSeekPosition = PlayController.lapse();
        }
        // Relative mode, used by held buttons, adds the offset to the staged position; absolute
        // mode, used by seek bars, takes the offset as the position. Example: staged 10000 with
        // offset -15000 clamps to 0.
        int destPos = (relativeMode ? pendingSeekPosition : 0) + offset;
        pendingSeekPosition = Math.min(mediaDurationMs, Math.max(0, destPos));
    }

    private static int computeSeekStep(long repeatInterval, int repeatCount) {
        // Grows linearly with the repeat count: interval 100 ms and count 5 give 500 + 15000 *
        // 0.02 * 5 = 2000 ms, and count 0 gives 500 ms.
        return 500 + (int) (15000 * (repeatInterval / (float) 5000) * repeatCount);
    }

    private void setBitmapOnViews(String key, Bitmap bitmap) {
        int keyHascode = key.hashCode();
        Collection<View> views = viewsByTag.get(keyHascode);
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                if (view instanceof ImageView) {
                    // A null bitmap shows the default artist image.
                    if (bitmap != null) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.image_artist_default);
                    }
                }
            }
        }
    }

    private boolean isCurrentMedia(Media media) {
        boolean isCmp = false;
        // Requires equals first. Then, if the current media has neither id nor cloud id, the data
        // sources must match; otherwise a nonzero id or a nonzero cloud id must match.
        if (media != null && media.equals(currentMedia) && currentMedia != null) {
            if (currentMedia.getId() == 0 && currentMedia.getCloudId() == 0) {
                isCmp = TextUtils.equals(currentMedia.getDataSource(), media.getDataSource());
            } else {
                isCmp = false;
                if (currentMedia.getId() != 0 && currentMedia.getId() == media.getId()) {
                    isCmp = true;
                } else if (currentMedia.getCloudId() != 0 && currentMedia.getCloudId() == media.getCloudId()) {
                    isCmp = true;
                }
            }
        }
        return isCmp;
    }

    @Override
    public void onArtistArtSearched(Media media, Bitmap artistArt) {
        // Art arriving for other media resets the image to the default instead of keeping the
        // previous art.
        if (isCurrentMedia(media)) {
            setBitmapOnViews("ArtistImage", artistArt);
        } else {
            setBitmapOnViews("ArtistImage", null);
        }
    }

    @Override
    public final void onLyricFound(Media media, Lyric lyric) {
        // Lyrics for media that is no longer current are dropped.
        if (isCurrentMedia(media)) {
            Collection<View> lyricViews = viewsByTag.get("LyricShow".hashCode());
            if (lyricViews != null && lyricViews.size() > 0) {
                for (View lyricView : lyricViews) {
                    if (lyricView instanceof LyricView) {
                        ((LyricView) lyricView).setLyric(lyric);
                    }
                }
            }
        }
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playlistController) {
        // Runs on any favourite-playlist change, so the icon follows edits made elsewhere as well
        // as toggles made here.
        if (currentMedia != null) {
            if (favoritePlaylist.containMedia(currentMedia)) {
                setImageLevelOnViews("FavoriteIcon", 1);
            } else {
                setImageLevelOnViews("FavoriteIcon", 0);
            }
        }
    }

    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * onSeek is called on each progress change of the lapse seek bar while it is being dragged.
     */
    public interface ProgressListener {

        void onSeek();

    }

    /**
     * One instance serves every tagged view and forwards to the panel's methods.
     */
    private final class ControlListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
            RepeatableButton.RepeatListener {

        @Override
        public final void onRepeat(View view, int repeatCount) {
            PlayControlPanel.this.onRepeat((RepeatableButton) view, repeatCount);
        }

        @Override
        public final void onClick(View v) {
            PlayControlPanel.this.onControlClick(v);
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress,
                                            boolean fromUser) {
            // Only the bar whose drag began in onStartTrackingTouch stages a seek, with its
            // progress taken as an absolute position.
            if (seekBar == seekingBar) {
                adjustPendingSeek(progress, false);
                if (progressListener != null) {
                    progressListener.onSeek();
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // Only drags on the LapseSeekBar become seeks.
            Object tag = seekBar.getTag();
            if ("LapseSeekBar".equals(tag)) {
                seekingBar = seekBar;
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing commits the staged seek and clears the drag, so refreshes update this bar
            // again.
            if (seekBar == seekingBar) {
                seekToPending();
                seekingBar = null;
            }
        }

    }
}
