/*
 * Shows download task rows from a cursor, turning each row into a DownloadTaskData through
 * DownloadDatabase.cursorToTask. bindView fills a cached ViewHolder with a numbered file name and
 * a progress text and bar that depend on the state. It also wires the row's menu button to a list
 * dialog whose items depend on the task's state and type. The dialog item the user picks is
 * passed, together with the task, to the TaskMenuListener registered through setListener.
 */
package com.lansabex.ttpod.hd.app.download;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.UiHelper;
import com.lansabex.ttpod.library.dialog.DialogItem;

import it.sephiroth.android.library.widget.CheckImageView;

import java.io.File;

public final class DownloadTaskAdapter extends CursorAdapter {
    private Context context;

    public DownloadTaskAdapter(Cursor cursor, Context context) {
        // autoRequery is true, so the adapter requeries when the cursor's content observer fires.
        // This happens on notifyChange for the notification Uri the owning fragment sets.
        super(context, cursor, true);
        this.context = context;
    }

    /**
     * Returns a task object instead of the raw cursor, so click handlers can read state and id
     * directly.
     */
    @Override
    public Object getItem(int position) {
        Cursor c = (Cursor) super.getItem(position);
        return DownloadDatabase.cursorToTask(c);
    }

    /**
     * Invoked from the dialog callback without a null check, so it must be set before the user
     * picks any menu item.
     */
    private TaskMenuListener listener;

    public void setListener(TaskMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder is stored in the view's tag so that bindView can reuse the looked-up child
        // views for recycled rows.
        View view = View.inflate(context, R.layout.download_list_item, null);
        view.setTag(new ViewHolder((ViewGroup) view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        final DownloadTaskData data = DownloadDatabase.cursorToTask(cursor);

        StringBuilder builder = new StringBuilder();
        // Numbering is 1-based from the cursor position. For example, row 0 with path /music/a.mp3
        // shows "1.a.mp3".
        builder.append(cursor.getPosition() + 1).append('.');
        builder.append(FileUtils.getFileName(data.getFilePath()));
        String title = builder.toString();
        holder.titleView.setText(title);
        holder.favoriteView.setVisibility(View.GONE);

        // Rows alternate backgrounds: positions 1, 3, 5… are white, and 0, 2, 4… use
        // list_item_background.
        holder.getRootView().setBackgroundResource(
                cursor.getPosition() % 2 == 1 ? android.R.color.white : R.color.list_item_background);

        String progressText = "";
        long totalLength = data.getTotalLength();
        long downloadedLength = data.getDownloadedSize();
        int visibility = View.VISIBLE;
        // A state not listed here keeps the empty text and leaves the bar visible.
        switch (data.getState()) {
            case FINISHED:
                progressText = Formatter.formatFileSize(this.context, downloadedLength);
                visibility = View.INVISIBLE;
                break;
            case RUNNING:
                // A running task with no known length yet shows the not-started text instead of
                // sizes.
                if (totalLength > 0) {
                    String strProgress = Formatter.formatFileSize(this.context,
                            downloadedLength);
                    String strTotal = Formatter.formatFileSize(this.context, totalLength);
                    progressText = strProgress + "/" + strTotal;
                } else {
                    progressText = this.context.getString(R.string.download_not_started);
                }
                break;
            case READY:
                progressText = this.context.getString(R.string.download_waiting);
                break;
            case ERROR:
                progressText = this.context.getString(R.string.download_failed);
                break;

        }
        holder.progressTextView.setText(progressText);
        holder.progressBar.setVisibility(visibility);
        // The percentage is computed only when the bar is visible and the length is positive,
        // which avoids dividing by zero. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
        if (visibility == View.VISIBLE && totalLength > 0) {
            holder.progressBar.setProgress((int) (downloadedLength * 100 / totalLength));
        }

        // A new listener is set on every bind, capturing this row's task, so a recycled view
        // always opens the menu for the row it currently shows.
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text after the last separator as the dialog title. For example,
                // /sdcard/a/b.mp3 gives b.mp3, and a path without a separator gives the whole path
                // because lastIndexOf returns -1.
                String fileName = data.getFilePath().substring(data.getFilePath().lastIndexOf(File.separator) + 1);

                DialogItem items[];
                // The pause item uses id 6 and the open item id 3 directly, while the continue,
                // cancel and remove items come from DownloadMenuItems. The listener tells them
                // apart by these ids.
                switch (data.getState()) {
                    case RUNNING:
                        final DialogItem[] ditems = new DialogItem[2];
                        ditems[0] = new DialogItem(6, R.string.download_pause, DownloadTaskAdapter.this.context);
                        ditems[1] = DownloadMenuItems.createCancelItem(DownloadTaskAdapter.this.context);
                        items = ditems;
                        break;
                    case READY:
                        items = new DialogItem[]{
                                DownloadMenuItems.createContinueItem(DownloadTaskAdapter.this.context),
                                DownloadMenuItems.createCancelItem(DownloadTaskAdapter.this.context)
                        };
                        break;
                    // Finished audio tasks only offer removal; other finished types also offer
                    // open.
                    case FINISHED: {
                        if (data.getType() == DownloadType.AUDIO) {
                            items = new DialogItem[1];
                            items[0] = DownloadMenuItems.createRemoveItem(DownloadTaskAdapter.this.context);
                        } else {
                            items = new DialogItem[2];
                            items[0] = new DialogItem(3, R.string.download_open, DownloadTaskAdapter.this.context);
                            items[1] = DownloadMenuItems.createRemoveItem(DownloadTaskAdapter.this.context);
                        }
                    }
                    break;
                    // Any other state gets the same continue and cancel menu as READY.
                    default:
                        items = new DialogItem[]{
                                DownloadMenuItems.createContinueItem(DownloadTaskAdapter.this.context),
                                DownloadMenuItems.createCancelItem(DownloadTaskAdapter.this.context)
                        };
                        break;
                }
                UiHelper.showListDialog(
                        DownloadTaskAdapter.this.context,
                        items,
                        fileName,
                        new DialogItem.ItemClickListener() {
                            @Override
                            public void onItemClick(DialogItem dialogItem, int position) {
                                listener.onTaskMenuClicked(data, dialogItem);
                            }
                        }
                );
            }
        });
    }

    /**
     * Looks up the row's child views once per inflated view so that binding only sets values.
     */
    static final class ViewHolder {
        private View rootView;

        private CheckImageView favoriteView;
        private TextView titleView;
        private ProgressBar progressBar;
        private TextView progressTextView;
        private View menuView;

        private ViewHolder(ViewGroup rootView) {
            this.rootView = rootView;
            this.favoriteView = (CheckImageView) rootView.findViewById(R.id.favorite_view);
            this.titleView = (TextView) rootView.findViewById(R.id.textview_download_item_filename);
            this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_download_item);
            this.progressTextView = (TextView) rootView.findViewById(R.id.textivew_download_item_progress);
            this.menuView = rootView.findViewById(R.id.menu_view);
        }

        public View getRootView() {
            return rootView;
        }
    }

    interface TaskMenuListener {
        /**
         * 当任务菜单被点击时调用<br/>
         * <em>注:dialogItem.getId()代表点击的菜单项。如3为打开<br/>菜单ID参考值 {@link DialogItem}</em>
         *
         * @param data 任务信息包装类
         * @param item 菜单参数
         */
        void onTaskMenuClicked(final DownloadTaskData data, DialogItem item);}
}
