package com.evvomex.listeners;

import android.widget.AbsListView;
import android.widget.GridView;

import com.evvomex.logger.Log;

/**
 * Calls onLoadMore once the grid nears its end, then waits until the item count grows before it
 * can fire again.
 */
public abstract class CustomScrollListenerGridView implements AbsListView.OnScrollListener {
	
	public static String TAG = CustomScrollListenerGridView.class.getSimpleName();
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 10;

	// The total number of items in the dataset after the last load
	private int previousTotal = 0;

	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;

	/**
	 * Only stored and returned here; this class never reads it itself.
	 */
	private boolean loadingList;
	
	private GridView gridView;

	public CustomScrollListenerGridView(GridView listView) {
		this.gridView = listView;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Let's do something once we reach the end of the list.

		int childCount = view.getChildCount();
		// Counts come from the grid given to the constructor, not from the callback arguments.
		int gridItemCount = gridView.getCount();
		int firstVisiblePosition = gridView.getFirstVisiblePosition();

		Log.d(TAG, "totalItemCount: " + gridItemCount);
		Log.d(TAG, "previousTotal: " + previousTotal);
		
		// If it’s still loading, we check to see if the new total count is
		// greater than the previous total count. If it isn't, then the list
		// isn't done loading the next page. If it has finished, we store the
		// new total and set our loading variable back to false.
		if (loading && (gridItemCount > previousTotal)) {
			loading = false;
			previousTotal = gridItemCount;
		}

		// Now, if we aren't loading, we need to check to see if we've breached
		// our visibleThreshold. If we have then we need to load more items.
		// We do this by checking whether the items not on screen are within
		// visibleThreshold of the first visible position.
		if (!loading && (gridItemCount - childCount) <= (firstVisiblePosition + visibleThreshold)) {
			onLoadMore();
			
			// We've started to load more items, so we need to toggle the flag.
			loading = true;
		}
	}

	protected abstract void onLoadMore();

	/**
	 * Only the count is cleared; if loading is still true, the next growth in items clears it.
	 */
	public void reset() {
		previousTotal = 0;
	}

	public void setLoadingList(boolean b) {
		loadingList = b;
	}
	
	public boolean isLoadingList(){
		return loadingList;
	}
	
	
}
