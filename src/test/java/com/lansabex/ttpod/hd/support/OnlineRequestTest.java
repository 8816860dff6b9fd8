/*
 * Runs real HTTP requests against OnlineServer, which is started before each test and stopped
 * after it. The send helper executes a request with a callback and waits until either the success
 * or the failure slot of an Outcome is filled. The tests then read the slot they expect. The tests
 * cover radio categories kept through RadioStorage, a radio channel's songs, a paged search, and
 * song details by id. They also cover failures: an unknown id, a path the server lacks, and a
 * server that is down.
 */
package com.lansabex.ttpod.hd.support;

import com.lansabex.android.cloudapi.ttpod.api.SongApi;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.data.RadioCategory;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.cloudapi.ttpod.result.RadioCategoryListResult;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.app.common.playing.RadioStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.OnlineServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineRequestTest {

    @Before
    public void setUp() throws Exception {
        // The last test stops the server itself, so in that test stop() runs twice.
        OnlineServer.start();
    }

    @After
    public void tearDown() {
        OnlineServer.stop();
    }

    /** Sends the request and waits for its callback on the main thread. */
    private static <T extends BaseResult> Outcome<T> send(HttpRequest<T> request) throws Exception {
        // AtomicReference makes the callback's write visible to the polling check, whatever thread
        // the callback runs on.
        final Outcome<T> outcome = new Outcome<T>();
        request.execute(new RequestCallback<T>() {
            @Override
            public void onRequestSuccess(T result) {
                outcome.success.set(result);
            }

            @Override
            public void onRequestFailure(T result) {
                outcome.failure.set(result);
            }
        });
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends as soon as either slot is set. A caller reading the other slot
                // then gets null, which shows up as a NullPointerException rather than a failed
                // assertion.
                return outcome.success.get() != null || outcome.failure.get() != null;
            }
        });
        return outcome;
    }

    /**
     * Holds the two results of one request; a finished request fills one slot.
     */
    private static final class Outcome<T> {
        final AtomicReference<T> success = new AtomicReference<T>();
        final AtomicReference<T> failure = new AtomicReference<T>();
    }

    @Test
    public void radioCategoriesAndAChannelsSongsComeFromTheServer() throws Exception {
        // The radio list as the player's radio page asks for it, kept through RadioStorage.
        Outcome<RadioCategoryListResult> list = send(new HttpRequest<RadioCategoryListResult>(
                RadioCategoryListResult.class, "http://fm-api.example").addPath("radiolist").addArgument("image_type", "240_200"));
        // The categories are saved and loaded again through RadioStorage, so the checks below
        // cover storing the list as well as parsing the response.
        ArrayList<RadioCategory> categories = list.success.get().getDataList();
        RadioStorage.saveOnlineRadio(categories);
        ArrayList<RadioCategory> saved = RadioStorage.loadOnlineRadio();
        assertEquals(2, saved.size());
        assertEquals("心情", saved.get(0).getRadioCategoryName());
        // Channel 301, the first channel of the first category, is the id whose songs are
        // requested next.
        assertEquals(301, saved.get(0).getRadioCategoryChannels().get(0).getCategoryChannelId());
        assertNotNull(saved.get(0).getRadioCategoryChannels().get(0).get240X200PicUrl());

        final AtomicReference<OnlineMediaItemsResult> songs = new AtomicReference<OnlineMediaItemsResult>();
        // Failures are ignored here, so a failed song request leaves songs null and the wait below
        // does not end on it.
        RadioStorage.requestRadioSongs(301, new RequestCallback<OnlineMediaItemsResult>() {
            @Override
            public void onRequestSuccess(OnlineMediaItemsResult result) {
                songs.set(result);
            }

            @Override
            public void onRequestFailure(OnlineMediaItemsResult result) {
            }
        });
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return songs.get() != null;
            }
        });
        OnlineMediaItem first = songs.get().getDataList().get(0);
        assertEquals(4, songs.get().getDataList().size());
        assertEquals("晚风", first.getTitle());
        assertEquals("林远", first.getArtist());
        assertEquals(4, first.getDownloadUrls().size());
    }

    @Test
    public void aPagedSearchReportsItsTotalPages() throws Exception {
        // This constructor takes the base and the path as two arguments, where the request above
        // used addPath. With one item per page, a total of 3 pages means three matching songs, and
        // page 2 holds the second of them.
        Outcome<OnlineMediaItemsResult> page2 = send(new HttpRequest<OnlineMediaItemsResult>(OnlineMediaItemsResult.class,
                "http://search.music.example/v2", "songs/search").addArgument("q", "白晓雨").addArgument("page", 2).addArgument("size", 1));
        assertEquals(3, page2.success.get().getExtra().getTotalPage());
        assertEquals("小雨", page2.success.get().getDataList().get(0).getTitle());
    }

    @Test
    public void songsByIdKeepTheirOrderAndAnUnknownIdFails() throws Exception {
        // Without a callback, execute() returns the result directly. The ids are asked for as 11
        // then 2, and the items must come back in that order, not sorted.
        OnlineMediaItemsResult songs = SongApi.requestSongDetails(Arrays.asList(11L, 2L)).execute();
        assertTrue(songs.isSuccess());
        assertEquals(11, songs.getDataList().get(0).getSongId());
        assertEquals(2, songs.getDataList().get(1).getSongId());

        // The cast lets send accept the request. Asking for one known id and one unknown id must
        // fail the whole request with code 404 and an empty list, not give a partial list.
        Outcome<OnlineMediaItemsResult> unknown = send((HttpRequest<OnlineMediaItemsResult>)
                SongApi.requestSongDetails(Arrays.asList(2L, 999L)));
        assertEquals(404, unknown.failure.get().getCode());
        assertTrue(unknown.failure.get().isDataListEmpty());
    }

    @Test
    public void serverErrorsAndAnUnreachableServerReachTheFailureCallback() throws Exception {
        Outcome<BaseResult> missing = send(new HttpRequest<BaseResult>(BaseResult.class, "http://api.music.example/nothing"));
        // A path the server does not serve must report ERROR_NETWORK to the failure callback, not
        // the status code that the unknown id gave above.
        assertEquals(BaseResult.ERROR_NETWORK, missing.failure.get().getCode());

        OnlineServer.stop();
        // With the server stopped, execute() must return a failed result with ERROR_NETWORK
        // instead of throwing.
        OnlineMediaItemsResult offline = SongApi.requestSongDetails(Arrays.asList(1L)).execute();
        assertFalse(offline.isSuccess());
        assertEquals(BaseResult.ERROR_NETWORK, offline.getCode());
    }
}
