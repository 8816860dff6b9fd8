/*
 * Shows all albums in a grid and, when one is tapped, swaps in a MediaFragment for that album.
 * onAttach builds the database controller and adapter before any view exists, onCreateView
 * inflates the grid and onViewCreated attaches the adapter. The loadData and onLoadSuccess
 * overrides fetch the album list and copy it into the adapter, and while the fragment is resumed
 * an album change calls refreshData. Subclasses change the layout, data source, cell view and
 * click target through getListViewId, loadData, getAlbumView and onItemClick.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.LocalFragment;
import com.lansabex.ttpod.hd.media.storage.data.Album;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;

public class AlbumFragment extends LocalFragment implements AdapterView.OnItemClickListener, MediaDatabaseController.MetaChangeListener {
	
	/**
	 * Protected so subclasses can query narrower album lists through the same controller.
	 */
	protected MediaDatabaseController mMediaDatabaseController;

    private GridView mGridContent;

    protected AlbumAdapter mAlbumListAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMediaDatabaseController = new MediaDatabaseController();
        mAlbumListAdapter = new AlbumAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout's root must be a GridView or the cast throws; it is not attached to container
        // because the fragment manager adds the returned view itself.
        mGridContent = (GridView) inflater.inflate(getListViewId(), container, false);
        mGridContent.setEmptyView(getEmptyView());
        mGridContent.setOnItemClickListener(this);
        return mGridContent;
    }

    protected int getListViewId() {
        return R.layout.media_album_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter already exists from onAttach, so it can be attached here each time the view
        // is recreated.
        mGridContent.setAdapter(mAlbumListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes it, so album changes made while paused do
        // not trigger a reload.
        mMediaDatabaseController.registerAlbumChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMediaDatabaseController.unregisterMetaChangeListener(this);
    }

    @Override
    protected DataList loadData() {
        return mMediaDatabaseController.albumList();
    }

    @Override
    protected void onLoadSuccess(DataList dataList) {
        mAlbumListAdapter.updateAlbums(dataList);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final FragmentActivity context = getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("type", "album");
        bundle.putCharSequence("name", mAlbumListAdapter.getAlbumName(position));
        // The long row id from getItemId is narrowed to int for the bundle.
        bundle.putInt("id", (int) id);
        // Replaces whatever sits in relative_child_content without adding to the back stack;
        // commitAllowingStateLoss lets this run even after state was saved, in which case the
        // change is not kept if the activity is restored.
        getFragmentManager().beginTransaction().replace(
                R.id.relative_child_content,
                Fragment.instantiate(context, MediaFragment.class.getName(), bundle)).commitAllowingStateLoss();
    }

    @Override
    public void onMetaChanged() {
        refreshData();
    }

    protected final class AlbumAdapter extends BaseAdapter {
        /**
         * Owned by the adapter: updateAlbums copies items in rather than keeping the caller's
         * list.
         */
        private DataList<Album> albums = new DataArrayList<Album>();

        private Album tempAlbum = new Album();

        public final void updateAlbums(final DataList<Album> albums) {
            this.albums.clear();
            this.albums.addAll(albums);
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return albums.size();
        }

        public final CharSequence getAlbumName(int position) {
            return albums.get(position).getDisplayName();
        }

        @Override
        public final Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return albums.get(position).getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // The same tempAlbum instance is passed to fill for every row.
            final Album album = albums.fill(tempAlbum, position);
            return getAlbumView(album, convertView, parent);
        }
    }

    protected View getAlbumView(Album album, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater(null).inflate(R.layout.media_album_list_item, parent,
                    false);
            convertView.setTag(new MediaItemViewHolder(convertView));
        }
        MediaItemViewHolder holder = (MediaItemViewHolder) convertView.getTag();
        holder.getTitleView().setText(album.getDisplayName());
        holder.getArtistView().setText(album.getArtist());

        // Artwork is requested as a square whose side is this dimension converted to whole pixels.
        final int width = (int) getResources().getDimension(
                R.dimen.mediastore_artist_item_height);
        final int height = width;
        MediaArtworkHelper.loadAlbumImage(album.getDisplayName(), holder.getArtImage(), width, height);
        return convertView;
    }
}
