/*
 * Runs a small search window placed at fixed offsets from the top-left corner. Its drop-down list
 * shows either the saved search history (empty text, searchState 0) or suggested words (typed
 * text, searchState 1). Each text change cancels the pending suggestion task and queues a new one
 * on a thread pool created on first use. The task reads a cached result or fetches a new one, and
 * posts the list update to the UI thread only if it is still the current task. Submitting from the
 * keyboard or tapping a word opens the search screen unless a WordsProvider is set, saves the key
 * to history in the background and closes the window. The list height is capped from the visible
 * window height, which is measured in a global layout listener.
 */
package com.lansabex.ttpod.hd.app.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.result.AssociateWordsResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.concurrent.TaskScheduler;
import com.lansabex.android.sdk.lib.concurrent.ThreadPool;
import com.lansabex.android.sdk.lib.util.EnvironmentUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.SDKVersionUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.support.cache.CacheEntry;
import com.lansabex.ttpod.hd.support.cache.CacheKeys;
import com.lansabex.ttpod.hd.support.cache.ResultCache;
import com.lansabex.ttpod.library.cache.DisplayUtils;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索栏
 */
public class SearchViewActivity extends Activity {
	private WordListAdapter wordAdapter;
	/**
	 * Created when the first key is typed, and shut down and cleared in onPause, so a later key
	 * creates a fresh pool.
	 */
	private ThreadPool searchThreadPool;
	private EditText searchEditText;
	private ListView searchListView;
	/**
	 * Shared by the adapter and both data sources. It is edited in place on the UI thread, except
	 * where a WordsProvider supplies a new list.
	 */
	private List<String> wordList;
	/**
	 * Created with the activity on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler handler;
	/**
	 * The latest suggestion task; an older task that finds a different value here drops its
	 * result.
	 */
	private SearchTask currentSearchTask;
	private View dropdownView;
	private Button clearHistoryButton;
	private WordsProvider wordsProvider;

	// 显示状态，0清空历史，1显示提示，默认为清空历史
	private int searchState;

	/**
	 * Zero means not measured yet, and updateDropListHeight does nothing until the layout listener
	 * sets a value.
	 */
	float maxListHeight = 0;

