/*
 * Lists the singers of one category, whose id and title come from the fragment arguments, in two
 * ways: a grid of up to ten singers in a list header, and a list of sections built from singers
 * sorted by sort key. The request loads everything as one page of up to 1000 items. onLoadSuccess
 * stores the data, and the adapters are bound in onViewLoadFinished once the LoadingViewFragment
 * handshake is complete. Picking a singer saves a navigation bundle and closes the right drawer.
 * The switch to the artist page happens in onDetach.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.data.SingerData;
import com.lansabex.android.cloudapi.ttpod.result.SingerListResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.Section;
import com.lansabex.ttpod.hd.app.common.base.SectionBuilder;
import com.lansabex.ttpod.hd.app.common.view.SlowDrawerLayout;
import com.lansabex.ttpod.library.app.ActionBarActivity;
import com.lansabex.ttpod.library.cache.ImageLoader;
import com.lansabex.ttpod.library.cache.SortKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class OnlineArtistCategoryDetailFragment extends LoadingViewFragment {
    /**
     * List from the last successful load, in server order. The grid shows its first ten entries,
     * and grid clicks index into it by position.
     */
    private ArrayList<SingerData> mHotSingers = new ArrayList<SingerData>();
    private GridView mGridView;
    /**
     * Sections built from the sort-key map. They stay null until a load succeeds.
     */
    private List<Section<SingerData>> mListItemWraps;
    private ListView mListView;
    /**
     * Non-null only after a singer is picked. onDetach uses it to decide whether to open the
     * artist page.
     */
    private Bundle mGoToArtistDetailExtra = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.online_artist_category_detail, container, false);
    }

    @Override
    protected void onViewLoadFinished() {
        // A new grid adapter and a new list adapter are created on each call, so data from a
        // reload replaces the old data completely.
        bindGrid();
        SectionListAdapter adapter = new SectionListAdapter(mListItemWraps);
        mListView.setAdapter(adapter);
    }

    /**
     * 界面初始化
     *
     * @param root   根View
     * @param bundle 参数
     */
    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle);
        TextView title2 = (TextView) root.findViewById(R.id.category_detail_title);
        mListView = (ListView) root.findViewById(R.id.list_view);
        // Inflated with the list as parent but not attached, so the header gets list layout
        // params. It is added before onViewLoadFinished sets the adapter, which older ListView
        // versions require.
        View listHeaderView = getLayoutInflater(null).inflate(R.layout.online_artist_category_detail_header, mListView, false);
        mGridView = (GridView) listHeaderView.findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Grid positions map directly into mHotSingers, because the grid adapter shows
                // that list's first entries in order.
                onGridItemClick(position);
            }
        });
        mListView.addHeaderView(listHeaderView);
        // The key is the one OnlineArtistCategoryFragment puts in the bundle when a category is
        // clicked.
        String categoryTitle = getArguments().getString("EXTRA_KEY_TITLE");
        title2.setText(categoryTitle);
    }

    @Override
    protected Request onCreateRequest(int page) {
        String categoryTitle = getArguments().getString("EXTRA_KEY_TITLE");
        // With no EXTRA_KEY_ID argument, getInt returns 0.
        int categoryId = getArguments().getInt("EXTRA_KEY_ID");
        LogUtils.debug(TAG, "initData ID is " + categoryId + ", categoryTitle is" + categoryTitle);
        return new HttpRequest<>(SingerListResult.class, "http://v1.music.example/api?a=getnewlist")
                .addArgument("id", categoryId)
                .addArgument("page", page)
                .addArgument("size", 1000);
    }

    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        SingerListResult singerListResult = (SingerListResult) baseResult;
        // The list is kept for the grid before sorting, so the grid keeps server order while the
        // sections use sort-key order.
        ArrayList<SingerData> singers = mHotSingers = singerListResult.getDataList();

        TreeMap<String, SingerData> sortedByInitialsMap = new TreeMap<String, SingerData>();
        for (SingerData singerData : singers) {
            // The TreeMap keeps keys in ascending order, and a repeated sort key replaces the
            // earlier singer. Two singers with the same key therefore leave one entry in the
            // sections, while both stay in the grid.
            sortedByInitialsMap.put(SortKeys.getSortKey(singerData.getName()), singerData);
        }
        mListItemWraps = SectionBuilder.buildSections(sortedByInitialsMap);
        LogUtils.debug(TAG, "onLoadSuccess " + mHotSingers.toString());
    }

    private void onGridItemClick(int position) {
        SingerData artist = (SingerData) mHotSingers.get(position);
        gotoArtistDetail(artist);
        LogUtils.debug(TAG, "onItemClick " + position + "  categoryId=" + artist.getId());
    }

    /**
     * Nothing is opened here. The chosen singer's id, name, picture URL and this fragment's own
     * arguments are saved, and the right drawer is closed. onDetach later reads the bundle to open
     * the artist page.
     */
    final void gotoArtistDetail(SingerData artist) {
        int categoryId = artist.getId();
        mGoToArtistDetailExtra = new Bundle();
        mGoToArtistDetailExtra.putInt("EXTRA_KEY_ID", categoryId);
        mGoToArtistDetailExtra.putString("EXTRA_KEY_TITLE", artist.getName());
        mGoToArtistDetailExtra.putString("EXTRA_KEY_IMAGE_PATH", SingerPicUrls.buildPicUrl(categoryId));
        mGoToArtistDetailExtra.putBundle("EXTRA_KEY_BUNDLE", getArguments());
        SlowDrawerLayout drawerLayout = (SlowDrawerLayout) ((ActionBarActivity) getActivity()).findViewById(R.id.drawer_content);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Navigation runs only if the activity is still alive and a singer was chosen. A detach
        // without a pick, or during finish, replaces nothing.
        if (getActivity() != null && !getActivity().isFinishing() && mGoToArtistDetailExtra != null) {
            // 用保存的Bundle切换到歌手详情页
            getFragmentManager().beginTransaction().replace(R.id.relative_child_content,
                    Fragment.instantiate(getActivity(), OnlineArtistFragment.class.getName(), mGoToArtistDetailExtra)).commitAllowingStateLoss();
        }
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // Caps the grid at ten cells. For example, 25 singers give 10 cells and 3 singers give
            // 3.
            return Math.min(mHotSingers.size(), 10);
        }

        @Override
        public final Object getItem(int position) {
            return mHotSingers.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A holder is created only for new views, and recycled views reuse the holder kept in
            // their tag.
            if (convertView == null) {
                view = getLayoutInflater(null).inflate(R.layout.online_artist_category_detail_grid_item, parent, false);
                view.setTag(new GridItemHolder(view));
            }
            GridItemHolder holder = (GridItemHolder) view.getTag();
            SingerData singerData = mHotSingers.get(position);
            holder.getArtistTitle().setText(singerData.getName());
            // getDimension returns a float, and the cast truncates it to whole pixels for a square
            // image.
            int size = (int) getResources().getDimension(R.dimen.online_artist_category_detail_column_width);
            String newsCover = SingerPicUrls.buildPicUrl(singerData.getId());
            ImageLoader.displayWithAnim(holder.getArtistImage(), newsCover, size, size, android.R.color.transparent, R.anim.image_view_fade_in);
            return view;
        }

        private final class GridItemHolder {
            private ImageView artistImage;
            private TextView artistTitle;

            public GridItemHolder(View root) {
                artistImage = (ImageView) root.findViewById(R.id.artist_image);
                artistTitle = (TextView) root.findViewById(R.id.artist_title);
            }

            public final ImageView getArtistImage() {
                return artistImage;
            }

            public final TextView getArtistTitle() {
                return artistTitle;
            }

        }
    }

    final class SectionListAdapter<T> extends SectionedListAdapter<T> {
        public SectionListAdapter(List<Section<T>> sections) {
            super(sections);
        }

        @Override
        protected final View newSectionHeaderView(final Section<T> section, ViewGroup parent) {
            View itemView = getLayoutInflater(null).inflate(R.layout.online_artist_section_list_item, parent, false);
            ListItemHolder holder = new ListItemHolder(itemView);
            // Headers use the head title slot, index -1, to show the section title.
            holder.getColumn(-1).setVisibility(View.VISIBLE);
            holder.getColumn(-1).setText(section.getTitle());
            return itemView;
        }

        @Override
        protected final View newItemView(final Section<T> section, ViewGroup parent) {
            View itemView = getLayoutInflater(null).inflate(R.layout.online_artist_section_list_item, parent, false);
            ListItemHolder holder = new ListItemHolder(itemView);
            // Fills at most four columns from section items 0 to 3, so column5 is never filled
            // here. A null item leaves its column as inflated and without a click listener.
            for (int i = 0; i < 4; i++) {
                final TextView column = holder.getColumn(i);
                @SuppressWarnings("unchecked")
                final SingerData data = (SingerData) section.getItem(i);
                if (data != null) {
                    column.setVisibility(View.VISIBLE);
                    column.setText(data.getName());
                    column.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // A column click saves the navigation bundle the same way a grid click
                            // does.
                            gotoArtistDetail(data);
                        }
                    });
                }
            }
            return itemView;
        }

        private final class ListItemHolder {
            private TextView headTitle, column1, column2, column3, column4, column5;

            ListItemHolder(View root) {
                headTitle = (TextView) root.findViewById(R.id.head_title);
                column1 = (TextView) root.findViewById(R.id.column1);
                column2 = (TextView) root.findViewById(R.id.column2);
                column3 = (TextView) root.findViewById(R.id.column3);
                column4 = (TextView) root.findViewById(R.id.column4);
                column5 = (TextView) root.findViewById(R.id.column5);
            }

            public final TextView getColumn(int index) {
                // Indexes 0 to 4 map to column1 to column5. -1 and any other value return
                // headTitle.
                switch (index) {
                    case 0:
                        return column1;
                    case 1:
                        return column2;
                    case 2:
                        return column3;
                    case 3:
                        return column4;
                    case 4:
                        return column5;
                    case -1:
                    default:
                        return headTitle;
                }
            }
        }
    }

    private void bindGrid() {
        GridAdapter adapter = new GridAdapter();
        mGridView.setAdapter(adapter);
    }

}
