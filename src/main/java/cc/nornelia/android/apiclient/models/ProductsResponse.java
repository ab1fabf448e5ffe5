/*
 * Holds the product list Gson reads from "results" and reorders it so kits come before every other
 * product. The first call to getProducts or getFirstBitPosition sorts the list once, while
 * setProducts sorts at once. firstBitPosition is the index where the non-kit products begin.
 */
package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response from fetching products. Kits are sorted before bits.
 */
public class ProductsResponse {

    public final static String TAG = ProductsResponse.class.getSimpleName();

    @Expose
    @SerializedName("results")
    private List<Product> products;

    private int firstBitPosition = 0;
    /**
     * Gson fills products without running the sort, so this flag puts off sorting until the first
     * read.
     */
    private boolean sorted = false;

    public List<Product> getProducts() {
        sortProductsIfNeeded();
        return products;
    }

    private void sortProductsIfNeeded() {
        if (!sorted) {
            products = sortProducts(products);
            sorted = true;
        }
    }

    public void setProducts(List<Product> products) {
        this.products = sortProducts(products);
    }

    private List<Product> sortProducts(List<Product> products) {
        if (products == null) {
            return new ArrayList<>();
        }

        List<Product> kits = new ArrayList<>(products.size());
        List<Product> sellable = new ArrayList<>(products.size());

        for (Product p : products) {
            if (p.isKit()) {
                kits.add(p);
            } else {
                sellable.add(p);
            }
        }

        // For example, kits A and B with bit C give [A, B, C] and firstBitPosition 2, keeping the
        // order inside each group; a null list returns an empty list and leaves the position
        // unchanged.
        firstBitPosition = kits.size();

        kits.addAll(sellable);

        return kits;
    }

    public int getFirstBitPosition() {
        sortProductsIfNeeded();
        return firstBitPosition;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(products != null ? products.size() : "<0>")
                .append(" products ")
                .append(products)
                .toString();
    }
}
