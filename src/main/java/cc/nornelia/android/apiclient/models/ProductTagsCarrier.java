/*
 * Pairs a list of ProductTag objects with a list of owned product ids; both are set at
 * construction and returned by the getters as given.
 */
package cc.nornelia.android.apiclient.models;

import java.util.List;

public class ProductTagsCarrier {

    private List<ProductTag> productTags;
    private List<Integer> ownedProducts;

    public ProductTagsCarrier(List<ProductTag> productTags, List<Integer> ownedProducts) {
        this.productTags = productTags;
        this.ownedProducts = ownedProducts;
    }

    public List<ProductTag> getProductTags() {
        return productTags;
    }

    public List<Integer> getOwnedProducts() {
        return ownedProducts;
    }
}
