/*
 * Tells a subclass when a list laid out by a LinearLayoutManager has scrolled near its end and the
 * next page should be fetched. On each scroll event the listener first clears the loading flag if
 * the item count has grown past previousTotal. It then fires onLoadMore with the incremented page
 * when no load is pending and the last item is within visibleThreshold. After a load fires, no
 * other load fires until the count grows again.
 */
package cc.nornelia.android.widget.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Handy scroll listener that will let you know when you need to load more content
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private int previousTotal = 0;
    /**
     * Starts true, so nothing fires until the first items arrive and push the count past
     * previousTotal.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * Lets the owner restart paging. For example, reset(1, 0, true) waits for the first batch and
     * then counts pages from 2.
     */
    public void reset(int current_page, int previousTotal, boolean loading) {
        this.current_page = current_page;
        this.previousTotal = previousTotal;
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 50 items, 8 children on screen and the first visible item at 38 give 50 - 8 =
        // 42 <= 38 + 5 = 43, so page loading starts.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
