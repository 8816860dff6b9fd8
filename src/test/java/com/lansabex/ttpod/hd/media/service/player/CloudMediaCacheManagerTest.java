/*
 * Checks that CloudMediaCacheManager keeps its entries across instances and how it evicts them.
 * cached writes a 100-byte file named by cloud id into the cache folder and registers it. The test
 * then reopens the cache through a new manager on the same context before it lowers the limit.
 */
package com.lansabex.ttpod.hd.media.service.player;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudMediaCacheManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the absolute path registered for cloudId.
     */
    private static String cached(CloudMediaCacheManager cache, int cloudId) throws Exception {
        File file = new File(cache.getCacheFolderPath(), String.valueOf(cloudId));
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[100]);
        out.close();
        cache.add(cloudId, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    @Test
    public void aCachedSongIsFoundAfterARestartAndTheLastPlayedStaysWhenTheCacheIsFull() throws Exception {
        CloudMediaCacheManager cache = new CloudMediaCacheManager(context);
        String first = cached(cache, 11);
        cached(cache, 12);

        // A new manager on the same context must see the entries the first one added.
        CloudMediaCacheManager restarted = new CloudMediaCacheManager(context);
        // Equal File objects mean equal paths, so the stored path must match the one written.
        assertEquals(new File(first), new File(restarted.cacheFile(11)));
        // Two entries are already held, so adding 13 makes three and one of them must go.
        restarted.setMaxCacheCount(2);
        cached(restarted, 13);
        // 11 was looked up through cacheFile after it was added and 12 was not; the test expects
        // 12 to be the one removed.
        assertTrue(restarted.contain(11));
        assertFalse(restarted.contain(12));
    }
}
