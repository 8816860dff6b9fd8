/*
 * Backs a list of Media rows. The items live in one DataList that is changed only on the main
 * thread, and each row is inflated once from common_list_item and then bound by
 * MediaListHelper.bindItem with the playing media and the supportAction flags. Data changes do not
 * notify on their own: callers change the list and then call notifyDataSetChanged, which also runs
 * the subclass hook onContentChanged. setPlayingMedia is the only method that notifies by itself.
 */
package com.lansabex.ttpod.hd.app.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.app.common.util.MediaListHelper;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;

/**
 * List adapter for Media rows. Each row is bound with the current media and the supportAction
 * flags.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    /**
     * Passed to every bind so that the row holding this media can be marked; it stays null until
     * setPlayingMedia is called.
     */
    private Media currentMedia;

    /**
     * Handed unchanged to bindItem for each row.
     */
    private MediaListHelper.MediaActionListener viewConfig;

    // 如果要支持某种操作，请在Bundle中填入EXTRA_SUPPORT_ACTION
    private final int supportAction;

    /**
     * Notifies so every row is rebound against the new current media.
     */
    public final void setPlayingMedia(Media currentMedia) {
        this.currentMedia = currentMedia;
        notifyDataSetChanged();
    }

    /**
     * Created once and never replaced; clearData and addDataList change it in place, so a list
     * returned by getDataList stays the adapter's list.
     */
    private DataList<Media> items = new DataArrayList<Media>();

    /**
     * A missing bundle or a missing key leaves supportAction at 0.
     */
    public BaseListAdapter(Bundle args) {
        if(args!=null) {
            supportAction = args.getInt("EXTRA_SUPPORT_ACTION");
        } else supportAction = 0;
    }

    public final void addDataList(DataList<Media> newdata) {
        // Items are read by getView on the main thread, so changes are only accepted there. Any
        // other thread throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("should addDataList in UI thread");
        }
        // A null list appends nothing. addDataList does not notify, so the caller must call
        // notifyDataSetChanged.
        if (newdata != null) {
            this.items.addAll(newdata);
        }
    }

    /**
     * Like addDataList, this does not notify observers.
     */
    public final void clearData() {
    	this.items.clear();
    }

    /**
     * Replaces the list with dataList; like addDataList, this does not notify observers.
     */
    public final void setDataList(DataList<Media> dataList) {
        // Because the list is cleared first, setDataList(null) leaves it empty, since addDataList
        // appends nothing for null.
        clearData();
        addDataList(dataList);
    }

    /**
     * Returns the live list, so changes made through it show after the next notify.
     */
    public final DataList<Media> getDataList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    /**
     * Reads straight from items with no bounds check, so position must be below getCount.
     */
    private Media getMedia(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the media's own id, so the id follows the item rather than its position in the
        // list.
        return getMedia(position).getId();
    }

    @Override
    public void notifyDataSetInvalidated() {
    	super.notifyDataSetInvalidated();
        // Both notify methods call onDataChanged after the observers have been told.
        onContentChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        onContentChanged();
    }

    /**
     * 数据更新时回调函数，用于子类增加继承的需求.
     */
    protected abstract void onContentChanged();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            // Inflates through the application's service instead of the parent's context, so the
            // row is inflated with the application's theme rather than the activity's.
            LayoutInflater inflater = (LayoutInflater) TTPodApplication.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list adds the row itself; passing parent still
            // lets the row's layout params be worked out.
            convertView = inflater.inflate(R.layout.common_list_item, parent, false);
            // The cast requires the list's context to be an Activity. The holder is created once
            // per inflated view and reused when the view is recycled.
            convertView.setTag(new MediaListHelper.ItemViewHolder(convertView, (Activity) parent.getContext()));
        }

        // Every row reaching here was inflated by this method, so its tag is an ItemViewHolder.
        MediaListHelper.ItemViewHolder holder = (MediaListHelper.ItemViewHolder) convertView.getTag();
        // Binding runs on every call, for new and recycled rows alike, because a recycled row
        // still shows the item it held before.
        MediaListHelper.bindItem(holder, getMedia(position), currentMedia, position, supportAction, viewConfig);
        return convertView;
    }
}
