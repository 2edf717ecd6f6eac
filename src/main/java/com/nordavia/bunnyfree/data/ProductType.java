package com.nordavia.bunnyfree.data;

/**
 *      DATA CLASS: a product type (or a product category, with its icon) from the product
 *      categories file or the Bunny Free product type web service.
 */
public class ProductType {

    /**  Stores the product type id - sent to the company lookup web service */
    private String id;

    /**  Stores the product type label - shown in lists and titles */
    private String label;

    /**  Stores the drawable resource of a category's icon, 0 for none */
    private int iconResource;

    /**
     * Leaves id and label null and iconResource 0.
     */
    public ProductType() {
    }

    public ProductType(String id, String label) {
        // A product type with no icon, iconResource 0 standing for none.
        this(id, label, 0);
    }

    public ProductType(String id, String label, int iconResource) {
        this.id = id;
        this.label = label;
        this.iconResource = iconResource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
