/*
 * Shows the user's library as a product list with pull-to-refresh, loading it through
 * NorneLiaClient when the view is created and again whenever the user swipes down. loadProducts
 * sets userLibraryObservable while a request runs and clears it when the request ends, and the
 * one-time layout listener reads that field to decide whether to show the refresh spinner. Each
 * delivered UserLibrary replaces the adapter data and installs a fresh ItemDecoration that draws a
 * KITS header above position 0, a BITS header above the library's first bit position, and a strip
 * under every item. The checkmark menu item only notifies the listener.
 */
package cc.nornelia.android.mylibrary;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Product;
import cc.nornelia.android.apiclient.models.UserLibrary;
import cc.nornelia.android.widget.futuraround.FuturaRoundTypefaceManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MyLibraryFragment extends Fragment {
    private static final String TAG = MyLibraryFragment.class.getSimpleName();

    private View noResultsView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProductRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The decoration currently installed, kept so the next load can remove it before adding its
     * replacement.
     */
    private ItemDecoration itemDecoration;

    /**
     * Non-null while a library request is in flight; both onCompleted and onError reset it to
     * null.
     */
    private Observable<UserLibrary> userLibraryObservable;
    /**
     * Kept so that onDestroyView can cancel the request before its callbacks reach released views.
     */
    private Subscription userLibrarySubscription;
    private MyLibraryFragmentListener listener;

    public interface MyLibraryFragmentListener {
        void onMyLibraryFragmentComplete();
    }

    public void setListener(MyLibraryFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches an empty argument bundle and enables the options menu so the checkmark item
     * appears.
     */
    public static MyLibraryFragment newInstance() {
        Log.v(TAG, "newInstance");
        MyLibraryFragment myLibraryFragment = new MyLibraryFragment();
        Bundle args = new Bundle();
        myLibraryFragment.setArguments(args);
        myLibraryFragment.setHasOptionsMenu(true);
        return myLibraryFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_library, container, false);

        noResultsView = view.findViewById(R.id.noResultsView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(false);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Swipe-to-refresh keeps its default enabled state until the first scroll, and after that
        // it follows whether item 0 is fully visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pull-to-refresh only when the list is scrolled to the top
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // specify an adapter
        mAdapter = new ProductRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadProducts();
            }
        });

        // Runs once, after the first layout pass. If the load started at the end of this method is
        // still running, it turns the spinner on, then removes itself so later layouts do not run
        // it again.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (userLibraryObservable != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                        removeListener();
                    }

                    // removeOnGlobalLayoutListener exists only from API 16 onward, which this
                    // annotation declares.
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    private void removeListener() {
                        swipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // The first load starts as soon as the views exist. noResultsView must already be
        // assigned, because loadProducts hides it immediately.
        loadProducts();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onNext, onCompleted and onError from using views that are about to
        // be released.
        if (userLibrarySubscription != null) userLibrarySubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_checkmark, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The checkmark saves nothing here; it only tells the listener that the screen is done.
        if (item.getItemId() == R.id.action_submit) {
            if (listener != null) {
                listener.onMyLibraryFragmentComplete();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Hides the empty-state view, starts a new request and subscribes on the main thread. Each
     * call replaces both userLibraryObservable and userLibrarySubscription.
     */
    private void loadProducts() {

        Log.v(TAG, "loadProduct: ");
        noResultsView.setVisibility(View.GONE);
        userLibraryObservable = NorneLiaClient.getInstance().getUserLibraryContentsAndProducts();
        userLibrarySubscription = userLibraryObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLibrary>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG,"loadProducts onCompleted");
                        // Clearing userLibraryObservable marks the load as finished for the layout
                        // listener.
                        unsubscribe();
                        userLibraryObservable = null;

                        swipeRefreshLayout.setRefreshing(false);
                        // The empty-state view depends on the adapter's item count, not on this
                        // response. After a null product list, the items loaded earlier decide it.
                        noResultsView.setVisibility( mAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG,"loadproducts onError " + e);
                        if (e != null) {
                            Log.e(TAG, "Exception: " + e);
                        }
                        unsubscribe();
                        userLibraryObservable = null;
                        swipeRefreshLayout.setRefreshing(false);
                        // Data already in the adapter stays visible after a failure, and the
                        // empty-state view appears only if nothing had been loaded before.
                        noResultsView.setVisibility( mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                        // The message is built by string concatenation, so a throwable without a
                        // message shows as "Error null". The Continue action's handler is empty,
                        // so tapping it only dismisses the snackbar.
                        Snackbar.make(mRecyclerView, "Error " + e.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                                .setAction("Continue", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }

                    @Override
                    public void onNext(UserLibrary userLibrary) {
                        // A null product list leaves the adapter, the decoration and the scroll
                        // position untouched.
                        List<Product> products = userLibrary.getProducts();
                        if (products != null) {
                            int bitsHeaderPosition = userLibrary.getFirstBitPosition();
                            //Customize the header decoration depending on the sections in the product list array
                            if (itemDecoration != null) {
                                // RecyclerView keeps every decoration added to it, so skipping
                                // this removal would draw the headers and strips more than once.
                                mRecyclerView.removeItemDecoration(itemDecoration);
                            }
                            // KITS always labels position 0, and BITS labels the position from
                            // getFirstBitPosition. If both are equal, the KITS branch wins when
                            // drawing.
                            itemDecoration = new ItemDecoration(0,bitsHeaderPosition);
                            mRecyclerView.addItemDecoration(itemDecoration);
                            mAdapter.setUserLibrary(userLibrary);
                            mAdapter.reload();
                            // Jumps back to the top after the data change, so the list starts at
                            // the KITS header.
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * Paints section headers and item strips over the list, and reserves matching space through
     * item offsets so the painted areas fall into gaps instead of covering item content. All pixel
     * sizes come from dimension resources read once in the constructor.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private final Rect space;
        private final int headerHeight;
        private final int textBottomMargin;
        private final int textLeftMargin;
        private final int kitsHeaderPosition;
        private final int bitsHeaderPosition;

        private final Paint paint;
        private final Paint textPaint;

        public ItemDecoration(int kitsHeaderPosition, int bitsHeaderPosition) {
            int cellDecorationSidePadding = getActivity().getResources().getDimensionPixelSize(R.dimen.product_cell_side_padding);
            int cellDecorationBottomPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.product_cell_spacing);
            // Only the side and bottom values matter. Left and right inset the strip, and height()
            // equals the bottom padding because top is 0. For example, side 16 and spacing 8 give
            // a strip 8 pixels high and 16 pixels in from each edge.
            space = new Rect(cellDecorationSidePadding,0,cellDecorationSidePadding,cellDecorationBottomPadding) ;
            headerHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.product_cell_header_height);
            textBottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.product_cell_header_text_bottommargin);
            textLeftMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.product_cell_header_text_leftmargin);
            this.kitsHeaderPosition = kitsHeaderPosition;
            this.bitsHeaderPosition = bitsHeaderPosition;
            paint = new Paint();

            int color = getResources().getColor(R.color.nornelia_extra_light_gray);
            paint.setColor(color);

            textPaint = new Paint();
            int headerTextSize = getActivity().getResources().getDimensionPixelSize(R.dimen.product_cell_header_textsize);
            textPaint.setTextSize(headerTextSize);
            textPaint.setColor(getResources().getColor(R.color.nornelia_light_gray));
            Typeface typeface = FuturaRoundTypefaceManager.obtainTypeface(getContext(), Typeface.BOLD);
            textPaint.setTypeface(typeface);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // save and restore bracket the drawing, so the canvas state handed back to
            // RecyclerView is unchanged.
            c.save();
            LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
            // Only attached children are visited, so only items currently laid out get strips or
            // headers.
            for (int i=0;i<lm.getChildCount(); i++)
            {
                View child=lm.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // child bounds including margins
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int width = child.getWidth();
                // The strip sits directly below each child, filling the space.height() gap that
                // getItemOffsets reserves above the next item.
                c.drawRect(space.left, bottom, width - space.right, bottom + space.height(), paint);

                final int childPosition = parent.getChildAdapterPosition(child);
                // A header row gets a full-width band headerHeight tall directly above the child,
                // inside the offset reserved for it. With top at 200 and headerHeight 48, the band
                // spans 152 to 200 and the label baseline sits textBottomMargin above 200.
                if (childPosition == kitsHeaderPosition) {
                    c.drawRect(0, top - headerHeight, width, top, paint);
                    c.drawText("KITS", space.left + textLeftMargin, top - textBottomMargin, textPaint);
                }
                else if (childPosition == bitsHeaderPosition) {
                    c.drawRect(0, top - headerHeight, width, top, paint);
                    c.drawText("BITS", space.left + textLeftMargin, top - textBottomMargin, textPaint);
                }
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            final int viewPosition = parent.getChildAdapterPosition(view);
            if (viewPosition == kitsHeaderPosition || viewPosition == bitsHeaderPosition) {
                outRect.top = headerHeight;
            } else if (viewPosition != 0) {
                outRect.top = space.height();
            }
        }
  }
}
