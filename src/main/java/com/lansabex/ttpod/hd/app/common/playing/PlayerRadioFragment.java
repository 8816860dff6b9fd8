/*
 * Shows the radio panel: an expandable list of channel groups (saved favourites, a private channel
 * built from the local media library, then the online categories from the loader) above a
 * now-playing area for the current channel. The loader's results are appended to mRadioData, which
 * the adapter shares by reference, and tryToPlayLastRadio then resumes the remembered channel.
 * Playing a channel fills the FM playlist controller with songs from the media database or an HTTP
 * request, and onPlaylistContentChanged starts random play. Controller callbacks reach the
 * fragment only between onResume and onPause, and onViewCreated builds the local groups first
 * because initRadioData clears the shared list.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.data.RadioCategory;
import com.lansabex.android.cloudapi.ttpod.data.RadioCategoryChannel;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.cloudapi.ttpod.result.RadioCategoryListResult;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.LoaderFragment;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.library.cache.ImageLoader;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放界面 - 电台.
 *
 */
public class PlayerRadioFragment extends LoaderFragment
        implements PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {
    private static final String FAVOURITE_RADIO_STRING = "收藏电台";
    private PlaylistController mPlaylistController;
    /**
     * Shared by reference with RadioListAdapter, so every add or clear here shows in the list
     * after notifyDataSetChanged; group order is favourites, private, then online categories.
     */
    private List<RadioCategory> mRadioData = new ArrayList<RadioCategory>();
    private ExpandableListView mRadioListView;
    private RadioListAdapter mRadioListAdapter;
    private RelativeLayout mRadioPlayingInfoLayout;
    /**
     * Replaced by each initRadioData call and never null after onViewCreated; it sits in
     * mRadioData only when the loaded file held at least one channel.
     */
    private RadioCategory mFavouriteRadioCategory;
    private ImageView mRadioFavouriteView;
    private MediaDatabaseController mMediaDatabaseController;
    /**
     * True until tryToPlayLastRadio first plays; while true, playingRadioChannel plays even the
     * channel the controller already holds.
     */
    private boolean mIsFirstPlaying = true;


    public PlayerRadioFragment() {
    }

    /**
     * Called when a fragment is first attached to its activity. {@link #onCreate(android.os.Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The FM controller is fetched here, before any view or loader callback of this fragment
        // uses it.
        mPlaylistController = PlaylistFactory.fmPlaylistController();
        mPlaylistController.tryUpdate();
    }

    /**
     * Called when the Fragment is no longer started.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so play events and playlist changes reach this
        // fragment only while it is resumed.
        mPlaylistController.unregisterPlayControllerListener(null, this);
        mPlaylistController.unregisterPlaylistChangeListener(this);
    }

    /**
     * Called when the Fragment is visible to the user and actively running.
     * This is generally tied to {@link Activity#onResume() Activity.onResume}
     * of the containing Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPlaylistController.registerPlayControllerListener(null, this);
        mPlaylistController.registerPlaylistChangeListener(this);
    }

    /**
     * 创建电台列表请求.
     *
     * @param id 保留参数.
     * @return 请求.
     */
    @Override
    protected Request onCreateRequest(final int id) {
        // The 240_200 image type matches the get240X200PicUrl picture that setRadioPlayingInfo
        // shows.
        return new HttpRequest<RadioCategoryListResult>(RadioCategoryListResult.class, "http://fm-api.example").addPath("radiolist").addArgument("image_type", "240_200");
    }

    @Override
    protected void onLoadSuccess(BaseResult result) {
        RadioCategoryListResult radioCategoryListResult = (RadioCategoryListResult) result;
        ArrayList<RadioCategory> dataList = radioCategoryListResult.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            LogUtils.debug(TAG, "initNetworkRadio, success, data list size:" + dataList.size());
            // Appends without clearing, after the local groups that initRadioData put first.
            mRadioData.addAll(dataList);
            // Cached so onLoadFailure can fall back to this list when a later load fails.
            RadioStorage.saveOnlineRadio(dataList);
            updateListView();
            tryToPlayLastRadio();
        } else {
            // A null or empty list is treated as a failure, so the cached list is used instead.
            onLoadFailure(null);
            LogUtils.error(TAG, "initNetworkRadio, success, but data list is null!!!");
        }
    }

    @Override
    protected void onLoadFailure(BaseResult result) {
        // Falls back to the list saved by the last successful load; with nothing cached the list
        // keeps only the local groups and no channel is resumed.
        ArrayList<RadioCategory> categoryList = RadioStorage.loadOnlineRadio();
        if (categoryList != null && !categoryList.isEmpty()) {
            mRadioData.addAll(categoryList);
            updateListView();
            tryToPlayLastRadio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Favourites added to an already non-empty list reach disk only here; adding the first one
        // or removing the last one saves at once.
        RadioStorage.saveFavouriteRadio(mFavouriteRadioCategory);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_radio, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRadioPlayingInfoLayout = (RelativeLayout) view.findViewById(R.id.radio_playing_info);
        // initData runs before initRadioListView so the new adapter sees the local groups and each
        // of them is expanded.
        initData();
        initRadioListView(view);
        initRadioFavouriteView();
    }

    private void tryToPlayLastRadio() {
        final int lastRadioId = AppPreferences.getLastPlayedRadioId();
        LogUtils.debug(TAG, "play last radio id : " + lastRadioId + " current id: " + mPlaylistController.cloudId());
        // On the first load the remembered channel is played even if the controller already holds
        // it; later loads replay only when ids differ. Example: last id 5 and controller on 5
        // plays on the first call, and only redraws the info on the next.
        if (mIsFirstPlaying || mPlaylistController.cloudId() != lastRadioId) {
            LogUtils.debug(TAG, "try to play last radio id : " + lastRadioId);
            playingRadioChannel(lastRadioId);
            // Cleared even when no songs are found or the request fails, so a later load will not
            // retry the same channel.
            mIsFirstPlaying = false;
        } else {
            setRadioPlayingInfo();
        }
    }

    private void initRadioFavouriteView() {
        mRadioFavouriteView = (ImageView) mRadioPlayingInfoLayout.findViewById(R.id.radio_playing_favourite_image);
        mRadioFavouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int cloudId = mPlaylistController.cloudId();
                // Id 0 is ignored, as requestRadioSongs also refuses to fetch it, and so is a
                // channel that no loaded group holds.
                RadioCategoryChannel channel = findRadioCategoryChannel(cloudId);
                if (cloudId == 0 || channel == null) {
                    return;
                }
                boolean isFavouriteChannel = isFavouriteRadioChannel(cloudId);
                // The icon flips before the list changes, so it already shows the new state.
                setFavouriteView(!isFavouriteChannel);
                List<RadioCategoryChannel> favouriteChannels = mFavouriteRadioCategory.getRadioCategoryChannels();
                if (isFavouriteChannel) {
                    removeChannelFromFavoriteList(cloudId);

                    // 收藏列表清空后刷新收藏列表行.
                    if (favouriteChannels.isEmpty()) {
                        RadioStorage.saveFavouriteRadio(mFavouriteRadioCategory);
                        // initRadioData reloads the favourite category from the file just saved
                        // and clears the shared list, so the emptied favourite group drops out
                        // together with the online groups; refresh() is then called.
                        initRadioData();
                        refresh();
                    }
                } else {
                    // The first favourite must make the group row appear: the category is saved at
                    // once and reloaded, which puts it back into mRadioData.
                    if (favouriteChannels.isEmpty()) {
                        favouriteChannels.add(channel);
                        RadioStorage.saveFavouriteRadio(mFavouriteRadioCategory);
                        // 添加第一个收藏后刷新收藏列表行.
                        initRadioData();
                        refresh();
                    } else {
                        // The favourite group is already listed, so adding to the live list is
                        // enough; it is written to disk in onDestroy.
                        favouriteChannels.add(channel);
                    }
                }
                updateListView();
            }
        });
    }

    /**
     * 初始化收听列表.
     */
    private void initRadioListView(final View view) {
        mRadioListView = (ExpandableListView) view.findViewById(R.id.radio_list);

        // 去掉收听列表项指示器.
        mRadioListView.setGroupIndicator(null);
        // 去掉ListView分隔符.
        mRadioListView.setDividerHeight(0);

        mRadioListAdapter = new RadioListAdapter(getActivity(), mRadioData);
        mRadioListView.setAdapter(mRadioListAdapter);
        for (int i = 0; i < mRadioData.size(); i++) {
            mRadioListView.expandGroup(i);
        }

        // Returning true consumes group clicks, so the user cannot collapse a group.
        mRadioListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                return true;
            }
        });
        mRadioListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                // The row's tag is the channel set in getChildView, so the id comes from the row
                // itself rather than from the positions.
                int categoryChannelId = ((RadioCategoryChannel) v.getTag()).getCategoryChannelId();
                // Clicking the channel already playing only redraws the info area instead of
                // reloading songs.
                if (mPlaylistController.cloudId() != categoryChannelId) {
                    playingRadioChannel(categoryChannelId);
                    updateListView();
                } else {
                    setRadioPlayingInfo();
                }
                return false;
            }
        });

    }

    /**
     * Linear search over every group; the first match wins, so a channel both in favourites and in
     * an online group returns the favourite copy. Returns null while no loaded group holds the id.
     */
    private RadioCategoryChannel findRadioCategoryChannel(int channelId) {
        for (RadioCategory categoryItem : mRadioData) {
            for (RadioCategoryChannel categoryItemChannel : categoryItem.getRadioCategoryChannels()) {
                if (categoryItemChannel.getCategoryChannelId() == channelId) {
                    return categoryItemChannel;
                }
            }
        }
        return null;
    }

    private void playingRadioChannel(final int channelId) {
        // The same first-play and id guard as tryToPlayLastRadio, so asking again for the current
        // channel only redraws the info.
        if (mIsFirstPlaying || channelId != mPlaylistController.cloudId()) {
            // The private channel plays songs from the local media database; with no local media
            // nothing happens.
            if (channelId == RadioStorage.PRIVATE_LOCAL_CHANNEL_ID) {
                DataList<Media> mediaDataList = mMediaDatabaseController.mediaList();
                if (mediaDataList.size() > 0) {
                    setRadioPlayingInfo();
                    randomPlayRadio(channelId, mediaDataList);
                }
            } else {
                // requestRadioSongs returns without calling back for ids 0 and -2, so neither a
                // toast nor playback follows for them.
                RadioStorage.requestRadioSongs(channelId, new RequestCallback() {
                    @Override
                    public void onRequestFailure(final BaseResult baseResult) {
                        UiHelper.showToastResource(R.string.network_connect_fail);
                    }

                    @Override
                    public void onRequestSuccess(final BaseResult baseResult) {
                        OnlineMediaItemsResult onlineMediaItemsResult = (OnlineMediaItemsResult) baseResult;
                        // The response can arrive after the fragment is detached; isAdded skips
                        // building and playing the list then.
                        if (isAdded()) {
                            DataList<Media> mediaDataList = new DataArrayList<Media>();
                            for (OnlineMediaItem mediaItem : onlineMediaItemsResult.getDataList()) {
                                Media onlineMedia = new Media(mediaItem);
                                mediaDataList.add(onlineMedia);
                            }
                            randomPlayRadio(channelId, mediaDataList);
                        }
                    }

                });
            }
        } else {
            setRadioPlayingInfo();
        }

    }

    /**
     * Points the controller at the channel, empties its current list, loads the new songs and
     * stores the id that tryToPlayLastRadio reads on the next load.
     */
    private void randomPlayRadio(int channelId, DataList<Media> mediaDataList) {
        mPlaylistController.setCloudId(channelId);
        mPlaylistController.mediaList().clear();
        mPlaylistController.updateList(mediaDataList);
        AppPreferences.setLastPlayedRadioId(channelId);
    }

    @Override
    public void onPlaylistContentChanged(final PlaylistController controller) {
        // Any reported content change of the FM playlist starts random play; randomPlayRadio is
        // what fills that playlist.
        mPlaylistController.randomPlay();
    }

    /**
     * 设置播放信息.
     */
    private void setRadioPlayingInfo() {
        final int cloudId = mPlaylistController.cloudId();
        RadioCategoryChannel radioCategoryChannel = findRadioCategoryChannel(cloudId);
        // Nothing is drawn until the current id is found in a loaded group, for example before the
        // list has loaded.
        if (radioCategoryChannel == null) {
            return;
        }

        ImageView imageView = (ImageView) mRadioPlayingInfoLayout.findViewById(R.id.radio_playing_artist_image);
        String categoryChannelPicUrl = radioCategoryChannel.get240X200PicUrl();
        // Without a picture URL the default image is set directly instead of going through the
        // loader.
        if (categoryChannelPicUrl != null) {
            ImageLoader.display(imageView, categoryChannelPicUrl, imageView.getWidth(), imageView.getHeight(), R.drawable.image_radio_playing_aritst_default);
        } else {
            imageView.setImageResource(R.drawable.image_radio_playing_aritst_default);
        }

        String categoryChannelName = radioCategoryChannel.getCategoryChannelName();
        setRadioPlayingName(categoryChannelName);
        setFavouriteView(isFavouriteRadioChannel(cloudId));

        Media media = mPlaylistController.playingMedia();
        // Channel name and favourite icon are already set; with no playing media the song title
        // and artist keep their previous text.
        if (media == null) {
            return;
        }
        String title = media.getDisplayName();
        String artist = media.getArtist();
        setPlayingMediaInfo(title, artist);
    }

    private void setRadioPlayingName(String name) {
        TextView tv = (TextView) mRadioPlayingInfoLayout.findViewById(R.id.radio_playing_name);
        tv.setText(name);
    }

    private void setPlayingMediaInfo(final String title, final String artist) {
        TextView titleText = (TextView) mRadioPlayingInfoLayout.findViewById(R.id.radio_playing_song_title);
        TextView artistText = (TextView) mRadioPlayingInfoLayout.findViewById(R.id.radio_playing_song_artist);
        titleText.setText(title);
        artistText.setText(artist);
    }

    private void setFavouriteView(final boolean isFavouriteChannel) {
        ImageView imageView = (ImageView) mRadioPlayingInfoLayout.findViewById(R.id.radio_playing_favourite_image);
        int imageViewResource = isFavouriteChannel ? R.drawable.icon_radio_favourite_selected : R.drawable.icon_radio_favourite_normal;
        imageView.setImageResource(imageViewResource);
        // Visibility is forced on each call, whichever icon is chosen.
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断指定电台是否为收藏电台.
     */
    private boolean isFavouriteRadioChannel(final int categoryChannelId) {
        // A category without a channel list counts as holding no favourites.
        if (mFavouriteRadioCategory.getRadioCategoryChannels() != null) {
            for (RadioCategoryChannel categoryChannel : mFavouriteRadioCategory.getRadioCategoryChannels()) {
                if (categoryChannel.getCategoryChannelId() == categoryChannelId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从收藏列表中移除当前播放的电台.
     *
     * @param cloudId 要移除的itemId.
     */
    private void removeChannelFromFavoriteList(final int cloudId) {
        // Removes only the first matching entry; the break also ends the loop right after the
        // removal, before the iteration continues.
        for (RadioCategoryChannel channel : mFavouriteRadioCategory.getRadioCategoryChannels()) {
            if (channel.getCategoryChannelId() == cloudId) {
                mFavouriteRadioCategory.getRadioCategoryChannels().remove(channel);
                break;
            }
        }
    }

    /**
     * 刷新数据.
     */
    private void updateListView() {
        mRadioListAdapter.notifyDataSetChanged();
        // 默认情况下展开所有列表.
        for (int i = 0; i < mRadioData.size(); i++) {
            // Collapsing and re-expanding each group leaves every group open, including groups
            // added since the adapter was created.
            mRadioListView.collapseGroup(i);
            mRadioListView.expandGroup(i);
        }
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        initRadioData();
    }

    private void initRadioData() {
        LogUtils.debug(TAG, "initRadioData...");
        // Clearing drops the online groups too; they return only when the loader delivers results
        // again.
        mRadioData.clear();
        initFavoriteRadio();
        initPrivateRadio();
    }

    private void initFavoriteRadio() {
        mFavouriteRadioCategory = RadioStorage.loadFavouriteRadio();

        //如果收藏电台为空，则初始化
        if (mFavouriteRadioCategory == null || mFavouriteRadioCategory.getRadioCategoryChannels() == null || mFavouriteRadioCategory.getRadioCategoryChannels().isEmpty() || mFavouriteRadioCategory.getRadioCategoryChannels().get(0) == null) {
            mFavouriteRadioCategory = new RadioCategory();
            mFavouriteRadioCategory.setRadioCategoryName(FAVOURITE_RADIO_STRING);
            mFavouriteRadioCategory.setRadioCategoryChannels(new ArrayList<RadioCategoryChannel>());
            mRadioData.remove(mFavouriteRadioCategory);
            return;
        }

        mRadioData.add(mFavouriteRadioCategory);
    }

    private void initPrivateRadio() {
        ArrayList<RadioCategoryChannel> categoryChannelList = new ArrayList<RadioCategoryChannel>();
        // Created here and reused by playingRadioChannel to read the private channel's songs.
        mMediaDatabaseController = new MediaDatabaseController();
        RadioCategory categoryItem = new RadioCategory();
        categoryItem.setRadioCategoryName("私人");
        RadioCategoryChannel channelItem = new RadioCategoryChannel(RadioStorage.PRIVATE_LOCAL_CHANNEL_ID, RadioStorage.PRIVATE_LOCAL_CHANNEL_NAME, null, null, null);
        // The private group, whose one channel has id PRIVATE_LOCAL_CHANNEL_ID, is listed only
        // when the local library holds media.
        if(mMediaDatabaseController.mediaCount() > 0) {
            categoryChannelList.add(channelItem);
            categoryItem.setRadioCategoryChannels(categoryChannelList);
            mRadioData.add(categoryItem);
        }
    }

    /**
     * Notification that play state change
     */
    @Override
    public void onPlayStateChange(final boolean state) {
    }

    /**
     * Notification that play mode changes
     *
     * @param mode PlayMode
     */
    @Override
    public void onPlayModeChange(final int mode) {
    }

    @Override
    public void onDurationUpdate(int duration) {
    }

    /**
     * Notification that index in playlist and playingMedia are changed.
     *
     * @param playingMedia change {@code Media}
     * @param index        change index in playlist
     */
    @Override
    public void onMediaChange(final Media playingMedia, final int index) {
        // Each media change redraws the info area and the playing flags in the list.
        setRadioPlayingInfo();
        updateListView();
    }

    /**
     * Inflates a fresh row for every group and child without reusing convertView; categories is
     * the fragment's mRadioData itself.
     */
    private final class RadioListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<RadioCategory> categories;

        public RadioListAdapter(final Context context, final List<RadioCategory> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public int getGroupCount() {
            return categories.size();
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            // Requires every group to carry a non-null channel list.
            return categories.get(groupPosition).getRadioCategoryChannels().size();
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return categories.get(groupPosition);
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            return categories.get(groupPosition).getRadioCategoryChannels().get(childPosition);
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which shift as groups are added or removed, so they are
            // reported as unstable.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
            RadioCategory categoryItem = categories.get(groupPosition);
            String groupName = categoryItem.getRadioCategoryName();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.radio_group, parent, false);
            TextView radioGroupNameText = (TextView) linearLayout.findViewById(R.id.group_name);
            radioGroupNameText.setText(groupName);
            return linearLayout;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.radio_item, parent, false);

            // Even positions get the gray color and odd ones the bright one, so rows alternate
            // within each group.
            if (childPosition % 2 == 0) {
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.radio_list_gray_background_color));
            } else {
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.radio_list_bright_background_color));
            }
            // Favourite rows are recognised by the group name and get the favourite icon; other
            // rows get a two-digit index, e.g. childPosition 0 gives "01." and 11 gives "12.".
            if (FAVOURITE_RADIO_STRING.equals(mRadioData.get(groupPosition).getRadioCategoryName())) {
                ((ViewStub) relativeLayout.findViewById(R.id.radio_item_favourite_image)).inflate();
            } else {
                ((ViewStub) relativeLayout.findViewById(R.id.radio_item_index_text)).inflate();
                ((TextView) relativeLayout.findViewById(R.id.index)).setText(String.format("%02d.", childPosition + 1));
            }
            RadioCategoryChannel categoryChannel = (RadioCategoryChannel) categories.get(groupPosition).getRadioCategoryChannels().get(childPosition);
            ImageView radioItemImageView = (ImageView) relativeLayout.findViewById(R.id.radio_item_playing_flag);
            // Marks the row whose id equals the controller's current channel; INVISIBLE keeps the
            // row layout unchanged when unmarked.
            if (mPlaylistController.cloudId() == categoryChannel.getCategoryChannelId()) {
                radioItemImageView.setVisibility(View.VISIBLE);
            } else {
                radioItemImageView.setVisibility(View.INVISIBLE);
            }
            TextView radioItemTitle = (TextView) relativeLayout.findViewById(R.id.radio_item_title);
            // The tag carries the channel to onChildClick.
            relativeLayout.setTag(categoryChannel);
            radioItemTitle.setText(categoryChannel.getCategoryChannelName());
            return relativeLayout;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            return true;
        }
    }
}
