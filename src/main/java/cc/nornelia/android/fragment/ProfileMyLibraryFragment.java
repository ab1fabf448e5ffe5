/*
 * Shows the user's product library as a searchable list grouped into kit and bit sections, and
 * lets the user change how many of each product they own. On start it loads the library through
 * NorneLiaClient, keeps it in the userLibrary field and installs a chain of three adapters:
 * product rows, wrapped by kit/bit section headers, wrapped by one fixed header section. Text
 * typed in the SearchView is raised into an event source and debounced by 500 ms, and each settled
 * query rebuilds that chain from the stored library. Row holders pass checkbox taps and typed
 * counts back through ProductItem.updateQuantity, which sends the update and, on success, replaces
 * the stored library. The loader and search-event subscriptions begin in onStart, and onStop
 * releases all four subscriptions.
 */
package cc.nornelia.android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Product;
import cc.nornelia.android.apiclient.models.UserLibrary;
import cc.nornelia.android.ui.holders.ProductTypeSectionViewHolder;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.utils.EventObservable;
import cc.nornelia.android.utils.Preferences;
import cc.nornelia.android.widget.futuraround.FuturaRoundEditText;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;
import cc.nornelia.android.widget.recyclerview.ExtendedRecyclerView;
import cc.nornelia.android.widget.recyclerview.HidingScrollListener;
import cc.nornelia.android.widget.recyclerview.RecyclerViewAdapter;
import cc.nornelia.android.widget.recyclerview.Section;
import cc.nornelia.android.widget.recyclerview.SectionViewHolderFacade;
import cc.nornelia.android.widget.recyclerview.SectionedGridRecyclerViewAdapter;
import cc.nornelia.android.widget.recyclerview.SimpleDividerItemDecoration;
import cc.nornelia.android.widget.recyclerview.ViewHolderFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fragment is not imported, so it is the class of that name in this package; showProgressSnackBar,
 * used below, is inherited from it.
 */
public class ProfileMyLibraryFragment extends Fragment {

    private static final String TAG = ProfileMyLibraryFragment.class.getSimpleName();

    /**
     * Links the SearchView callbacks to Rx: each submit and each text change is raised here, and
     * subscribeProductsEventLoader debounces what it emits. It lives as long as the fragment, so
     * the listener set in setupSearch keeps raising into it across stop and start.
     */
    private final EventObservable<String> searchQueryEventSource = EventObservable.create();

    private SwipeRefreshLayout swipeRefreshLayout;
    private ExtendedRecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Each handle is kept so the matching unsubscribe method can cancel it; each unsubscribe
     * method also nulls the field, so a second call does nothing.
     */
    private Subscription productsSubscription;
    private Subscription productsEventSubscription;
    private Subscription productsSearchSubscription;
    private Subscription productQuantitySubscription;

    /**
     * Latest library from the server, null until the first load emits. getProductItems reads it
     * for every rebuild, and subscribeProductQuantityLoader does nothing while it is null. It is
     * written in the loader's map step and in the quantity update's onCompleted.
     */
    private UserLibrary userLibrary;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_my_library, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (ExtendedRecyclerView)view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        searchView = (SearchView)view.findViewById(R.id.search_view);

