package com.nordavia.bunnyfree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.nordavia.bunnyfree.adapter.BrowseProductsListViewAdapter;
import com.nordavia.bunnyfree.common.IntentStrings;
import com.nordavia.bunnyfree.data.ProductCategories;
import com.nordavia.bunnyfree.data.ProductType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for browsing specific products.
 * Products are grouped by category, as read from
 * product_categories.json in the assets.
 * When a user selects a product, all the companies associated
 * with that product will be displayed.
 */
public class BrowseProductsFragment extends ListFragment  {

    ExpandableListView expListView;
    BrowseProductsListViewAdapter listAdapter;
    HashMap<String, List<ProductType>> listDataChild;
    List<String> listDataHeader;

    HashMap<String, Integer> listIcons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the parsed list data and adapter across configuration changes,
        // so the JSON is parsed only on the first create.
        setRetainInstance(true);

        // A missing adapter marks the first creation, or a restore after the process was killed.
        // On a retained re-create the adapter and the lists already exist.
        if (listAdapter == null) {

            ProductCategories.intializeProductCategories();

            // get the list
            prepareListData();

            Context context = getActivity().getApplicationContext();

            listAdapter = new BrowseProductsListViewAdapter(context, listDataHeader, listDataChild,
                    listIcons);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_products, container, false);

        // get the listview
        expListView = (ExpandableListView) view.findViewById(android.R.id.list);
        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                Intent listIntent = new Intent(getActivity(), CompanyListActivity.class);

                // A child position is resolved through the header at groupPosition. listDataHeader
                // and listDataChild must therefore stay in step.
                String productType = listDataHeader.get(groupPosition);
                ProductType productTypeObject = listDataChild.get( productType).get( childPosition );
                String productTypeId = productTypeObject.getId();
                String productTypeToSearch = productTypeObject.getLabel();
                listIntent.putExtra(IntentStrings.PRODUCT_ID, productTypeId);
                listIntent.putExtra(IntentStrings.PRODUCT_TYPE_TO_SEARCH, productTypeToSearch);
                startActivity(listIntent);

                return true;
            }
        });
        return view;
    }

    /**
     * Loads JSON file product_categories.json from assets as String
     * @return the file contents, or null if it could not be read
     */
    public String getProductCategoriesFromAssets() {
        String json = null;
        try {
            // If reading the asset fails, the method returns null. The JSONObject constructor then
            // throws in prepareListData, which leaves the lists empty.
            InputStream is = getActivity().getAssets().open("product_categories.json");

            // available() is used as the full file size and a single read() fills the buffer. This
            // relies on asset streams reporting and delivering the whole content at once.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Get the drawable resource id for a category icon. The
     * resource name is the lowercased category name with spaces
     * replaced by underscores, prefixed with 'product_'
     * @param categoryName the category name
     * @return the resource id, or 0 if not found
     */
    private int getIconResource(String categoryName) {
        Context context = getActivity();

        // For example, the category "Hair Care" maps to the drawable "product_hair_care". A result
        // of 0 means no such drawable exists.
        String resourceName = categoryName.toLowerCase().replace(" ", "_");
        resourceName = "product_" + resourceName;

        return context.getResources().getIdentifier(
                resourceName, "drawable",  context.getPackageName());
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<ProductType>>();
        listIcons = new HashMap<String, Integer>();

        JSONObject jObject;
        try {
            jObject = new JSONObject(getProductCategoriesFromAssets());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Parse the JSON and create the headers/elements for listview
        Iterator<String> categoryKeys = jObject.keys();

        while( categoryKeys.hasNext() ) {
            String categoryType = categoryKeys.next();

            // Adding category to list
            listDataHeader.add(categoryType);

            int iconResourceId = getIconResource(categoryType);
            listIcons.put(categoryType, iconResourceId);

            // empty list mapping to store all the products
            List<ProductType> products = new ArrayList<ProductType>();

            try {
                JSONArray productArray = jObject.getJSONArray(categoryType);

                // Each product needs a "name" string and an integer "id". The id is stored as a
                // string because it is passed on as a string extra.
                for (int itemIndex = 0; itemIndex < productArray.length(); itemIndex++) {

                    JSONObject productJson = productArray.getJSONObject(itemIndex);
                    String productName = productJson.getString("name");
                    int productId = productJson.getInt("id");

                    ProductType productType = new ProductType();
                    productType.setId(Integer.toString(productId));
                    productType.setLabel(productName);

                    products.add(productType);
                }
            }
            catch (Exception e) {
                continue;
            }

            // add products to category
            listDataChild.put(categoryType, products);
        }
    } //prepareListData()
}
