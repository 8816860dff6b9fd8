/*
 * Gives ResourceSource the artist picture search address, named result lists and picture items,
 * and separately lists pictures already on disk for an artist.
 */
package com.lansabex.ttpod.hd.support.resource;

import android.net.Uri;

import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.support.remote.NamedResultList;
import com.lansabex.ttpod.hd.support.remote.PictureItem;
import com.lansabex.ttpod.hd.support.remote.ResourceItem;
import com.lansabex.ttpod.hd.support.remote.ResultList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 歌手图片：searched by artist; a downloaded picture is kept under the art folder in a folder
 * named after the artist.
 */
public final class ArtSource extends ResourceSource {

    @Override
    protected String searchUrl(Media media) {
        return "http://pic.music.example/search?artist=" + Uri.encode(media.getArtist());
    }

    @Override
    protected ResultList createResultList() {
        return new NamedResultList();
    }

    @Override
    protected ResourceItem createItem() {
        return new PictureItem();
    }

    /** The pictures already downloaded for the media's artist, or an empty list. */
    public List<String> findLocalArt(String artDir, Media media) {
        List<String> paths = new ArrayList<String>();
        // A null artist gives an empty list without touching the disk.
        if (media.getArtist() != null) {
            File[] files = new File(artDir, media.getArtist()).listFiles();
            // listFiles is null when the folder is missing or not a directory, and then the list
            // stays empty.
            if (files != null) {
                // Sorting by path keeps the order the same from call to call.
                Arrays.sort(files);
                for (File file : files) {
                    // Subfolders and names ending in ".part" are left out.
                    if (file.isFile() && !file.getName().endsWith(".part")) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return paths;
    }
}
