/*
 * Album grid for one artist, used as the second page of ArtistDetailFragment, which passes it the
 * artist's argument bundle. The "id" argument selects whose albums load; tapping a cell opens
 * MediaFragment for that album through the parent fragment's manager and carries the artist id
 * along.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.media.storage.data.Album;
import com.lansabex.ttpod.hd.media.storage.data.DataList;

public class ArtistDetailAlbumFragmet extends AlbumFragment {
    private int mArtistId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData reads mArtistId, which stays 0 until this runs or when the bundle has no "id"
        // key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArtistId = bundle.getInt("id");
        }
    }

    @Override
    protected int getListViewId() {
        return R.layout.media_artist_detail_album_list;
    }

    @Override
    protected DataList loadData() {
        // Any id of 0 or less falls back to the unfiltered album list of AlbumFragment.
        if (mArtistId > 0) {
            return mMediaDatabaseController.albumList(mArtistId);
        } else {
            return super.loadData();
        }
    }

    @Override
    protected View getAlbumView(Album album, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater(null).inflate(R.layout.media_artist_detail_list_item,
                    parent, false);
            convertView.setTag(new MediaItemViewHolder(convertView));

        }
        MediaItemViewHolder holder = (MediaItemViewHolder) convertView.getTag();
        // Only the title is set; this row layout gets no artist text.
        holder.getTitleView().setText(album.getDisplayName());

        final int width = (int) getResources().getDimension(
                R.dimen.mediastore_artist_item_height);
        final int height = width;
        MediaArtworkHelper.loadAlbumImage(album.getDisplayName(), holder.getArtImage(), width, height);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final FragmentActivity context = getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("type", "album");
        bundle.putCharSequence("name", mAlbumListAdapter.getAlbumName(position));
        bundle.putInt("id", (int) id);
        // artistId is only added when the list was filtered by artist.
        if (mArtistId > 0) {
            bundle.putInt("artistId", mArtistId);
        }
        // Goes through the parent fragment's manager because this fragment lives in the detail
        // pager's child manager, so the replacement swaps out the whole detail screen;
        // getParentFragment is null if this fragment is not nested.
        getParentFragment().getFragmentManager().beginTransaction().replace(
                R.id.relative_child_content,
                Fragment.instantiate(context, MediaFragment.class.getName(), bundle)).commitAllowingStateLoss();
    }

}
