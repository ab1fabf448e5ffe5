/*
 * Holds a tag name, a variant id and a list of bit variant ids, all set in the constructor and
 * read through getters; the list is stored and returned as passed.
 */
package cc.nornelia.android.apiclient.models;

import java.util.List;

public class ProductTag {

    private String name;
    private Integer variantId;
    private List<Integer> bitVariantIds;

    public ProductTag(String name, Integer variantId, List<Integer> bitVariantIds) {
        this.name = name;
        this.variantId = variantId;
        this.bitVariantIds = bitVariantIds;
    }

    public String getName() {
        return name;
    }

    public Integer getVariantId() {
        return variantId;
    }

    public List<Integer> getBitVariantIds() {
        return bitVariantIds;
    }
}
