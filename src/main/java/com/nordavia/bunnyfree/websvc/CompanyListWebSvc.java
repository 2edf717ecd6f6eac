package com.nordavia.bunnyfree.websvc;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nordavia.bunnyfree.CompanyListFragment;
import com.nordavia.bunnyfree.R;
import com.nordavia.bunnyfree.common.JSONParser;
import com.nordavia.bunnyfree.data.Companies;
import com.nordavia.bunnyfree.data.Company;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *      RUNS IN THE BACKGROUND: This class retrieves a list of search results using the Bunny Free API.
 *
 *      The onTaskCompleted(String result) method in CompanyListFragment is called in order
 *      to process the results of the asynchronous task.
 */
public class CompanyListWebSvc extends AsyncTask<String, String, String> {

    /**
     * Built fresh for each task and handed to Companies at the end, which replaces the previous
     * results.
     */
    private ArrayList<Company> companiesList;

    // a map for retrieving company details by id
    private Map<String, Company> companiesMap;

    private String nameToSearch;

    public void setNameToSearch(String nameToSearch) {
        this.nameToSearch = nameToSearch;
    }

    private String productId;

    /**
     * Used only when nameToSearch is empty; the name search takes priority.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    private Context context;

    private CompanyListFragment listener;

    private String testOption;

    public void setTestOption(String testOption) {
        this.testOption = testOption;
    }

    private String filterVegan;

    public void setFilterVegan(String filterVegan) {
        this.filterVegan = filterVegan;
    }

    private String filterRegChange;

    public void setFilterRegChange(String filterRegChange) {
        this.filterRegChange = filterRegChange;
    }

    private String filterMoratorium;

    public void setFilterMoratorium(String filterMoratorium) {
        this.filterMoratorium = filterMoratorium;
    }

    private String filterMallPartner;

    public void setFilterMallPartner(String filterMallPartner) {
        this.filterMallPartner = filterMallPartner;
    }

    private String filterPETALogo;

    public void setFilterPETALogo(String filterPETALogo) {
        this.filterPETALogo = filterPETALogo;
    }

    private ProgressDialog pDialog;

    /**
     * Class constructor.
     *
     * @param context the context used for the progress dialog and resources
     * @param listener fragment that is alerted when the task is finished
     */
    public CompanyListWebSvc(Context context, CompanyListFragment listener)
    {
        // The context must stay valid until onPostExecute, because doInBackground reads string
        // resources from it.
        this.context = context;
        this.listener = listener;

        //initialize the data objects
        companiesList = new ArrayList<Company>();
        companiesMap = new HashMap<String, Company>();
    }

    /**
     * Displays the progress dialog while the task retrieves a list of searched companies.
     */
    @Override
    protected void onPreExecute() {

        // Instantiate a Progress Dialog
        pDialog = new ProgressDialog(context);
        // Set properties of the Progress Dialog
        pDialog.setMessage("Searching for companies..");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        // Show the Progress Dialog
        pDialog.show();
    }

