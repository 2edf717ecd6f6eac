/*
 * Holds one product category as a display name, an int icon id and a ProductTypes object, all set
 * by the constructor and each replaceable through its own setter.
 */
package com.nordavia.bunnyfree.data;

public class ProductCategory {



    private String parentCategory;
    private int parentCategoryIcon;
    /**
     * ProductTypes keeps its list and map in static fields, so every category's ProductTypes
     * object reads the same shared collections.
     */
    private ProductTypes productTypes;

    public ProductCategory(String parentCategory, int parentCategoryIcon, ProductTypes productTypes) {
        this.parentCategory = parentCategory;
        this.parentCategoryIcon = parentCategoryIcon;
        this.productTypes = productTypes;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public int getParentCategoryIcon() {
        return parentCategoryIcon;
    }

    public void setParentCategoryIcon(int parentCategoryIcon) {
        this.parentCategoryIcon = parentCategoryIcon;
    }

    public ProductTypes getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(ProductTypes productTypes) {
        this.productTypes = productTypes;
    }
}
