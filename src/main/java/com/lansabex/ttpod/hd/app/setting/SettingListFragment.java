/*
 * Base for settings screens shown as a list of prebuilt row views. initContentView inflates the
 * list layout and clears the row list. It then lets the subclass add rows through
 * initListItemViews and addSettingListItem, and binds an adapter that serves those same view
 * objects. setItemLayoutTitle builds each row from one of three item layouts. The title helpers
 * use getView, so they only work after the content view exists, as in onViewCreated.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingListFragment extends SettingFragment {

    protected enum ItemType {
        CHECKBOX, BUTTON, TEXT_BUTTON
    }
    
    /**
     * Rows in display order, read directly by ItemAdapter and returned as-is by
     * getOtherSettingViews.
     */
    private List<View> mOtherSettingViews = new ArrayList<View>();
    
    public abstract void initListItemViews();
    
    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.setting_list, container, false);
        // Cleared before the subclass adds rows, so building the view again does not append a
        // second copy of every row.
        mOtherSettingViews.clear();
        initListItemViews();
        final ListView listview = (ListView) view.findViewById(R.id.setting_list_view);
        listview.setAdapter(new ItemAdapter());
        return view;
    }
    
    public void setSettingTitle(int titleId) {
        ((TextView) getView().findViewById(R.id.setting_list_content_title)).setText(titleId);
    }
    
    public void setSettingTitle(String title) {
        ((TextView) getView().findViewById(R.id.setting_list_content_title)).setText(title);
    }
    
    /**
     * Hides the title and zeroes the root's padding so the list starts at the root's edges.
     */
    public void setSettingWithoutTitle() {
        ((TextView) getView().findViewById(R.id.setting_list_content_title))
        .setVisibility(View.GONE);
        ((ViewGroup) getView().findViewById(R.id.setting_list_root))
        .setPadding(0, 0, 0, 0);
    }
    
    public void addSettingListItem(View view) {
        mOtherSettingViews.add(view);
    }
    
    public View setItemLayoutTitle(ItemType type, int titleId) {
        View view = null;
        TextView tv = null;
        if (type == ItemType.CHECKBOX) {
            // Inflated with no parent, so the item's root layout params are not resolved here; the
            // ListView supplies params when it adds the row.
            view = getLayoutInflater(null).inflate(R.layout.setting_list_item_type_checkbox, null, false);
            tv = (TextView) view.findViewById(R.id.setting_list_item_checkbox_title);
        } else if (type == ItemType.BUTTON) {
            view = getLayoutInflater(null).inflate(R.layout.setting_list_item_button, null, false);
            tv = (TextView) view.findViewById(R.id.setting_list_item_button_title);
        } else if (type == ItemType.TEXT_BUTTON) {
            view = getLayoutInflater(null).inflate(R.layout.setting_list_item_type_text_button, null, false);
            tv = (TextView) view.findViewById(R.id.setting_list_item_text_button_title);
        }
        tv.setText(titleId);
        return view;
    }

    public List<View> getOtherSettingViews() {
        return mOtherSettingViews;
    }
    
    public final class ItemAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return mOtherSettingViews.size();
        }

        @Override
        public final Object getItem(int position) {
            return mOtherSettingViews.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is the row view's own id, so rows never given one all report View.NO_ID (-1).
            return mOtherSettingViews.get(position).getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // The stored row for position is always returned; any offered convertView is ignored.
            return mOtherSettingViews.get(position);
        }
    }

}
