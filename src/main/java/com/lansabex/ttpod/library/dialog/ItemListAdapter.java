/*
 * Adapts a list of DialogItem subtypes to rows that show an icon, a title and an optional
 * subtitle. A null list is treated as empty for counting and lookups. Each row view caches its
 * child views in an ItemViewHolder tag, so recycled rows skip findViewById.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

import java.util.List;

public final class ItemListAdapter<M extends DialogItem> extends BaseAdapter {
    private Context                      context;
    private List<M> items;

    public ItemListAdapter(Context context, List<M> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    public final M getItemAt(int index) {
        // Returns null when the list is null. Otherwise List.get decides, so an out-of-range index
        // throws.
        return items == null ? null : (M) items.get(index);
    }

    @Override
    public final Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as its id, so ids stay stable only while the list order does
        // not change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh inflation builds a holder. A recycled convertView already carries one in
        // its tag from an earlier call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_user_defined_cu, null);
            convertView.setTag(new ItemViewHolder(
                    (ImageView) convertView.findViewById(R.id.item_icon),
                    (TextView) convertView.findViewById(R.id.dialog_main_text),
                    (TextView) convertView.findViewById(R.id.dialog_sub_text)));
        }
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        final M item;
        if (items != null) {
            item = items.get(position);
            holder.getTitleView().setText(item.getTitle());
            // Visibility is set in both branches because a recycled row may still hold the state
            // of a previous item. TextUtils.isEmpty also treats a null subtitle as empty.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                holder.getSubtitleView().setVisibility(View.GONE);
            } else {
                holder.getSubtitleView().setVisibility(View.VISIBLE);
                holder.getSubtitleView().setText(item.getSubtitle());
            }
            // The icon follows the same reset rule: a null icon hides the image view, and any
            // other icon is set and shown.
            if (item.getIcon() == null) {
                holder.getIcon().setVisibility(View.GONE);
            } else {
                holder.getIcon().setVisibility(View.VISIBLE);
                holder.getIcon().setImageDrawable(item.getIcon());
            }
        }
        return convertView;
    }

    /**
     * Plain holder for one row's three child views, stored as the row view's tag.
     */
    public static final class ItemViewHolder {
        private ImageView icon;
        private TextView  titleView;
        private TextView subtitleView;

        public ItemViewHolder(ImageView icon, TextView titleView, TextView subtitleView) {
            this.icon = icon;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
        }

        public final ImageView getIcon() {
            return icon;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getSubtitleView() {
            return subtitleView;
        }
    }
}
