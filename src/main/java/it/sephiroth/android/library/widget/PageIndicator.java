/*
 * Callbacks through which a pager reports its selected page and page count.
 */
package it.sephiroth.android.library.widget;

public interface PageIndicator    {
	void onPageSelected(int page);
	void onPageCountChanged(int pages);
}
