/*
 * Runs a home-screen music widget. It turns its buttons into broadcasts, hands those broadcasts to
 * WidgetUpdateService, and redraws every instance from the player's current state. A full redraw
 * goes through init, which builds one RemoteViews with the click intents plus the mode, play
 * state, art, text and progress read from PlayController and AppPreferences. The public static
 * update methods, which the service calls on player events, each send a RemoteViews holding one
 * changed field to every instance through partiallyUpdateAppWidget. The static paths take their
 * Context from the application instance, so they need no caller context.
 */
package com.lansabex.ttpod.hd.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.app.EntryActivity;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.library.image.ArtImageHelper;

/**
 * 桌面小窗口提供者
 */
public class TTPodWidget extends AppWidgetProvider {

    /**
     * 播放模式控制动作
     */
    public static final String ACTION_PLAY_MODE = "ttpod.widget.action.PLAY_MODE";
    /**
     * 前一首控制动作
     */
    public static final String ACTION_PREVIOUS_MEDIA = "ttpod.widget.action.PREVIOUS_MEDIA";
    /**
     * 播放暂停控制动作
     */
    public static final String ACTION_PLAY_PAUSE = "ttpod.widget.action.PLAY_PAUSE";
    /**
     * 下一首控制动作
     */
    public static final String ACTION_NEXT_MEDIA = "ttpod.widget.action.NEXT_MEDIA";

    /**
     * 动作广播的附加字段。
     */
    public static final String EXTRA_WIDGET_CONTROL_ACTION = "control_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so the standard widget broadcasts still reach onUpdate and onDisabled.
        // After that, every non-empty action except the disabled broadcast, including the other
        // system ones, is also forwarded to the service.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // The exit broadcast is not forwarded. It marks every instance as paused and then
            // stops the service.
            if (action.equals("ttpod.intent.action.exit")) {
                updatePlay(false);
                stopUpdateService(context);
            } else if (!action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
                startUpdateService(context, action);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Android calls onDisabled when the last instance is removed, so the service lives only
        // while at least one widget exists.
        stopUpdateService(context);
    }

    private void startUpdateService(Context context, String action) {
        // The broadcast action rides along as an extra, which the service's onStartCommand reads
        // back under the same key.
        context.startService(new Intent(context, WidgetUpdateService.class).putExtra(EXTRA_WIDGET_CONTROL_ACTION, action));
    }

