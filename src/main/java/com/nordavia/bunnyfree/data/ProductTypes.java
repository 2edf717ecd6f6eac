package com.nordavia.bunnyfree.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so one set of product types is shared across the whole app.
 */
public class ProductTypes {

    /**
     * a List used for providing ordered results
     */
    private static List<ProductType> productTypeList = new ArrayList<ProductType>();

    /**
     * a Map used for retrieving product type details based on id
     */
    private static Map<String, ProductType> productTypeMap = new HashMap<String, ProductType>();

    /**
     * Populates the collections used for displaying and retrieving product type details.
     *
     * @param productTypes a list of ProductType objects
     * @param productTypeMap a map of id and the associated ProductType object
     */
    public static void setProductTypes(List<ProductType> productTypes, Map<String, ProductType> productTypeMap)
    {
        // Stores the passed collections by reference and does not copy them.
        productTypeList = productTypes;
        ProductTypes.productTypeMap = productTypeMap;
    }

    /**
     * Retrieves the number of product type items in the collection.
     *
     * @return number of items in the collection
     */
    public static int getNumberOfProductTypes()
    {
        // The count comes from the map, so duplicate ids are counted once.
        return productTypeMap.size();
    }

    /**
     * Retrieves a ProductType object by list position.
     *
     * @param position object list position
     * @return the ProductType object saved at the position
     */
    public static ProductType getProductTypeInListPosition(int position)
    {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return productTypeList.get(position);
    }

    /**
     * Retrieves a ProductType object by id.
     *
     * @param id product type ID
     * @return ProductType object corresponding to product type ID
     */
    public static ProductType getProductTypeById(String id)
    {
        // A null or unknown id returns null.
        if (productTypeMap.containsKey(id))
        {
            return productTypeMap.get(id);
        }

        return null;
    }




}
