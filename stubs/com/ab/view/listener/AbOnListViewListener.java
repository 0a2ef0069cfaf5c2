// Stand-in for AndBase's list listener (com.ab.view.listener.AbOnListViewListener), written for this app.
package com.ab.view.listener;

/**
 * Told by an AbPullListView when the user pulled its header down far enough (refresh) or asked
 * for the next page at its footer (load more).
 */
public interface AbOnListViewListener {
	public void onRefresh();
	public void onLoadMore();
}