	public SearchViewActivity() {
		wordList = new ArrayList<String>();
		handler = new Handler();
		searchState = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view_content);
		initView();
	}

	private void initView() {
		LogUtils.debug("SearchViewActivity", "initView");

		searchEditText = (EditText) findViewById(R.id.search_view_edit);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnEditorActionListener(editorActionListener);

		// Returning false from onCreateActionMode stops the text selection action bar from
		// starting; older platforms get long press disabled instead.
		if (SDKVersionUtils.hasHoneycomb()) {
			searchEditText
					.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
						@Override
						public boolean onCreateActionMode(ActionMode mode,
								Menu menu) {
							return false;
						}

						@Override
						public boolean onPrepareActionMode(ActionMode mode,
								Menu menu) {
							return false;
						}

						@Override
						public boolean onActionItemClicked(ActionMode mode,
								MenuItem item) {
							return false;
						}

						@Override
						public void onDestroyActionMode(ActionMode mode) {
						}
					});
		} else {
			searchEditText.setLongClickable(false);
		}

		searchListView = (ListView) findViewById(R.id.search_list);
		wordAdapter = new WordListAdapter();
		// The footer is an extra row. Its position equals wordList.size(), and the click listener
		// ignores it. Before Android 4.4 it must be added before the adapter.
		searchListView.addFooterView(new View(this));
		searchListView.setAdapter(wordAdapter);
		searchListView.setOnItemClickListener(itemClickListener);

		dropdownView = findViewById(R.id.search_dropdown_list);
		clearHistoryButton = (Button) findViewById(R.id.clear_history);
		clearHistoryButton.setOnClickListener(clearHistoryListener);

		// Places the window at the dimension offsets from the top-left corner; the same y offset
		// is subtracted again when maxListHeight is computed.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 设置布局相对主窗口偏移量
		params.x = (int) getResources().getDimension(
				R.dimen.category_searchview_offset_x);
		params.y = (int) getResources().getDimension(
				R.dimen.category_searchview_offset_y);
		params.gravity = Gravity.TOP | Gravity.LEFT;

		String defaultKey = getIntent().getStringExtra("search_key");
		// setText runs textWatcher at once, so a default key sets searchState to 1 and starts a
		// suggestion request. The history loaded just after is replaced when that request's words
		// arrive.
		if (defaultKey != null) {
			LogUtils.debug("SearchViewActivity", "setDefaultSearchKey, key = "
					+ defaultKey);
			searchEditText.setText(defaultKey);
			searchEditText.setSelection(defaultKey.length());
			setClearButtonVisible(false);
		}

		loadHistory();

		getWindow().getDecorView().getRootView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						getWindow().getDecorView().getRootView()
								.getWindowVisibleDisplayFrame(rect);
						// The height is recomputed only when the visible frame differs from the
						// full screen height; otherwise maxListHeight keeps its last value.
						// Example: a visible height of 1000 with margin 20, edit 60, offset 100
						// and bottom margin 20 gives 800.
						int rootViewHeight = rect.bottom - rect.top;
						if (rootViewHeight != DisplayUtils.getScreenHeight()) {
							maxListHeight = rootViewHeight
									// Listview与搜索栏的间距
									- getResources().getDimension(
											R.dimen.search_list_margin_top)
									// 搜索栏的高度
									- getResources().getDimension(
											R.dimen.search_view_edit_height)
									// 搜索框往下的偏移量
									- getResources().getDimension(
											R.dimen.category_searchview_offset_y)
									- getResources()
											.getDimension(
													R.dimen.search_view_margit_bottom);
							updateDropListHeight();
						}
					}
				});
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard search action is handled and consumed; other actions return false
			// and get the default handling. An empty key shows a toast and keeps the window open.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				final String searchKey = searchEditText.getText().toString();
				if (!StringUtils.isEmpty(searchKey)) {
					LogUtils.debug("SearchViewActivity",
							"search Event, searchKey = " + searchKey);
					if (wordsProvider == null) {
						Intent intent = new Intent("ttpod.intent.action.SEARCH");
						intent.putExtra("search_key", searchKey);
						startActivity(intent);
					}
					// History is written off the UI thread, and the window finishes whether or not
					// a search screen was started.
					TaskScheduler.start(new Runnable() {
						@Override
						public void run() {
							SearchHistory.add(searchKey);
						}
					});
					finish();
				} else {
					UiHelper.showToastResource(R.string.input_search_key_empty);
				}
				return true;
			}

			return false;
		}
	};

	private void setClearButtonVisible(boolean visible) {
		// Does nothing until the button has been found in initView.
		if (clearHistoryButton != null) {
			if (visible) {
				clearHistoryButton.setVisibility(View.VISIBLE);
			} else {
				clearHistoryButton.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogUtils.debug("SearchViewActivity", "click to clear History !");
			if (wordList != null) {
				// Clearing applies only while history is shown; in suggestion state the click does
				// nothing.
				if (searchState == 0) {
					wordList.clear();
					wordAdapter.notifyDataSetChanged();
					SearchHistory.clear();
					updateDropListHeight();
				}
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(final Editable s) {
			if (null != s) {
				try {
					String searchKey = s.toString();
					LogUtils.debug("SearchViewActivity",
							"searchWithKey ,searchKey = " + searchKey);
					boolean isEmpty = StringUtils.isEmpty(searchKey);
					setClearButtonVisible(isEmpty);
					searchState = isEmpty ? 0 : 1;
					LogUtils.debug("SearchViewActivity",
							"refreshData, searchText = " + searchKey);
					// Removing the task drops it only if the pool has not started it yet. Clearing
					// currentSearchTask makes a task that is already running discard its result.
					if (currentSearchTask != null) {
						if (searchThreadPool != null) {
							searchThreadPool.remove(currentSearchTask);
						}
						currentSearchTask = null;
					}

					if (StringUtils.isEmpty(searchKey)) {
						// History is reloaded through the handler, after the current text change
						// has been handled.
						handler.post(new Runnable() {
							@Override
							public void run() {
								loadHistory();
							}
						});

					} else {
						if (wordsProvider == null) {
							// Five threads; the pool is rebuilt here after onPause has shut it
							// down.
							if (searchThreadPool == null) {
								searchThreadPool = new ThreadPool(
										"searchThreadPoolName", 5);
							}
							currentSearchTask = new SearchTask(searchKey);
							searchThreadPool.execute(currentSearchTask);
						} else {
							// With a provider no request is made; the field is replaced by the
							// provider's list, which the adapter reads on its next redraw.
							wordList = wordsProvider.getWords();
						}
					}
				} catch (Exception e) {
					// Any exception is logged and not rethrown.
					LogUtils.error("SearchViewActivity",
							"SearchViewActivity EditText afterTextChanged exception");
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtils.debug("SearchViewActivity", "search ListView onItemClick, position = "
					+ position);
			// Follows the same path as a keyboard search: open the search screen unless a provider
			// is set, save the key to history in the background, then close.
			if (position < wordList.size()) {
				final String searchKey = wordList.get(position);
				LogUtils.debug("SearchViewActivity", "search Event, searchKey = "
						+ searchKey);
				if (wordsProvider == null) {
					Intent intent = new Intent("ttpod.intent.action.SEARCH");
					intent.putExtra("search_key", searchKey);
					startActivity(intent);
				}
				TaskScheduler.start(new Runnable() {
					@Override
					public void run() {
						SearchHistory.add(searchKey);
					}
				});
				finish();
			}
		}
	};

	/** 加载历史记录 */
	final void loadHistory() {
		LogUtils.debug("SearchViewActivity", "initData");
		// The list is refilled in place so the adapter keeps reading the same object; the
		// drop-down height is then recomputed for the new count.
		wordList.clear();
		wordList.addAll(SearchHistory.getAll());
		wordAdapter.notifyDataSetChanged();
		updateDropListHeight();
	}

	final void updateDropListHeight() {
		LogUtils.debug("SearchViewActivity", "updateDropListHeight, maxHeight = "
				+ maxListHeight);
		if (maxListHeight == 0) {
			return;
		}

		float itemMeasuredHeight = getResources().getDimension(
				R.dimen.search_view_list_item_height);

		float clearLayoutHeight = getResources().getDimension(
				R.dimen.search_view_clear_layout_height);

		// The clear button follows searchState on every recomputation.
		setClearButtonVisible((searchState == 0) ? true : false);

		// In history state the clear-history row takes up room, so its height is subtracted.
		// Example: maxListHeight 800, clear row 80 and item 60 give 720/60 = 12 rows; 13 history
		// words fix the height at 800, while 12 or fewer wrap the content.
		float allMaxHeight = (searchState == 1) ? maxListHeight : maxListHeight
				- clearLayoutHeight;

		if (dropdownView != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dropdownView
					.getLayoutParams();

			// 如果显示项的数目超过显示区域的长度，则将高度改为最大值
			if (wordList.size() > (int) (allMaxHeight / itemMeasuredHeight)) {
				layoutParams.height = (int) maxListHeight;
			} else {
				layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.debug("SearchViewActivity", "shutdown Search event");
		// Shutting down the pool and clearing the field lets the next typed key start a new pool.
		if (searchThreadPool != null && !searchThreadPool.isShutdown() && !searchThreadPool.isTerminated()) {

			try {
				searchThreadPool.shutdown();
				searchThreadPool = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class WordListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the wordList field on each call, so a replaced or refilled list shows after
			// notifyDataSetChanged; the footer row is added by the ListView and is not counted
			// here.
			return wordList.size();
		}

		@Override
		public Object getItem(int position) {
			return wordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.search_view_list_item,
						parent, false);
				holder = new ViewHolder(view);
			} else {
				// 如果以前有存储数据的话，利用ViewHolder，避免重新查找ImageView与TextView
				holder = (ViewHolder) view.getTag();
			}
			holder.getTextView().setText(wordList.get(position));
			// searchState becomes the drawable level, so the icon can differ between history rows
			// and suggestion rows.
			holder.getImageView().setImageLevel(searchState);
			return view;
		}
	}

	private final class ViewHolder {
		private ImageView imageView;
		private TextView textView;

		/**
		 * Stores itself as the row's tag, which getView reads back for recycled rows.
		 */
		public ViewHolder(View v) {
			imageView = (ImageView) v.findViewById(R.id.search_list_image);
			textView = (TextView) v.findViewById(R.id.search_list_text);
			v.setTag(this);
		}

		public ImageView getImageView() {
			return imageView;
		}

		public TextView getTextView() {
			return textView;
		}

	}

	/**
	 * When set, typed text takes its words from here instead of the network, and choosing a word
	 * does not start the search screen.
	 */
	public interface WordsProvider {
		List<String> getWords();
	}

	/** 给搜索框显示关键词的线程 */
	private final class SearchTask implements Runnable {
		private String searchKey;

		public SearchTask(String key) {
			searchKey = key;
		}

		@Override
		public void run() {
			LogUtils.debug("SearchViewActivity", "SearchTaskRunnable run start");
			// The key is fixed when the task is made, so each task fetches suggestions for the
			// text as it was at that moment.
			String key = searchKey;

			Request request = new HttpRequest<AssociateWordsResult>(
					AssociateWordsResult.class,
					"http://search.music.example/suggest.do")
					.addArgument("q", key)
					.addArgument("v", EnvironmentUtils.AppConfig.getAppVersion());
			AssociateWordsResult result;
			CacheEntry cacheEntry = ResultCache
					.getInstance()
					.get(CacheKeys.fromRequest(request));
			// A cached, unexpired result skips the network; otherwise the fresh result is stored
			// under the same request key.
			if (cacheEntry != null && !cacheEntry.isExpired()) {
				result = (AssociateWordsResult) cacheEntry
						.getResult();
			} else {
				result = (AssociateWordsResult) request
						.execute();

				ResultCache.getInstance().put(
						CacheKeys.fromRequest(request), result,
						1);
			}

			// 当没有后续的搜索请求时，才运行此处的UI更新操作
			if (this == currentSearchTask) {
				final AssociateWordsResult searchResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null result leaves the list as it is; a result without a data list
						// shows a network failure toast and also keeps the old words.
						if (searchResult != null) {
							LogUtils.debug("SearchViewActivity",
									"updateSearchList, result = " + searchResult);

							ArrayList<String> resultList = searchResult.getDataList();

							if (resultList == null) {
								UiHelper.showToastResource(R.string.network_connect_fail);
								return;
							}

							wordList.clear();
							wordList.addAll(resultList);
							wordAdapter.notifyDataSetChanged();
							updateDropListHeight();
						}
					}
				});
				LogUtils.debug("SearchViewActivity", "SearchTaskRunnable run end");
			}
		}
	}

}