    /**
     * Retrieves a list of search results and saves the details to the collections as a Company object.
     *
     * @param params unused; the search options are set through the setters
     * @return confirmation of completion
     */
    @Override
    protected String doInBackground(String... params) {

        //Create a JSONParser object
        JSONParser jParser_ListAll = new JSONParser();

        String urlString = context.getString(R.string.bunny_worker_url); //URL to call

        //URL Parameters: populate map with URL parameters
        Map<String, String> paramMap = getQueryStringParameters();

        // The parser returns null when the request fails; that is handled as a JSON error below,
        // so an empty list is published.
        JSONObject json_all = jParser_ListAll.makeHttpRequest(urlString, "GET", paramMap);

        try {

            JSONArray companies = null;
            if (json_all == null) {
                throw new JSONException("No answer from the web service.");
            }
            // Getting Array of all Companies
            companies = json_all.getJSONArray("companies");
            // looping through all company records
            for(int i = 0; i < companies.length(); i++){
                JSONObject c = companies.getJSONObject(i);

                // Storing each JSON item in variable
                JSONObject company = c.getJSONObject("company");

                // Missing fields become "". A duplicate id replaces the earlier map entry while
                // the list keeps both, so the map count can be smaller than the list size.
                String company_id = company.optString(context.getString(R.string.company_id_json));
                String name = company.optString(context.getString(R.string.company_name_json));
                String tests = company.optString(context.getString(R.string.company_tests_json));
                String does_not_test = company.optString(context.getString(R.string.company_doesnottest_json));

                //Store the retrieved company object in the List and Map
                Company company_item = new Company();
                company_item.setCompany_id(company_id);
                company_item.setName(name);
                company_item.setTests(tests);
                // tests and doesNotTest are always set from optString, so doesCompanyTest cannot
                // hit a null on these objects.
                company_item.setDoesNotTest(does_not_test);
                //Add to the lists of objects
                companiesList.add(company_item);
                companiesMap.put(company_item.getCompany_id(), company_item);

            }
        } catch (JSONException e) {
            // Records parsed before an error are kept and still published below.
            e.printStackTrace();
        }

        //Populate the Company collections with the results of the current search
        Companies.setCompanies(companiesList, companiesMap);

        return "Search for all companies complete";
    }

    /**
     * Get the URL parameters saved into the task and parse them into a map
     *
     * @return a map of query string parameters
     */
    private Map<String, String> getQueryStringParameters() {

        // Exactly one of q, pid or all is sent; the order of checks sets the priority name, then
        // product, then all.
        Map<String, String> paramMap = new HashMap<String, String>();

        //populate map with URL parameters
        if (this.nameToSearch != null && !this.nameToSearch.isEmpty()) {
            paramMap.put("q", this.nameToSearch);    //Search by company name
        } else if (this.productId != null && !this.productId.isEmpty()) {
            paramMap.put("pid", this.productId);    //Search by product ID
        } else {
            paramMap.put("all", "1");    //Search all companies
        }

        // Each filter is sent only when it is non-empty.
        if (this.testOption != null && !this.testOption.isEmpty()) {
            paramMap.put("tests", this.testOption);
        }

        if (this.filterVegan != null && !this.filterVegan.isEmpty()) {
            paramMap.put("vegan", this.filterVegan);
        }

        if (this.filterRegChange != null && !this.filterRegChange.isEmpty()) {
            paramMap.put("regch", this.filterRegChange);
        }

        if (this.filterMoratorium != null && !this.filterMoratorium.isEmpty()) {
            paramMap.put("mor", this.filterMoratorium);
        }

        if (this.filterMallPartner != null && !this.filterMallPartner.isEmpty()) {
            paramMap.put("mall", this.filterMallPartner);
        }

        if (this.filterPETALogo != null && !this.filterPETALogo.isEmpty()) {
            paramMap.put("plogo", this.filterPETALogo);
        }

        // Always sent, whatever the search type.
        paramMap.put("format", "json");
        paramMap.put("key", context.getString(R.string.bunny_worker_key));

        return paramMap;
    }

    /**
     * Dismisses the progress dialog and alerts the listener that the task is finished.
     *
     * @param result confirmation of completion
     */
    @Override
    protected void onPostExecute(String result)
    {
        // Runs on the UI thread after doInBackground has already published the results to
        // Companies.
        super.onPostExecute(result);

        // Dismiss the progress dialog
        pDialog.dismiss();

        //dispose of resources
        companiesList = null;
        context = null;
        // Clearing the fields means this task cannot be executed again.
        pDialog = null;

        // Inform the calling class that methods can be executed that use the results of this async task
        listener.onTaskCompleted(result);
        // The listener is notified before its reference is cleared. The result string is the same
        // whether or not the parse failed.
        listener = null;
    }


}