    private void stopUpdateService(Context context) {
        context.stopService(new Intent(context, WidgetUpdateService.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        init(context, appWidgetManager, appWidgetIds);
    }

    private static void init(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no instances placed, nothing is built; this check also protects the appWidgetIds[0]
        // lookup below.
        if (appWidgetIds.length > 0) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_ttpod);
            remoteViews.setOnClickPendingIntent(R.id.artist_image, getStartAppPendingIntent(context));
            remoteViews.setOnClickPendingIntent(R.id.image_play_mode, getClickIntent(context, ACTION_PLAY_MODE));
            remoteViews.setOnClickPendingIntent(R.id.image_previous, getClickIntent(context, ACTION_PREVIOUS_MEDIA));
            remoteViews.setOnClickPendingIntent(R.id.image_play_pause, getClickIntent(context, ACTION_PLAY_PAUSE));
            remoteViews.setOnClickPendingIntent(R.id.image_next, getClickIntent(context, ACTION_NEXT_MEDIA));
            initViewStatus(remoteViews);

            // Only the first id is used, to find the provider. Updating by ComponentName then
            // replaces the views of every instance of that provider. A null info or a failed
            // update is caught inside the try, printed and ignored.
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetIds[0]);
            try {
                appWidgetManager.updateAppWidget(appWidgetInfo.provider, remoteViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static PendingIntent getStartAppPendingIntent(Context context) {
        Intent intent = new Intent();
        final String pkg = context.getPackageName();
        final String cls = EntryActivity.class.getName();
        intent.setComponent(new ComponentName(pkg, cls));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the entry activity
        // on every redraw instead of piling up new ones.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 更新所有实例的界面内容
     */
    public static void updateAllWidgetViews() {
        // Same full redraw as onUpdate, but for callers with no ids of their own: it looks up the
        // ids of every placed instance of this provider.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(c);
        init(getContext(), appWidgetManager, appWidgetIds);
    }

    /**
     * Level 1 on the play button means playing and 0 means paused. If no media is loaded, the
     * level is 0 even when isPlaying reports true.
     */
    private static void initViewStatus(RemoteViews mRemoteViews) {
        Media media = PlayController.playingMedia();
        Context context = getContext();
        mRemoteViews.setInt(R.id.image_play_mode, "setImageLevel", PlayController.getPlayMode());
        mRemoteViews.setInt(R.id.image_play_pause, "setImageLevel", (media != null && PlayController.isPlaying()) ? 1 : 0);
        if (media != null) {
            // The art lookup uses the artist saved in AppPreferences, not media.getArtist(). An
            // empty saved name or a failed search leaves the default drawable in place.
            Bitmap artistBm = createArtistArt(AppPreferences.getCurrentArtist());
            if (artistBm != null) {
                mRemoteViews.setImageViewBitmap(R.id.artist_image, ArtImageHelper.prepareBitmap(artistBm));
            } else {
                mRemoteViews.setImageViewResource(R.id.artist_image, R.drawable.image_artist_default);
            }
            mRemoteViews.setTextViewText(R.id.widget_artist_name, media.getArtist());
            mRemoteViews.setTextViewText(R.id.widget_song_name, media.getDisplayName());
        } else {
            mRemoteViews.setImageViewResource(R.id.artist_image, R.drawable.image_artist_default);
            mRemoteViews.setTextViewText(R.id.widget_artist_name, context.getString(R.string.widget_default_artist_name));
            mRemoteViews.setTextViewText(R.id.widget_song_name, context.getString(R.string.widget_default_song_name));
        }
        // Progress and max are both taken straight from PlayController on each redraw, so they
        // reflect the player's own position and duration values.
        mRemoteViews.setInt(R.id.widget_play_progress, "setProgress", PlayController.lapse());
        mRemoteViews.setInt(R.id.widget_play_progress, "setMax", PlayController.duration());
    }

    /**
     * 获取过滤指定action的广播意图
     *
     * @param context Context
     * @param action  action
     * @return 广播意图
     */
    private static PendingIntent getClickIntent(Context context, String action) {
        // All four buttons share request code 0, yet they still get separate PendingIntents,
        // because the intents differ in action and Intent.filterEquals compares actions.
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 创建当前艺术家头像
     *
     * @param currentArtist 当前艺术家
     * @return 艺术家头像
     */
    private static Bitmap createArtistArt(String currentArtist) {
        // A null or empty name returns null without searching, and the caller falls back to the
        // default drawable.
        if (!TextUtils.isEmpty(currentArtist)) {
            ArtImageHelper helper = new ArtImageHelper();
            return helper.searchArtistArt(currentArtist);
        }
        return null;
    }

    private static Context getContext() {
        return TTPodApplication.getInstance();
    }

    /**
     * 更新播放模式
     *
     * @param playMode 播放模式
     */
    public static void updatePlayMode(int playMode) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        RemoteViews mRemoteViews = new RemoteViews(getContext().getPackageName(), R.layout.widget_ttpod);
        // This RemoteViews carries only the play-mode level, and partiallyUpdateAppWidget applies
        // it to every instance of this provider.
        mRemoteViews.setInt(R.id.image_play_mode, "setImageLevel", playMode);
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(c), mRemoteViews);
    }

    /**
     * 更新播放状态
     *
     * @param play 播放状态
     */
    public static void updatePlay(boolean play) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        RemoteViews mRemoteViews = new RemoteViews(getContext().getPackageName(), R.layout.widget_ttpod);
        // Uses the same level mapping as initViewStatus: true gives 1 and false gives 0.
        mRemoteViews.setInt(R.id.image_play_pause, "setImageLevel", play ? 1 : 0);
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(c), mRemoteViews);
    }

    /**
     * 更新艺术家头像
     *
     * @param artistArt 艺术家头像
     */
    public static void updateArtistImage(Bitmap artistArt) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        Bitmap artist = null;
        // Either a null input or a null from prepareBitmap ends in the default drawable below.
        if (artistArt != null) {
            artist = ArtImageHelper.prepareBitmap(artistArt);
        }
        RemoteViews mRemoteViews = new RemoteViews(getContext().getPackageName(), R.layout.widget_ttpod);
        if (artist != null) {
            mRemoteViews.setImageViewBitmap(R.id.artist_image, artist);
        } else {
            mRemoteViews.setImageViewResource(R.id.artist_image, R.drawable.image_artist_default);
        }
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(c), mRemoteViews);

    }

    /**
     * 更新播放进度
     *
     * @param lapse 播放进度
     */
    public static void updateLapse(int lapse) {
        // The lapse argument is not read here. The method does a full redraw through init, and the
        // progress value comes from PlayController.lapse() inside initViewStatus.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(c);
        init(getContext(), appWidgetManager, appWidgetIds);
    }

    /**
     * 更新艺术家名称
     *
     * @param artistName 艺术家名称
     */
    public static void updateArtistName(String artistName) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        RemoteViews mRemoteViews = new RemoteViews(getContext().getPackageName(), R.layout.widget_ttpod);
        // A text-only partial update, so the art, buttons and progress of each instance are left
        // as they are.
        mRemoteViews.setTextViewText(R.id.widget_artist_name, artistName);
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(c), mRemoteViews);
    }

    /**
     * 更新歌名
     *
     * @param songName 歌名
     */
    public static void updateSongName(String songName) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        RemoteViews mRemoteViews = new RemoteViews(getContext().getPackageName(), R.layout.widget_ttpod);
        // Like updateArtistName, this changes only the song title on every instance.
        mRemoteViews.setTextViewText(R.id.widget_song_name, songName);
        ComponentName c = new ComponentName(getContext().getPackageName(), TTPodWidget.class.getName());
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(c), mRemoteViews);
    }

}
