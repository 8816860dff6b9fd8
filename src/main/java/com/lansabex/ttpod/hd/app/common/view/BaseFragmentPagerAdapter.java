/*
 * Serves a pager from an array of PageItem entries that createItems builds on first use and that
 * is then cached; each page's fragment is made fresh by class name with the item's arguments.
 * Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged drops and
 * rebuilds all pages, which lets replaceItem swap the first page's fragment class. Titles are
 * resolved from string resources only when asked for.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 页面适配器：each page a fragment class with its title and arguments, as createItems() lists
 * them.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * One page: the fragment class, the title string (0 for none) and the arguments.
     */
    public static final class PageItem {
        /**
         * Instantiated by name, so the class needs a public no-argument constructor.
         */
        private final Class<? extends Fragment> fragmentClass;
        /**
         * 0 stands for no title, and getPageTitle then returns null.
         */
        private final int titleResId;
        /**
         * May be null; it is passed to each new fragment as its arguments.
         */
        private final Bundle args;

        public PageItem(Class<? extends Fragment> fragmentClass, int titleResId) {
            this(fragmentClass, titleResId, null);
        }

        public PageItem(Class<? extends Fragment> fragmentClass, int titleResId, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.titleResId = titleResId;
            this.args = args;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }
    }

    private final Context context;
    private PageItem[] items;

    public BaseFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /** Called once, after construction, so that subclasses may list pages from their fields. */
    protected abstract PageItem[] createItems();

    public final Context getContext() {
        return context;
    }

    private PageItem[] items() {
        if (items == null) {
            items = createItems();
        }
        return items;
    }

    public final PageItem getFirstItem() {
        // Throws if createItems returned an empty array.
        return items()[0];
    }

    /** Puts item in place of the first page and rebuilds the pages. */
    public final void replaceItem(PageItem item) {
        // Writes into the cached array, so the change lasts for later getItem calls; no new array
        // is built.
        items()[0] = item;
        notifyDataSetChanged();
    }

    @Override
    public final Fragment getItem(int position) {
        PageItem item = items()[position];
        // Makes a new fragment on each call; FragmentStatePagerAdapter saves and restores each
        // position's state around this.
        return Fragment.instantiate(context, item.fragmentClass.getName(), item.args);
    }

    @Override
    public final int getCount() {
        return items().length;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Every page counts as changed, so after replaceItem the old first fragment is removed and
        // getItem is called for it again.
        return POSITION_NONE;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        int title = items()[position].titleResId;
        return title == 0 ? null : context.getString(title);
    }
}
