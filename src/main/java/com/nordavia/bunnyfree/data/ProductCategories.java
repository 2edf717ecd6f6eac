package com.nordavia.bunnyfree.data;

import com.nordavia.bunnyfree.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *      This class stores the list of product categories.
 *      List<ProductCategory> productCategoryList is a List used for providing ordered results,
 *      while Map<String, ProductCategory> productCategoryMap is a Map used for retrieving
 *      product category details based on name.
 */
public class ProductCategories {

    /**
     * a List used for providing ordered results
     */
    private static List<ProductCategory> productCategoryList = new ArrayList<ProductCategory>();

    /**
     * a Map used for retrieving product category details based on name
     */
    private static Map<String, ProductCategory> productCategoryMap = new HashMap<String, ProductCategory>();



    /**
     * Populates the collections used for displaying and retrieving product category details.
     *
     * @param productCategories a list of ProductCategory objects
     * @param productCategoryMap a map of id and the associated ProductCategory object
     */
    public static void setProductCategories(List<ProductCategory> productCategories, Map<String, ProductCategory> productCategoryMap)
    {
        productCategoryList = productCategories;
        ProductCategories.productCategoryMap = productCategoryMap;
    }

    /**
     * Retrieves the number of product category items in the collection.
     *
     * @return number of items in the collection
     */
    public static int getNumberOfProductCategories()
    {
        return productCategoryMap.size();
    }

    /**
     * Retrieves a ProductCategory object by list position.
     *
     * @param position object list position
     * @return the ProductCategory object saved at the position
     */
    public static ProductCategory getProductCategoryInListPosition(int position)
    {
        return productCategoryList.get(position);
    }

    /**
     * Retrieves a ProductCategory object by id.
     *
     * @param id product category ID
     * @return ProductCategory object corresponding to product category ID
     */
    public static ProductCategory getProductCategoryById(String id)
    {
        if (productCategoryMap.containsKey(id))
        {
            return productCategoryMap.get(id);
        }

        return null;
    }


    /**
     * Builds a fixed two-level sample model of parent types mapped to their child types. HashMap
     * keys give no stable group order.
     */
    public static HashMap<ProductType, List<ProductType>> getData() {

        HashMap<ProductType, List<ProductType>> ExpandableHeaderModel = new HashMap<>();
        List<ProductType> BodyCareList = new ArrayList<ProductType>();
        BodyCareList.add(new ProductType("1","Body Oils"));
        BodyCareList.add(new ProductType("2","Body Scrubs"));

        List<ProductType> KitchenList = new ArrayList<ProductType>();
        KitchenList.add(new ProductType("3", "Dish Detergent"));
        KitchenList.add(new ProductType("4", "Trash Bags"));

        // Only the parent ProductType entries receive an icon resource.
        ExpandableHeaderModel.put(new ProductType("5","Kitchen Care", R.drawable.product_kitchen_care), KitchenList);
        ExpandableHeaderModel.put(new ProductType("6","Body Care", R.drawable.product_body_care), BodyCareList);

        return ExpandableHeaderModel;

    }


    /**
     * Adds entries to the existing map without clearing it, so if setProductCategories ran first,
     * any keys it left in place stay alongside these.
     */
    public static void intializeProductCategories() {
        //Add product category objects to the list
        ProductCategory BodyCare = new ProductCategory("Body Care", R.drawable.product_body_care, new ProductTypes());
        ProductCategory KitchenCare = new ProductCategory("Kitchen Care", R.drawable.product_kitchen_care, new ProductTypes());
        ProductCategory SkinCare = new ProductCategory("Skin Care", R.drawable.product_skin_care, new ProductTypes());

        // The list holds the three categories in display order; the map below is keyed by category
        // name, not by id.
        productCategoryList = new ArrayList<ProductCategory>(
                Arrays.asList(
                        BodyCare,
                        KitchenCare,
                        SkinCare
                )
        );

        productCategoryMap.put("Body Care", BodyCare);
        productCategoryMap.put("Kitchen Care", KitchenCare);
        productCategoryMap.put("Skin Care", SkinCare);
    }


}
