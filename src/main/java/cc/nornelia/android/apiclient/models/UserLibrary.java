/*
 * Joins a product catalogue response with the user's library response and answers lookups across
 * both. Each query re-reads the two held responses through their getters and returns null or 0
 * while a response is unset. The setters can therefore be called in any order before use.
 */
package cc.nornelia.android.apiclient.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class UserLibrary {
    public static final int PRODUCT_ID_GGK2 = 335;

    ProductsResponse productsResponse;
    UserLibraryResponse userLibraryResponse;

    public UserLibraryResponse getUserLibraryResponse() {
        return userLibraryResponse;
    }

    public void setUserLibraryResponse(UserLibraryResponse userLibraryResponse) {
        this.userLibraryResponse = userLibraryResponse;
    }

    public ProductsResponse getProductsResponse() {
        return productsResponse;
    }

    public void setProductsResponse(ProductsResponse productsResponse) {
        this.productsResponse = productsResponse;
    }

    public List<Product> getProducts() {
        return getProductsResponse() == null ? null : getProductsResponse().getProducts();
    }

    /**
     * Case-insensitive substring filter on product names, e.g. "kit" matches "Starter Kit". A null
     * or empty query returns the full list itself, and products without a name never match.
     */
    public List<Product> getProducts(String query) {
        List<Product> products = getProducts();
        if (products == null) {
            return null;
        } else if (query == null || query.isEmpty()) {
            return products;
        } else {
            query = query.toLowerCase();
            List<Product> result = new ArrayList<>();
            for (Product product : products) {
                String name = product.getName();
                if (name != null && name.toLowerCase().contains(query)) {
                    result.add(product);
                }
            }
            return result;
        }
    }

    public int getFirstBitPosition() {
        return getProductsResponse() == null ? 0 : getProductsResponse().getFirstBitPosition();
    }

    public List<UserLibraryProduct> getUserLibraryProducts() {
        return getUserLibraryResponse() != null ? getUserLibraryResponse().getProducts() : null;
    }

    /**
     * Linear scan that returns the first library entry whose variant id equals the argument, or
     * null.
     */
    public UserLibraryProduct getUserLibraryProduct(int variantId) {
        if (getUserLibraryProducts() != null) {
            for (UserLibraryProduct product : getUserLibraryProducts()) {
                if (product.getVariantId().intValue() == variantId) {
                    return product;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public int getQuantityOfProduct(Product product) {
        int qty = 0;
        List<UserLibraryProduct> userProducts = getUserLibraryProducts();
        if (userProducts == null) {
            return qty;
        }
        for (UserLibraryProduct userProduct : userProducts) {
            // Only the first matching entry counts; a match holding 3 returns 3, and a match with
            // a null quantity leaves 0.
            if (product.getVariantId() == userProduct.getVariantId().intValue()) {
                if (userProduct.getQuantity() != null) {
                    qty = userProduct.getQuantity();
                }
                break;
            }
        }
        return qty;
    }

    public Product getProductAt(int position) {
        // Out-of-range positions such as -1 or size() give null rather than throwing.
        return getProducts() != null && position < getProducts().size() && position >= 0
                ? getProducts().get(position) : null;
    }

    public boolean getDisplayTutorialCard() {
        // Looks up the library entry whose variant id is PRODUCT_ID_GGK2; the card shows only when
        // that entry exists and its quantity is above zero.
        UserLibraryProduct product = getUserLibraryProduct(PRODUCT_ID_GGK2);
        return product != null && product.getQuantity() != null && product.getQuantity().intValue() > 0;
    }
}
