/*
 * Shows a loading state while posters are fetched, then lays the posters out as grid pages inside
 * a scrollable container, with an icon page indicator kept in step. The constructor inflates the
 * layout and wires the container's page-change callback to the indicator. After that,
 * displayPoster or displayDataEmptyView replace every page and set the loading view's state. Each
 * poster image carries its poster object as a view tag, so one shared click listener can pass it
 * to the registered OnPosterClickListener. Images are requested only after their first layout,
 * once their measured size is known.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lansabex.android.cloudapi.ttpod.data.CirclePoster;
import com.lansabex.android.sdk.lib.util.EnvironmentUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.ttpod.resource.R;
import com.lansabex.ttpod.library.cache.ImageLoader;
import com.lansabex.ttpod.library.cache.DisplayUtils;

import java.util.ArrayList;

public class AnimationGallery extends RelativeLayout {
	private static final String TAG = "PosterGallery";

	/**
	 * Computed once, when the class loads, from the screen height; for example, a 1920-pixel
	 * screen gives 384.
	 */
	private static final int LOADING_VIEW_MIN_HEIGHT = (int)(0.2 * DisplayUtils.getScreenHeight());

	private NetworkLoadView mLoadingView;
	private ScrollableViewGroup mPosterScrollView;
	private IconPageIndicator mIconPageIndicator;

	private OnPosterClickListener mOnPosterClickListener = null;
	/**
	 * One instance is shared by every poster image. It reads the poster back from the tag set in
	 * bindViewData. Clicks are ignored while no poster listener is registered.
	 */
	private OnClickListener mOnPosterViewClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(null != mOnPosterClickListener) {
				CirclePoster circlePoster = (CirclePoster)view.getTag(R.id.poster_tag);
				mOnPosterClickListener.onPosterClick(circlePoster);
			}
		}
	};

	/**
	 * Keeps the indicator's selected icon on the page that the scroll container reports as
	 * current.
	 */
	private ScrollableViewGroup.OnCurrentViewChangedListener mOnCurrentViewChangedListener = new ScrollableViewGroup.OnCurrentViewChangedListener() {
		@Override public void onCurrentViewChanged(View view, int position) {
			mIconPageIndicator.onPageSelected(position);
		}
	};

	public interface OnPosterClickListener {
		public void onPosterClick(CirclePoster circlePoster);
	}

	public AnimationGallery(Context context) {
		this(context, null);
	}

	public AnimationGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.animation_gallery, this, true);
		mLoadingView = (NetworkLoadView)view.findViewById(R.id.loading_view);
		mPosterScrollView = (ScrollableViewGroup)view.findViewById(R.id.poster_scroll_view);
		mIconPageIndicator = (IconPageIndicator) view.findViewById(R.id.icon_page_indicator);
		mIconPageIndicator.setVisibility(VISIBLE);
		mIconPageIndicator.setIconResource(R.drawable.page_indicator_icon, R.drawable.page_indicator_icon_selected);
		mPosterScrollView.setOnCurrentViewChangedListener(mOnCurrentViewChangedListener);

		// Offline, the loading view is given the minimum height before it is put into the loading
		// state.
		if (!EnvironmentUtils.isNetworkAvailable()){
			mLoadingView.getLayoutParams().height = LOADING_VIEW_MIN_HEIGHT;
			mLoadingView.invalidate();
		}

		mLoadingView.setLoadState(NetworkLoadView.LoadState.LOADING);

		// Draws the gallery in a software layer; generateImageView does the same for each poster
		// image.
		ViewCompat.setLayerType(AnimationGallery.this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
	}

	public void displayDataEmptyView(){
		// Besides the failed state, every page is dropped and the indicator is set to zero pages.
		mLoadingView.setLoadState(NetworkLoadView.LoadState.FAILED);
		mPosterScrollView.removeAllViews();
		mIconPageIndicator.onPageCountChanged(0);
	}

	/**
	 * Pages hold onePageShowCount posters each, in a grid rowCount wide and columnCount tall, and
	 * at most maxRow pages are built; posters beyond that are dropped. For example, 7 posters with
	 * onePageShowCount 4, rowCount 2 and maxRow 5 give 2 pages and columnCount 2. An empty list
	 * builds no pages.
	 */
	public void displayPoster(ArrayList<CirclePoster> posters, int onePageShowCount, int rowCount, int maxRow) {
		int allNums = posters.size();
		int pages = getPage(allNums, onePageShowCount);
		int columnCount = getPage(onePageShowCount, rowCount);
		mLoadingView.setLoadState(NetworkLoadView.LoadState.IDLE);

		pages = Math.min(pages, maxRow);
		mIconPageIndicator.onPageCountChanged(pages);

		mPosterScrollView.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (int page = 0; page < pages; page++) {
			SimpleGridView simpleGridView = getSimpleGridView(inflater);
			simpleGridView.setNumColumns(rowCount);
			for (int row = 0; row < columnCount; row++) {
				for (int col=0; col < rowCount; col++) {
					ImageView imageView = generateImageView();
					// Flat index into the list; for example, page 1, row 1, col 0 with
					// onePageShowCount 4 and rowCount 2 gives 4 + 2 + 0 = 6.
					int circlePosterIndex = page * onePageShowCount + row * rowCount + col;
					// Slots past the end of the list are left empty on the last page.
					if (circlePosterIndex < allNums) {
						CirclePoster circlePoster = posters.get(circlePosterIndex);
						bindViewData(imageView, circlePoster);
						simpleGridView.addView(imageView);
					}
				}
			}
			mPosterScrollView.addView(simpleGridView);
		}
	}

	public void setEnableAutoScroll(boolean enableAutoScroll){
		if (mPosterScrollView != null){
			mPosterScrollView.setEnableAutoScroll(enableAutoScroll);
		}
	}

	public void displayPoster(ArrayList<CirclePoster> posters) {
		// One poster per page in a single column; maxRow equals the list size, so no poster is cut
		// off.
		displayPoster(posters, 1, 1, posters.size());
	}

	private SimpleGridView getSimpleGridView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.poster_grid_page, null);
		SimpleGridView simpleGridView = (SimpleGridView)view.findViewById(R.id.simple_grid_view);
		return simpleGridView;
	}

	private int getPage(int total, int counts) {
		// Ceiling division, for example 7 and 3 give 3. counts must be nonzero.
		return total % counts == 0 ? total / counts : total / counts + 1;
	}

	public void setOnPosterClickListener(OnPosterClickListener onPosterClickListener) {
		mOnPosterClickListener = onPosterClickListener;
	}

	public void setOnPosterStartLoadListener(NetworkLoadView.OnStartLoadingListener onPosterStartLoadListener){
		mLoadingView.setOnStartLoadingListener(onPosterStartLoadListener);
	}

	public int getPosterCount() {
		// Counts grid pages, not posters, because each child of the scroll container is one page.
		return mPosterScrollView.getChildCount();
	}

	private ImageView generateImageView() {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ModifyFitCenterImageView view = new ModifyFitCenterImageView(getContext());
		view.setLayoutParams(layoutParams);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setOnClickListener(mOnPosterViewClickListener);
		ViewCompat.setLayerType(view, ViewCompat.LAYER_TYPE_SOFTWARE, null);
		return view;
	}

	/**
	 * The listener removes itself on the first global layout, so each image is requested once, at
	 * the view's measured width and height. If no observer is returned, no image is requested.
	 */
	private void bindViewData(final ImageView imageView, CirclePoster circlePoster){
		final String picUrl = circlePoster.getPicUrl();

		imageView.setTag(R.id.poster_tag, circlePoster);

		LogUtils.debug(TAG, "bindViewData " + picUrl);
		ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
		if (viewTreeObserver != null) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
					viewTreeObserver.removeGlobalOnLayoutListener(this);
					final int height = imageView.getMeasuredHeight();
					final int width = imageView.getMeasuredWidth();
					ImageLoader.display(imageView, picUrl, width, height, R.drawable.poster_default);
				}
			});
		}
	}
}
