/*
 * Shows the products of a user library in a RecyclerView and toggles a product's ownership when
 * its row is tapped. A tap fades and disables the row. It then asks the API client to decrement
 * the product's quantity if any is owned, or to increment it otherwise, and observes the result on
 * the main thread through a subscriber tied to that row's holder. When the request completes, the
 * shared userLibrary field is replaced with the returned library and the adapter reloads, so rows
 * rebind with the new quantities. Binding keeps a row faded when the base class passes an earlier
 * subscriber, and recycling clears the fade.
 */
package cc.nornelia.android.mylibrary;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Product;
import cc.nornelia.android.apiclient.models.UserLibrary;
import cc.nornelia.android.widget.recyclerview.SafeSubscriberRecyclerAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Adapter for displaying a list of user library products
 */
public class ProductRecyclerAdapter extends SafeSubscriberRecyclerAdapter<ProductRecyclerAdapter.ProductViewHolder, Product> {
    private static final String TAG = ProductRecyclerAdapter.class.getSimpleName();

    /**
     * Starts as an empty library rather than null, so counts and quantity lookups have an object
     * before setUserLibrary or a completed request replaces it.
     */
    private UserLibrary userLibrary = new UserLibrary();

    public ProductRecyclerAdapter() {
        // Stable ids let RecyclerView match rows across reloads using the product ids from
        // getItemId.
        setHasStableIds(true);
    }

    public void setUserLibrary(UserLibrary userLibrary) {
        // Only swaps the reference and does not notify the adapter, so the caller must reload for
        // rows to change.
        this.userLibrary = userLibrary;
    }

    public UserLibrary getUserLibrary() {
        return userLibrary;
    }

    @Override
    protected Product getObject(int position) {
        // Yields null when the library has been set to null.
        return userLibrary != null ? userLibrary.getProductAt(position) : null;
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_product_kit, viewGroup, false);

        final ProductViewHolder vh = new ProductViewHolder(view);
        // The listener is attached once per holder, so the product is looked up from the holder at
        // click time rather than captured here, and a recycled holder acts on its current product.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fading also disables the row, so a second tap cannot start another request while
                // this one is in flight.
                vh.setAnimating(true);

                Product product = getObjectFor(vh);

                Observable<UserLibrary> observable;

                // Works as a toggle: a quantity of 1 sends a decrement, and a quantity of 0 sends
                // an increment.
                if (getUserLibrary().getQuantityOfProduct(product) > 0) {
                    // remove one product
                    observable = NorneLiaClient.getInstance().decrementUserLibraryProduct(getUserLibrary(), product).observeOn(AndroidSchedulers.mainThread());
                } else {
                    // add one product
                    observable = NorneLiaClient.getInstance().incrementUserLibraryProduct(getUserLibrary(), product).observeOn(AndroidSchedulers.mainThread());
                }

                // The subscriber gets this holder and product, and its callbacks touch the row
                // only when their matches flag is true.
                startSubscriber(observable, new UserLibrarySubscriber(vh, product));
            }
        });

        return vh;
    }

    @Override
    public long getItemId(int position) {
        // Each product's id serves as the stable item id.
        return getObject(position).getId();
    }

    @Override
    public void onViewRecycled(ProductViewHolder holder) {
        // Clears the fade before the holder is reused, so a different product's row does not
        // appear busy.
        holder.setAnimating(false);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Reports zero when the library has no product list.
        return userLibrary.getProducts() == null ? 0 : userLibrary.getProducts().size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, int position, SafeSubscriberRecyclerAdapter.SafeSubscriber oldSubscriber) {
        Product product = getObject(position);

        int quantity = userLibrary.getQuantityOfProduct(product);

        productViewHolder.titleTextView.setText(product.getName());

        // Kits show a count of their bit variants instead of the HTML description, for example "12
        // Modules & Accessories" for a kit with 12 variant ids.
        if (product.getType().equals("Kit")) {
            productViewHolder.descriptionTextView.setText(product.getBitVariantIds().size() + " Modules & Accessories");
        } else {
            productViewHolder.descriptionTextView.setText(Html.fromHtml(product.getDescription()));
        }

        if (quantity > 0) {
            productViewHolder.checkbox.setChecked(true);
        } else {
            productViewHolder.checkbox.setChecked(false);
        }

        productViewHolder.quantityTextView.setText(String.valueOf(quantity));

        // An earlier subscriber passed in by the base class keeps the row faded and disabled after
        // rebinding; otherwise the row is cleared.
        if (oldSubscriber != null) {
            productViewHolder.setAnimating(true);
        } else {
            productViewHolder.setAnimating(false);
        }
    }

    protected class UserLibrarySubscriber extends SafeSubscriberRecyclerAdapter<ProductViewHolder, Product>.SafeSubscriber<UserLibrary> {
        public UserLibrarySubscriber(ProductViewHolder productViewHolder, Object targetObject) {
            super(productViewHolder, targetObject);
        }

        @Override
        public void onError(boolean matches, Throwable e) {
            Log.v(TAG, "onError matches " + matches + ", " + e);
            // Re-enables the row only when matches is true, and the library is left unchanged on
            // error.
            if (matches) {
                vh.setAnimating(false);
            }
        }

        @Override
        public void onCompleted(boolean matches, UserLibrary subscriptionResult) {
            Log.v(TAG, "onCompleted matches " + matches);
            if (matches) {
                vh.setAnimating(false);
            }

            // The library is replaced and the list reloaded even when matches is false, so every
            // row picks up the new quantities.
            userLibrary = subscriptionResult;

            reload(); // reload list of user products
        }
    }

    /**
     * Caches the row's views and a fade animation loaded once per holder.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleTextView;
        TextView descriptionTextView;
        ImageView imageView;
        Animation fadeAnimation;
        TextView quantityTextView;
        CheckBox checkbox;

        public ProductViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
            imageView = (ImageView) itemView.findViewById(R.id.projectImageView);
            fadeAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.progress_fade);
            quantityTextView = (TextView) itemView.findViewById(R.id.countTextView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        /**
         * Starting the fade also disables the row, and stopping it clears the animation and
         * enables the row again.
         */
        public void setAnimating(boolean animating) {
            if (animating) {
                itemView.startAnimation(fadeAnimation);
            } else {
                itemView.clearAnimation();
            }
            itemView.setEnabled(!animating);
        }
    }
}
