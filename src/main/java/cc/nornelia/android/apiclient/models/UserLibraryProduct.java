/*
 * Pairs a variant id with a quantity, both boxed so either can be null.
 */
package cc.nornelia.android.apiclient.models;

public class UserLibraryProduct {
    private Integer variantId;
    private Integer quantity;

    public Integer getVariantId() {
        return variantId;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