        // Both setup methods capture searchView and swipeRefreshLayout in listeners, so the three
        // lookups above must run first.
        setupRecyclerView();
        setupSearch();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The result of findItem is used without a null check, so the host's menu must contain
        // action_submit.
        menu.findItem(R.id.action_submit).setVisible(true);
    }

    private void setupRecyclerView() {
        // A grid with a span count of 1 lays rows out like a vertical list; GridLayoutManager
        // extends LinearLayoutManager, which is what lets the scroll listener below cast it.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layout = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Pull-to-refresh is enabled only while the first item is fully visible, so a
                // downward drag further down the list scrolls instead of starting a reload.
                if (layout.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Slides the search box up by its own height, accelerating, so it leaves the top
                // edge; onShow brings it back to offset 0 with deceleration. ViewPropertyAnimator
                // starts these without an explicit start().
                searchView.animate()
                        .translationY(-searchView.getHeight())
                        .setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                searchView.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2));
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the library and clears the box without submitting. If the box held text,
                // onQueryTextChange still fires with an empty string, so after the debounce a
                // search rebuild with an empty query also runs against whichever library is stored
                // by then.
                subscribeProductsLoader();
                searchView.setQuery("", false);
            }
        });
    }

    private void setupSearch() {
        // search_src_text is the id of the text field inside the appcompat SearchView; when it is
        // not found, the colours are left as they are.
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        if (editText != null) {
            editText.setTextColor(Color.BLACK);
            editText.setHintTextColor(Color.BLACK);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit and every keystroke both raise the query, and the debounce downstream
                // collapses them, so typing and then submitting within 500 ms gives one rebuild.
                // Returning true tells SearchView the query is handled, so it skips its default
                // search action.
                searchQueryEventSource.raise(s);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchQueryEventSource.raise(s);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loader is started before search events are listened to. A query that settles before
        // the load finishes is built from the previous library, or from none; with no library
        // getProductItems returns an empty list, and the search subscriber then installs a null
        // adapter.
        subscribeProductsLoader();
        subscribeProductsEventLoader();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases every subscription, so no callback touches these views after the fragment
        // stops.
        unsubscribeProductsLoader();
        unsubscribeProductsEventLoader();
        unsubscribeProductsSearchLoader();
        unsubscribeProductQuantityLoader();
    }

    /**
     * Subscribe to load user library products adapter
     */
    private void subscribeProductsLoader() {
        // Posting queues the spinner change on the view's message queue, so it runs after the
        // current callback, including the first call from onStart.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Cancels any load still in flight, so during a pull-to-refresh only the newest request
        // can deliver an adapter.
        unsubscribeProductsLoader();
        productsSubscription = NorneLiaClient.getInstance()
                .getUserLibraryContentsAndProducts()
                .map(new Func1<UserLibrary, RecyclerViewAdapter>() {
                    @Override
                    public RecyclerViewAdapter call(UserLibrary userLibrary) {
                        // The library is stored before the rows are built from it, because
                        // getProductItems reads the field rather than this parameter. An empty
                        // product list leaves the adapter null, and onCompleted then sets a null
                        // adapter, which empties the list. Example: [KitA, KitB, Bit1] gives three
                        // product rows, section headers at 0 and 2, and one outer header at 0.
                        RecyclerViewAdapter adapter = null;
                        ProfileMyLibraryFragment.this.userLibrary = userLibrary;
                        List<ProductItem> productItems = getProductItems(null);
                        if (productItems.size() != 0) {
                            RecyclerViewAdapter<ProductItemViewHolder, ProductItem> productAdapter = getProductAdapter(productItems);
                            SectionedGridRecyclerViewAdapter sectionedAdapter = getSectionAdapter(productAdapter);
                            adapter = getSearchAdapter(sectionedAdapter);
                        }
                        return adapter;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        swipeRefreshLayout.setRefreshing(false);
                        unsubscribeProductsLoader();
                    }
                })
                .subscribe(new Subscriber<RecyclerViewAdapter>() {

                    // Holds the last emitted adapter; it is installed only in onCompleted, so an
                    // error keeps the adapter that was already shown.
                    private RecyclerViewAdapter adapter;

                    @Override
                    public void onCompleted() {
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Getting products error", e);
                        // The list keeps its previous adapter; only the snackbar reports the
                        // failure.
                        showProgressSnackBar(null, R.string.error_getting_app_products, null, R.drawable.ic_error, false);
                    }

                    @Override
                    public void onNext(RecyclerViewAdapter recyclerViewAdapter) {
                        adapter = recyclerViewAdapter;
                    }
                });
    }

    /**
     * Unsubscribe from load user library products adapter
     */
    private void unsubscribeProductsLoader() {
        if (productsSubscription != null) {
            productsSubscription.unsubscribe();
            productsSubscription = null;
        }
    }

    /**
     * Subscribe to search box events
     */
    private void subscribeProductsEventLoader() {
        // A query is forwarded only after 500 ms with no newer one, and it is emitted on the main
        // thread. Typing "k", "ki" and "kit" within 500 ms gives a single search for "kit".
        productsEventSubscription = searchQueryEventSource
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        subscribeProductsSearchLoader(s);
                    }
                });
    }

    /**
     * Unsubscribe from search box events
     */
    private void unsubscribeProductsEventLoader() {
        if (productsEventSubscription != null) {
            productsEventSubscription.unsubscribe();
            productsEventSubscription = null;
        }
    }

    /**
     * Subscribe to create search result adapter
     * @param query Query string used to filter products
     */
    private void subscribeProductsSearchLoader(final String query) {
        // Cancels the previous rebuild, so the adapter for an older query cannot be installed
        // after a newer one.
        unsubscribeProductsSearchLoader();
        // No subscribeOn is applied, so this body runs synchronously during subscribe on the
        // thread that delivers the debounced query, the main thread; observeOn then hands the
        // result to a later main-thread turn.
        productsSearchSubscription = Observable.create(new Observable.OnSubscribe<RecyclerViewAdapter>() {
            @Override
            public void call(Subscriber<? super RecyclerViewAdapter> subscriber) {
                try {
                    // Skips building when the subscription was already cancelled.
                    if (!subscriber.isUnsubscribed()) {
                        RecyclerViewAdapter adapter = null;
                        List<ProductItem> productItems = getProductItems(query);
                        // When nothing matches, no adapter is emitted but onCompleted still is, so
                        // the subscriber installs null and the list shows empty. Any exception
                        // thrown while building is passed to onError instead of propagating.
                        if (productItems.size() != 0) {
                            RecyclerViewAdapter<ProductItemViewHolder, ProductItem> productAdapter = getProductAdapter(productItems);
                            SectionedGridRecyclerViewAdapter sectionedAdapter = getSectionAdapter(productAdapter);
                            adapter = getSearchAdapter(sectionedAdapter);
                            subscriber.onNext(adapter);
                        }
                        subscriber.onCompleted();
                    }
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .finallyDo(new Action0() {
            @Override
            public void call() {
                unsubscribeProductsSearchLoader();
            }
        })
        .subscribe(new Subscriber<RecyclerViewAdapter>() {

            private RecyclerViewAdapter adapter;

            @Override
            public void onCompleted() {
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Getting products error", e);
                showProgressSnackBar(null, R.string.error_getting_app_products, null, R.drawable.ic_error, false);
            }

            @Override
            public void onNext(RecyclerViewAdapter recyclerViewAdapter) {
                adapter = recyclerViewAdapter;
            }
        });
    }

    /**
     * Unsubscribe from create search result adapter
     */
    private void unsubscribeProductsSearchLoader() {
        if (productsSearchSubscription != null) {
            productsSearchSubscription.unsubscribe();
            productsSearchSubscription = null;
        }
    }

    /**
     * Subscribe to update a product quantity
     * @param quantity Quantity to update product with
     * @param product Product model to be updated
     */
    private void subscribeProductQuantityLoader(int quantity, final Product product) {
        // Nothing is sent before a library has loaded, or when the requested quantity equals the
        // stored one, so entering the current number again makes no request.
        if (userLibrary != null) {
            int currentQuantity = userLibrary.getQuantityOfProduct(product);
            if (currentQuantity != quantity) {
                String updatedMessage;
                // Picks the message from the old and new counts. From 0 to 2 gives product_added;
                // from 3 to 5, or from 5 to 3, gives product_updated with the new count; from 2 to
                // 0 gives product_removed. Any request at or below 0 that is lower than the
                // current count is a removal.
                if (quantity > currentQuantity) {
                    if (currentQuantity <= 0) {
                        updatedMessage = getString(R.string.product_added, product.getName());
                    } else {
                        updatedMessage = getString(R.string.product_updated, product.getName(), quantity);
                    }
                } else {
                    if (quantity <= 0) {
                        updatedMessage = getString(R.string.product_removed, product.getName());
                    } else {
                        updatedMessage = getString(R.string.product_updated, product.getName(), quantity);
                    }
                }
                // Changing the quantity of variant 335 turns the tutorial on
                if (product.getVariantId() == UserLibrary.PRODUCT_ID_GGK2) {
                    Preferences.setShowTutorial(true);
                }

                // Copied into a final local so the anonymous subscriber can read it.
                final String finalUpdatedMessage = updatedMessage;
                productQuantitySubscription = NorneLiaClient.getInstance()
                        .updateUserLibraryProduct(userLibrary, quantity, product)
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(new Action0() {
                            @Override
                            public void call() {
                                unsubscribeProductQuantityLoader();
                            }
                        })
                        .subscribe(new Subscriber<UserLibrary>() {
                            // Shadows the fragment's field: the emitted library is held here and
                            // copied to the fragment only in onCompleted, so an error leaves the
                            // previous library stored. The list itself is not rebuilt; the rows
                            // keep the counts the holder has already set.
                            private UserLibrary userLibrary;

                            @Override
                            public void onCompleted() {
                                ProfileMyLibraryFragment.this.userLibrary = userLibrary;
                                showProgressSnackBar(null, finalUpdatedMessage, null, R.drawable.ic_loading, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "Updating product error", e);
                                // On failure the stored library is unchanged, while the row still
                                // shows the count and checkbox state the holder set before
                                // calling.
                                showProgressSnackBar(null, getString(R.string.error_update_product, product.getName()), null, R.drawable.ic_error, false);
                            }

                            @Override
                            public void onNext(UserLibrary userLibrary) {
                                this.userLibrary = userLibrary;
                            }
                        });
            }
        }
    }

    /**
     * Unsubscribe from updating product quantity
     */
    private void unsubscribeProductQuantityLoader() {
        if (productQuantitySubscription != null) {
            productQuantitySubscription.unsubscribe();
            productQuantitySubscription = null;
        }
    }

    /**
     * Create the product adapter
     * @param productItems Product items
     * @return Product Recycler Adapter
     */
    private RecyclerViewAdapter<ProductItemViewHolder,ProductItem> getProductAdapter(List<ProductItem> productItems) {
        RecyclerViewAdapter<ProductItemViewHolder,ProductItem> productAdapter = new RecyclerViewAdapter<>(ProductItemViewHolder.class, getContext());
        productAdapter.setItems(productItems);
        return productAdapter;
    }

    /**
     * Create section recycler adapter
     * @param productAdapter Wrapping product recycler adapter
     * @return Sectioned Bit Recycler Adapter
     */
    private SectionedGridRecyclerViewAdapter<ProductTypeSectionViewHolder, ProductTypeSectionViewHolder.ProductTypeSection> getSectionAdapter(RecyclerViewAdapter<ProductItemViewHolder,ProductItem> productAdapter) {
        SectionedGridRecyclerViewAdapter<ProductTypeSectionViewHolder, ProductTypeSectionViewHolder.ProductTypeSection> sectionAdapter = new SectionedGridRecyclerViewAdapter<>(ProductTypeSectionViewHolder.class,
                recyclerView, productAdapter, getContext());
        // Index of the first bit item, or -1 when there is none. Only one kits header at 0 and one
        // bits header at that index are created, so the headers group the rows correctly only when
        // getProducts returns kits before bits. Example: [KitA, KitB, Bit1, Bit2] gives sections
        // (0, kits) and (2, bits); a list with no bits gets only the kits section.
        int bitSectionPosition = -1;
        if (productAdapter.getItems() != null) {
            for (int i = 0; i < productAdapter.getItems().size(); i++) {
                ProductItem productItem = productAdapter.getItems().get(i);
                if (productItem.getType() == ProductItem.BIT_TYPE) {
                    bitSectionPosition = i;
                    break;
                }
            }
        }
        List<ProductTypeSectionViewHolder.ProductTypeSection> productSections = new ArrayList<>();
        productSections.add(new ProductTypeSectionViewHolder.ProductTypeSection(0, R.string.kits_section_title));
        if (bitSectionPosition >= 0) {
            productSections.add(new ProductTypeSectionViewHolder.ProductTypeSection(bitSectionPosition, R.string.bits_section_title));
        }
        sectionAdapter.setSections(productSections.toArray(new ProductTypeSectionViewHolder.ProductTypeSection[productSections.size()]));
        return sectionAdapter;
    }

    /**
     * Create the wrapping recycler adapter
     * @param sectionAdapterOrProductAdapter Recycler adapter to be wrapped
     * @return Sectioned Adapter
     */
    private SectionedGridRecyclerViewAdapter<SearchSectionViewHolder, Section> getSearchAdapter(SectionedGridRecyclerViewAdapter sectionAdapterOrProductAdapter) {
        // Wraps the sectioned adapter in one more single-section adapter whose header, at position
        // 0, inflates view_holder_search and binds no data.
        SectionedGridRecyclerViewAdapter<SearchSectionViewHolder, Section> searchAdapter = new SectionedGridRecyclerViewAdapter<>(SearchSectionViewHolder.class,
                recyclerView, sectionAdapterOrProductAdapter, getContext());
        searchAdapter.setSections(new Section[]{ new Section(0) });
        return searchAdapter;
    }

    /**
     * Create the list of products from the user library
     * @param query Search query
     * @return Product items
     */
    private List<ProductItem> getProductItems(String query) {
        // Starts empty, so callers get an empty list rather than null when no library is loaded or
        // getProducts returns null.
        List<ProductItem> productItems = new ArrayList<>();
        if (userLibrary != null) {
            List<Product> products = userLibrary.getProducts(query);
            if (products != null) {
                ProductItem productItem;
                int quantity;
                String description;
                for(Product product : products) {
                    quantity = userLibrary.getQuantityOfProduct(product);
                    // A kit is described by the number of its bit variant ids through
                    // models_accessories. Other products carry HTML descriptions, which
                    // Html.fromHtml reduces to plain text.
                    if (product.isKit()) {
                        description = getString(R.string.models_accessories, product.getBitVariantIds().size());
                    } else {
                        description = Html.fromHtml(product.getDescription()).toString();
                    }
                    // The quantity comes from the library, and ProductItem marks the item owned
                    // when it is above 0.
                    productItem = new ProductItem(product, description, quantity);
                    productItems.add(productItem);
                }
            }
        }
        return productItems;
    }

    /**
     * Hide software keyboard
     * @param view View whose window holds the keyboard
     */
    private static void hideKeyboard(View view) {
        // Static so the static holder class can call it; it needs only the view, for its context
        // and its window token.
        InputMethodManager imm =(InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Header holder for the outer adapter's single section; it inflates view_holder_search and
     * binds nothing.
     */
    public static final class SearchSectionViewHolder extends SectionViewHolderFacade<Section> {
        public SearchSectionViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected int getLayoutResource() { return R.layout.view_holder_search; }

        @Override
        public void onBind(Section data) { }

        @Override
        protected void onItemViewCreated(View view) { }
    }

    /**
     * Static nested, so it holds no reference to the fragment; it reaches the fragment only
     * through ProductItem.updateQuantity, since ProductItem is an inner class.
     */
    public static final class ProductItemViewHolder extends ViewHolderFacade<ProductItem> {

        private CheckBox owned;
        private FuturaRoundTextView title;
        private FuturaRoundTextView description;
        private FuturaRoundEditText count;

        public ProductItemViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBind(ProductItem item) {
            // The count field is editable only while the item is owned, so the box must be ticked
            // before a number can be typed.
            owned.setChecked(item.isOwned());
            title.setText(item.getName());
            description.setText(item.getDescription());
            count.setText("" + item.getCount());
            count.setEnabled(item.isOwned());
        }

        @Override
        protected int getLayoutResource() { return R.layout.view_holder_product_item; }

        @Override
        protected void onItemViewCreated(View view) {
            owned = (CheckBox)view.findViewById(R.id.owned);
            title = (FuturaRoundTextView) view.findViewById(R.id.title);
            description = (FuturaRoundTextView) view.findViewById(R.id.description);
            count = (FuturaRoundEditText)view.findViewById(R.id.count);

            // Leaving the field commits the typed number, as Enter does; both paths go through
            // submitQuantity and then hide the keyboard.
            count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        submitQuantity();
                        ProfileMyLibraryFragment.hideKeyboard(view);
                    }
                }
            });
            count.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Other keys return false so the field still receives them as normal input.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        submitQuantity();
                        ProfileMyLibraryFragment.hideKeyboard(view);
                        handled = true;
                    }
                    return handled;
                }
            });
            owned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsUtil.log("inventory added");
                    ProductItem productItem = getItem();
                    if (productItem != null) {
                        // Ticking sets the count to 1 and unticking sets it to 0; the item is
                        // updated first and the new count is sent after. Example: unticking a kit
                        // stored with 3 requests 0 and shows product_removed, and ticking one
                        // stored with 0 requests 1 and shows product_added.
                        productItem.setCount(owned.isChecked() ? 1 : 0);
                        productItem.setOwned(owned.isChecked());
                        setItem(productItem);
                        productItem.updateQuantity(productItem.getCount());
                    }
                }
            });
        }

        private void submitQuantity() {
            AnalyticsUtil.log("inventory updated");
            ProductItem item = getItem();
            if (item != null) {
                int quantity = 0;
                try {
                    // Empty or unparsable text is logged and treated as 0, which unticks the row
                    // and sends 0 unless the stored quantity is already 0. "4" ticks the box and
                    // sends 4.
                    quantity = Integer.parseInt(count.getText().toString());
                } catch (Exception ex) {
                    Log.e(TAG, "ProductItemViewHolder : ", ex);
                }
                owned.setChecked(quantity > 0);
                item.setCount(quantity);
                item.setOwned(owned.isChecked());
                setItem(item);
                item.updateQuantity(quantity);
            }
        }
    }

    /**
     * Row model that pairs a Product with its display text, count and owned flag. It is an inner
     * class so updateQuantity can reach the fragment's subscribeProductQuantityLoader; changes to
     * count and owned stay in this object and are not written into userLibrary.
     */
    public final class ProductItem {

        public static final int KIT_TYPE = 1;
        public static final int BIT_TYPE = 2;

        private Product product;
        private String description;
        private int count;
        private boolean owned;
        private int type;

        public ProductItem(Product product, String description, int count) {
            this.product = product;
            this.description = description;
            this.count = count;
            this.owned = count > 0;
            // Only the exact string "Bit" gives BIT_TYPE, and every other value counts as a kit;
            // getSectionAdapter uses this to place the bits header.
            this.type = (product.getType().equals("Bit") ? BIT_TYPE : KIT_TYPE);
        }

        public long getId() {
            return product.getId().intValue();
        }

        public String getName() {
            return product.getName();
        }

        public String getDescription() {
            return description;
        }

        public boolean isOwned() {
            return owned;
        }

        public void setOwned(boolean owned) {
            this.owned = owned;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getType() { return type; }

        public void updateQuantity(int quantity) {
            // Forwards to the fragment, which compares the quantity with the stored library before
            // sending anything.
            if (product != null) {
                subscribeProductQuantityLoader(quantity, product);
            }
        }
    }
}
