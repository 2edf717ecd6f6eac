package com.nordavia.bunnyfree.websvc;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nordavia.bunnyfree.CompanyDetailFragment;
import com.nordavia.bunnyfree.R;
import com.nordavia.bunnyfree.common.JSONParser;
import com.nordavia.bunnyfree.data.Companies;
import com.nordavia.bunnyfree.data.Company;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *      RUNS IN THE BACKGROUND:  This class retrieves the details for a single company using the Bunny Free API.
 *
 *      The onTaskCompleted() method in CompanyDetailFragment.class is called in
 *      order to process the results of the asynchronous task.
 */
public class CompanyDetailWebSvc extends AsyncTask<String, String, String> {

    /**
     * This must be set before execute(); otherwise the request is sent with a null id and no
     * company matches.
     */
    private String companyID;

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    private Context context;

    private CompanyDetailFragment listener;

    private ProgressDialog pDialog;

    /**
     * Class constructor.
     *
     * @param context the context used for the progress dialog and resources
     * @param listener fragment that is alerted when the task is finished
     */
    public CompanyDetailWebSvc(Context context, CompanyDetailFragment listener)
    {


        this.context = context;
        this.listener = listener;
    }

    /**
     * Displays the progress dialog while the task retrieves a single company's details.
     */
    @Override
    protected void onPreExecute() {

        // Instantiate a Progress Dialog
        pDialog = new ProgressDialog(context);
        // Set properties of the Progress Dialog
        pDialog.setMessage("Retrieving company details..");
        pDialog.setIndeterminate(true);
        // Not cancellable, so the dialog stays open until onPostExecute dismisses it.
        pDialog.setCancelable(false);
        // Show the Progress Dialog
        pDialog.show();
    }

    /**
     * Retrieves the details of the company whose ID was set with setCompanyID.
     * This data is saved to the Company object.
     *
     * @param params unused
     * @return confirmation of completion
     */
    @Override
    protected String doInBackground(String... params) {
        //Create a JSONParser object
        JSONParser jParser_company  = new JSONParser();

        //get JSON data from URL
        String baseurl = context.getString(R.string.bunny_worker_url);
        // The key and base URL come from string resources, so changing the endpoint needs no code
        // change.
        String key = context.getString(R.string.bunny_worker_key);

        String format = "json";

        Map<String, String> paramMap = new HashMap<String, String>();
        //populate map with URL parameters
        paramMap.put("id", companyID);      //use the ID saved to the object
        paramMap.put("format", format);
        paramMap.put("key", key);

        // Runs off the UI thread. If the request fails the parser returns null, which is handled
        // as a JSON error below, leaving the company as it was.
        JSONObject json_company = jParser_company.makeHttpRequest(baseurl, "GET", paramMap);

        try {
            JSONArray companies = null;
            if (json_company == null) {
                throw new JSONException("No answer from the web service.");
            }
            // Getting Array of companies (only one object is expected)
            companies = json_company.getJSONArray("companies");

            // Zero results also reach the else branch, so the "Multiple companies" message appears
            // for an empty result too.
            if (companies.length() == 1)
            {
                //Only one object returned, assign to a single object
                JSONObject c = companies.getJSONObject(0);

                // Storing each JSON item in variable
                JSONObject company = c.getJSONObject("company");

                // getJSONObject throws instead of returning null, so this check never fails; a
                // missing "company" key goes to the catch.
                if (company != null) {
                    // optString returns "" for missing keys, so absent fields are stored as empty
                    // strings, not null.
                    String policy = company.optString(context.getString(R.string.company_policy_json));
                    String website = company.optString(context.getString(R.string.company_website_json));
                    String facebookUrl = company.optString("company_facebook");
                    String twitterUrl = company.optString("company_twitter");
                    String products = company.optString(context.getString(R.string.company_product_json));
                    String availability = company.optString(context.getString(R.string.company_availability_json));
                    String veganNotes = company.optString(context.getString(R.string.company_vegannotes_json));
                    String observingMoratorium = company.optString(context.getString(R.string.company_observingmoratorium_json));
                    String isPetaMailPartner = company.optString(context.getString(R.string.company_ispetamailpartner_json));
                    String isVegan = company.optString(context.getString(R.string.company_isvegan_json));
                    String hasPetaLogo = company.optString(context.getString(R.string.company_haspetalogo_json));
                    String worksForRegChange = company.optString(context.getString(R.string.company_worksforregchange_json));
                    String actionAlert = company.optString("company_actionalert");
                    String actionAlertUrl = company.optString("company_actionalertlink");

                    //Save the retrieved details into the saved company object
                    Company companyDetail = Companies.getCompanyById(companyID);
                    // The company must already be in Companies from a list search; otherwise the
                    // fetched details are dropped.
                    if (companyDetail != null) {
                        //Only update the company if it exists in the collections
                        companyDetail.setPolicy(policy);
                        companyDetail.setWebsite(website);
                        companyDetail.setFacebookUrl(facebookUrl);
                        companyDetail.setTwitterUrl(twitterUrl);
                        companyDetail.setProducts(products);
                        companyDetail.setAvailability(availability);
                        companyDetail.setVeganNotes(veganNotes);
                        companyDetail.setObservingMoratorium(observingMoratorium);
                        companyDetail.setIsPetaMailPartner(isPetaMailPartner);
                        companyDetail.setIsVegan(isVegan);
                        companyDetail.setHasPetaLogo(hasPetaLogo);
                        companyDetail.setWorksForRegChange(worksForRegChange);
                        // Set only after a successful parse; on any JSON error detailsFound keeps
                        // its earlier value.
                        companyDetail.setDetailsFound(true);
                        companyDetail.setActionAlert(actionAlert);
                        companyDetail.setActionAlertUrl(actionAlertUrl);
                    }
                }

            } else {
                //Any result count other than one is treated as an error and logged below.
                throw new JSONException("Multiple companies returned for a single ID.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same message is returned on success and on error; the listener must check
        // getDetailsFound to tell them apart.
        return "Company details lookup complete";
    }

    /**
     * Dismisses the progress dialog and alerts the listener that the task is finished.
     *
     * @param result confirmation of completion
     */
    @Override
    protected void onPostExecute(String result)
    {
        // Runs on the UI thread, so the dialog can be dismissed and the fragment called here.
        super.onPostExecute(result);

        // Dismiss the progress dialog
        pDialog.dismiss();

        //dispose of resources
        context = null;
        // References are cleared after use, so this task instance cannot be run again.
        pDialog = null;

        // Inform the calling class that methods can be executed that use the results of this async task
        listener.onTaskCompleted();
        // onTaskCompleted is called with no arguments here, unlike IBunnyFreeWebService.
        listener = null;
    }
}
