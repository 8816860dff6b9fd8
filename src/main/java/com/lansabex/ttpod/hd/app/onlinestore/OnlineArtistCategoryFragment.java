/*
 * Shows singer categories in a grid from one request, leaving out a fixed set of excluded category
 * ids. The adapter is attached in onViewCreated and reads mCategories directly. onLoadSuccess
 * refills that list, and onViewLoadFinished then notifies the adapter once the LoadingViewFragment
 * handshake is done. Clicking a category replaces the shared content container with
 * OnlineArtistCategoryDetailFragment, passing the id and title it reads from its arguments.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.data.SingerCategory;
import com.lansabex.android.cloudapi.ttpod.result.SingerCategoryResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineArtistCategoryFragment extends LoadingViewFragment {
    private GridView mGridView;
    /**
     * Filtered category list that the adapter reads. It is replaced on each successful load.
     */
    private List<SingerCategory> mCategories = new ArrayList<SingerCategory>();

    /**
     * Static and built on first use, so every instance shares one set.
     */
    private static Set<Integer> sExcludingCategoryId;

    @Override
    protected void onViewLoadFinished() {
        // The adapter set in onViewCreated already holds mCategories, so a notify is all it needs
        // to show the new data.
        CategoryAdapter categoryAdapter = (CategoryAdapter) mGridView.getAdapter();
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.online_artist_category, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle);
        mGridView = (GridView) root.findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onGridItemClick(position);
            }
        });
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        mGridView.setAdapter(categoryAdapter);
    }

    @Override
    protected Request onCreateRequest(int page) {
        // The page number is ignored, so every request asks for the same complete category list.
        return new HttpRequest<>(SingerCategoryResult.class, "http://v1.music.example/api?a=getnewlist").addArgument("id", 46);
    }

    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        SingerCategoryResult result = (SingerCategoryResult) baseResult;
        ArrayList<SingerCategory> categoryList = result.getDataList();

        // Cleared first so a refresh replaces the categories instead of appending duplicates. The
        // grid is only redrawn later, in onViewLoadFinished.
        mCategories.clear();
        for (SingerCategory category : categoryList) {
            // Excluded ids are dropped. For example, a result holding 54 and 60 keeps only 60.
            boolean add = !getExcludingCategoryId().contains(category.getId());
            if (add) {
                mCategories.add(category);
            }
        }
        LogUtils.debug(TAG, "onLoadSuccess ");
    }

    private static Set<Integer> getExcludingCategoryId() {
        if (sExcludingCategoryId == null) {
            sExcludingCategoryId = new HashSet<Integer>();
            sExcludingCategoryId.add(54);
            sExcludingCategoryId.add(110);
        }
        return sExcludingCategoryId;
    }

    private void onGridItemClick(int position) {
        Bundle bundle = new Bundle();
        int categoryId = mCategories.get(position).getId();
        String categoryTitle = mCategories.get(position).getTitle();
        // These keys match what OnlineArtistCategoryDetailFragment reads in onViewCreated and
        // onCreateRequest.
        bundle.putInt("EXTRA_KEY_ID", categoryId);
        bundle.putString("EXTRA_KEY_TITLE", categoryTitle);
        // Replaces the same container that the detail fragment later replaces with the artist
        // page, and commitAllowingStateLoss lets it run even after state is saved.
        getFragmentManager().beginTransaction().replace(R.id.relative_child_content,
                Fragment.instantiate(getActivity(), OnlineArtistCategoryDetailFragment.class.getName(), bundle)).commitAllowingStateLoss();
        LogUtils.debug(TAG, "onItemClick " + position + "  categoryId=" + categoryId);
    }

    private final class CategoryAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return mCategories.size();
        }

        @Override
        public final Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = getLayoutInflater(null).inflate(R.layout.online_artist_category_item, parent, false);
                view.setTag(new CategoryItemHolder(view));
            }
            CategoryItemHolder holder = (CategoryItemHolder) view.getTag();
            SingerCategory category = mCategories.get(position);
            holder.getTitle2().setText(category.getTitle());

            String imagePath = category.getPicUrl();
            // The holder remembers the URL it last loaded, so a recycled cell already showing this
            // category's picture skips a new load and its fade-in.
            if (!StringUtils.equal(imagePath, holder.getPicUrl())) {
                holder.setPicUrl(imagePath);
                // getDimensionPixelSize gives whole pixels, so the loader gets integer target
                // sizes.
                int imgWidth = getResources().getDimensionPixelSize(R.dimen.online_artist_category_column_width);
                int imgHeight = getResources().getDimensionPixelSize(R.dimen.online_artist_category_column_height);
                ImageLoader.displayWithAnim(holder.getImage(), imagePath, imgWidth, imgHeight, android.R.color.transparent, R.anim.image_view_fade_in);
            }
            return view;
        }

        private final class CategoryItemHolder {
            private ImageView image;
            private TextView title;
            private String picUrl;

            public CategoryItemHolder(View root) {
                image = (ImageView) root.findViewById(R.id.artist_image);
                title = (TextView) root.findViewById(R.id.artist_title);
            }

            public final ImageView getImage() {
                return image;
            }

            public final TextView getTitle2() {
                return title;
            }

            public final String getPicUrl() {
                return picUrl;
            }

            public final void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

        }
    }
}
