/*
 * Lists every artist under letter headings in an expandable list, five artist cells per child row,
 * and opens ArtistDetailFragment for a tapped artist. loadData fetches the artists; onLoadSuccess
 * orders them by sort key in getData, groups them with SectionBuilder.buildLetterSections, hands
 * the sections to the adapter and expands every group. Group clicks are swallowed, so the headings
 * stay expanded. While the fragment is resumed, an artist change calls refreshData to repeat the
 * load.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.LocalFragment;
import com.lansabex.ttpod.hd.app.common.base.Section;
import com.lansabex.ttpod.hd.app.common.base.SectionBuilder;
import com.lansabex.ttpod.hd.media.storage.data.Artist;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.library.cache.SortKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ArtistFragment extends LocalFragment implements MediaDatabaseController.MetaChangeListener {

    private ExpandableListView mListContent;

    private ArtistAdapter mArtistListAdapter;

    private MediaDatabaseController mMediaDatabaseController;

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        mMediaDatabaseController = new MediaDatabaseController();
        // The adapter uses the activity to get a LayoutInflater for its rows.
        mArtistListAdapter = new ArtistAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mListContent = (ExpandableListView) inflater.inflate(R.layout.media_artist_list,
                container, false);
        mListContent.setEmptyView(getEmptyView());
        // A null indicator removes the expand/collapse arrow from group headings.
        mListContent.setGroupIndicator(null);
        // Header and footer spacers are added here, before onViewCreated sets the adapter; on
        // older Android versions a header added after setAdapter throws.
        mListContent.addHeaderView(inflater.inflate(R.layout.media_list_top_margin, mListContent,
                false));
        mListContent.addFooterView(inflater.inflate(R.layout.media_list_bottom_margin, mListContent,
                false));
        return mListContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListContent.setAdapter(mArtistListAdapter);
        mListContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group can never be collapsed after
                // onLoadSuccess expands it.
                return true;
            }
        });
    }

    final class ArtistAdapter extends BaseExpandableListAdapter {

        private Context context;

        /**
         * setGroups replaces this reference with the caller's list rather than copying it.
         */
        private List<Section<Artist>> artists = new ArrayList<Section<Artist>>();

        public ArtistAdapter(Context context) {
            this.context = context;
        }

        public void setGroups(List<Section<Artist>> groups) {
            this.artists = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return artists.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Rows per group are the item count divided by 5, rounded up: 12 artists give (4 + 12)
            // / 5 = 3 rows, 5 give 1 and 0 give 0. This must match numColumns in getChildView.
            final int numColumns = 5;
            return (numColumns - 1 + artists.get(groupPosition).size()) / numColumns;
        }

        /**
         * Nothing is returned for groups, children or ids; the views below are built straight from
         * the section list.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled heading view when given one and only resets its text.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.media_artist_list_group, parent, false);
            }
            TextView groupView = (TextView) convertView.findViewById(R.id.group_name);
            groupView.setText(artists.get(groupPosition).getTitle());
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each child row layout holds five artist cells, looked up below by id.
                convertView = layoutInflater.inflate(R.layout.media_artist_list_item, parent, false);
            }

            final int numColumns = 5;
            final int index = childPosition;
            int itemCount = artists.get(groupPosition).size();

            // Visits the five cells of this row; the default branch is never reached because i
            // stays between 0 and 4.
            for (int i = 0; i < numColumns; i += 1) {
                int itemResId;
                switch (i) {
                    case 0:
                        itemResId = R.id.artist_item1;
                        break;
                    case 1:
                        itemResId = R.id.artist_item2;
                        break;
                    case 2:
                        itemResId = R.id.artist_item3;
                        break;
                    case 3:
                        itemResId = R.id.artist_item4;
                        break;
                    case 4:
                        itemResId = R.id.artist_item5;
                        break;
                    default:
                        itemResId = R.id.artist_item1;
                        break;
                }
                View view = convertView.findViewById(itemResId);

                // Position of this cell in the group: column plus row times five. Row 2, column 3
                // gives 13; in a group of 12 artists that is past the end, so the cell is hidden.
                int offset = i + (index * numColumns);
                if (offset < itemCount) {
                    view.setVisibility(View.VISIBLE);
                    final Artist artist = artists.get(groupPosition).getItem(offset);
                    if (artist != null) {
                        TextView textView = (TextView) view.findViewById(R.id.item_title);
                        textView.setText(artist.getDisplayName());
                        textView = (TextView) view.findViewById(R.id.item_album_num);
                        textView.setText(String.valueOf(artist.getNumberOfAlbums()));
                        textView = (TextView) view.findViewById(R.id.item_song_num);
                        textView.setText(String.valueOf(artist.getNumberOfMedias()));

                        ImageView artworkView = (ImageView) view.findViewById(R.id.image_artist);
                        // Artwork is requested as a square whose side is this dimension in whole
                        // pixels.
                        final int width = (int) getResources().getDimension(
                                R.dimen.mediastore_artist_item_height);
                        final int height = width;
                        MediaArtworkHelper.loadArtistImage(artist.getDisplayName(), artworkView, width, height);
                        // A new listener is set on each bind, replacing the one from a recycled
                        // row, so a tap opens the artist bound here.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final FragmentActivity context = getActivity();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "artist");
                                bundle.putInt("id", artist.getId());
                                bundle.putCharSequence("name", artist.getDisplayName());
                                // Replaces the content of relative_child_content with the artist's
                                // detail screen, passing id and name; it is not added to the back
                                // stack and may run after state is saved.
                                getFragmentManager().beginTransaction().replace(
                                        R.id.relative_child_content,
                                        Fragment.instantiate(context, ArtistDetailFragment.class.getName(), bundle))
                                        .commitAllowingStateLoss();
                            }
                        });
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the cells of a
                    // short last row stay in their columns.
                    view.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so artist changes only trigger a reload while resumed.
        mMediaDatabaseController.registerArtistChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMediaDatabaseController.unregisterMetaChangeListener(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Section<Artist>> getData(DataList<Artist> artists) {
        // The TreeMap orders artists by ascending sort key; two artists with the same key collapse
        // to one entry, the later one winning.
        TreeMap data = new TreeMap();
        for (Artist artist : artists) {
            data.put(SortKeys.getSortKey(artist.getDisplayName()),
                    artist);
        }
        return SectionBuilder.buildLetterSections(data);
    }

    @Override
    protected DataList loadData() {
		return mMediaDatabaseController.artistList();
    }

    @Override
    protected void onLoadSuccess(DataList data) {
        // Groups are set first so getGroupCount reflects the new sections before each one is
        // expanded.
        List<Section<Artist>> groups = getData(data);
        mArtistListAdapter.setGroups(groups);
        for (int i = 0; i < mArtistListAdapter.getGroupCount(); i++) {
            mListContent.expandGroup(i);
        }
    }

    @Override
    public void onMetaChanged() {
        refreshData();
    }
}
