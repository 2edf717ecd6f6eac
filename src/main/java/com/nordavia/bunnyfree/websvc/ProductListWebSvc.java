/*
 * Fetches the list of product types from a web service on a background thread and publishes it for
 * the rest of the app. A caller creates the task with a context and a fragment listener,
 * optionally sets the test and filter strings, then executes it. onPreExecute shows a blocking
 * progress dialog. doInBackground builds the query parameters, sends a GET request, and parses the
 * "products" array into a list and an id-keyed map, which it hands to ProductTypes. onPostExecute
 * closes the dialog, drops its references, and passes the completion message to the listener.
 */
package com.nordavia.bunnyfree.websvc;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nordavia.bunnyfree.ProductTypeListActivityFragment;
import com.nordavia.bunnyfree.R;
import com.nordavia.bunnyfree.common.JSONParser;
import com.nordavia.bunnyfree.data.ProductType;
import com.nordavia.bunnyfree.data.ProductTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the String result type is used; it is handed to the listener when the task finishes.
 */
public class ProductListWebSvc extends AsyncTask<String, String, String> {

    private ProgressDialog pDialog;
    private Context context;
    private ProductTypeListActivityFragment listener;
    private ArrayList<ProductType> productTypesList;
    /**
     * Keyed by product id, so a later product with a duplicate id replaces the earlier one here,
     * while the list keeps both.
     */
    private Map<String, ProductType> productTypesMap;
    /**
     * These fields stay null until their setters run, so they must be set before execute. Null or
     * empty values are left out of the query.
     */
    private String testOption;
    private String filterVegan;
    private String filterRegChange;
    private String filterMoratorium;
    private String filterMallPartner;
    private String filterPETALogo;

    public ProductListWebSvc(Context theContext, ProductTypeListActivityFragment aListener) {
        context = theContext;
        listener = aListener;
        productTypesList = new ArrayList<ProductType>();
        productTypesMap = new HashMap<String, ProductType>();
    }

    public void setTestOption(String theTestOption) {
        testOption = theTestOption;
    }

    public void setFilterVegan(String theFilterVegan) {
        filterVegan = theFilterVegan;
    }

    public void setFilterRegChange(String theFilterRegChange) {
        filterRegChange = theFilterRegChange;
    }

    public void setFilterMoratorium(String theFilterMoratorium) {
        filterMoratorium = theFilterMoratorium;
    }

    public void setFilterMallPartner(String theFilterMallPartner) {
        filterMallPartner = theFilterMallPartner;
    }

    public void setFilterPETALogo(String theFilterPETALogo) {
        filterPETALogo = theFilterPETALogo;
    }

    @Override
    protected void onPreExecute() {
        // creating a new progress dialog.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Searching for product types..");
        pDialog.setIndeterminate(true);
        // Because the dialog cannot be cancelled, it stays on screen until onPostExecute dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.show();
    }



    @Override
    protected String doInBackground(String... params) {
        JSONParser jParser = new JSONParser();

        String url = context.getString(R.string.bunny_worker_url);
        String method = "GET";

        JSONObject json = jParser.makeHttpRequest(url, method,
                getQueryStringParameters());

        // If no JSON comes back, the empty list and map are still published at the end of this
        // method.
        if (json != null) {
            try {
                JSONArray prodJsonArray = json.getJSONArray("products");

                if (prodJsonArray != null) {
                    for (int counter = 0; counter < prodJsonArray.length(); counter++) {
                        // Each array element wraps its fields in a nested "product" object.
                        JSONObject prod = prodJsonArray.getJSONObject(counter).getJSONObject("product");

                        // optString gives an empty string when the key is absent, so a product
                        // without an id or label is still added, with an empty value.
                        String productId =
                                prod.optString(
                                        context.getString(R.string.product_id_json));

                        String productLabel =
                                prod.optString(
                                        context.getString(R.string.product_label_json));

                            ProductType productType = new ProductType();

                            productType.setId(productId);
                            productType.setLabel(productLabel);

                            productTypesList.add(productType);

                            productTypesMap.put(productType.getId(), productType);
                    }
                }
            } catch (JSONException e) {
                // A parse error stops the loop, but products read before it stay in the list and
                // map and are still published below.
                e.printStackTrace();
            }
        }

        // This runs on success and on failure alike, so ProductTypes is replaced either way.
        ProductTypes.setProductTypes(productTypesList, productTypesMap);

        // The same message is returned whether or not the request and parsing succeeded.
        return "Search for all product types complete";
    }

    /**
     * For example, with only filterVegan set to "1", the map holds products=1, vegan=1,
     * format=json and the key.
     */
    private Map<String, String> getQueryStringParameters() {
        Map<String, String> queryStringParameters = new HashMap<String, String>();
        // The products, format and key entries are always present, whatever the filters hold.
        queryStringParameters.put("products", "1");

        if (testOption != null &&
                !testOption.isEmpty()) {
            queryStringParameters.put("tests", testOption);
        }

        if (filterVegan != null &&
                !filterVegan.isEmpty()) {
            queryStringParameters.put("vegan", filterVegan);
        }

        if (filterRegChange != null &&
                !filterRegChange.isEmpty()) {
            queryStringParameters.put("regch", filterRegChange);
        }

        if (filterMoratorium != null &&
                !filterMoratorium.isEmpty()) {
            queryStringParameters.put("mor", filterMoratorium);
        }

        if (filterMallPartner != null &&
                !filterMallPartner.isEmpty()) {
            queryStringParameters.put("mall", filterMallPartner);
        }

        if (filterPETALogo != null &&
                !filterPETALogo.isEmpty()) {
            queryStringParameters.put("plogo", filterPETALogo);
        }
        queryStringParameters.put("format", "json");
        queryStringParameters.put("key", context.getString(R.string.bunny_worker_key));

        return queryStringParameters;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // dismiss the dialog after finding products
        pDialog.dismiss();

        // References are cleared once the task is done; an AsyncTask can only be executed once
        // anyway.
        productTypesList = null;
        productTypesMap = null;
        context = null;
        pDialog = null;

        // Runs on the UI thread after the dialog has closed, so the listener can update the
        // screen.
        listener.onTaskCompleted(result);
        listener = null;
    }

}
