package cc.nornelia.android.apiclient.models;

import java.util.List;

/**
 * A kit or a bit. Its variant id equals its id.
 */
public class Product {
    private Integer id;
    private String name;
    private String type;
    private String bitType;
    private String description;
    private String image;
    private String slug;
    private List<ProductVariant> productVariants;
    private List<Integer> bitVariantIds;

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isKit() {
        return "Kit".equals(type);
    }

    public void setBitType(String bitType) {
        this.bitType = bitType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setProductVariants(List<ProductVariant> productVariants) {
        this.productVariants = productVariants;
    }

    public int getVariantId() {
        return productVariants.get(0).getId();
    }

    public List<Integer> getBitVariantIds() {
        return bitVariantIds;
    }

    public void setBitVariantIds(List<Integer> bitVariantIds) {
        this.bitVariantIds = bitVariantIds;
    }
}
