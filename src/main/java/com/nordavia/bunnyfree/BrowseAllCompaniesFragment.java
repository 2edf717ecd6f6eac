package com.nordavia.bunnyfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordavia.bunnyfree.common.IntentStrings;

/**
 * Fragment for browsing all the companies in the database.
 * User can filter by testing status, vegan status and PeTA
 * partner status, and view the results either alphabetically
 * or by product type.
 *
 * If the user chooses to show companies that do test or all
 * companies, viewing by product type is disabled.
 */
public class BrowseAllCompaniesFragment extends Fragment {

    /**
     * These are kept as fields so that onResume and the click handlers can read the testing choice
     * without looking the buttons up again.
     */
    private RadioButton testsRadio;
    private RadioButton noTestsRadio;
    private RadioButton anyTestRadio;

    public BrowseAllCompaniesFragment() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View inflatedView = inflater.inflate(R.layout.fragment_browse_all_companies, container, false);

		/*
		 * Setup "Filter by testing status" panel
		 */
        inflatedView.findViewById(R.id.browse_companies_button).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    browseCompanies(inflatedView);
                }
            }
        );

        //to enable/disable
        testsRadio = ((RadioButton)inflatedView.findViewById(R.id.browse_companies_yes_test_radio));
        noTestsRadio = ((RadioButton)inflatedView.findViewById(R.id.browse_companies_no_test_radio));
        anyTestRadio = ((RadioButton)inflatedView.findViewById(R.id.browse_companies_any_test_radio));

        //need to check if test is selected to show/hide product types
        View.OnClickListener testDetectorListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIfTestSelected(inflatedView);
            }
        };
        testsRadio.setOnClickListener(testDetectorListener);
        noTestsRadio.setOnClickListener(testDetectorListener);
        anyTestRadio.setOnClickListener(testDetectorListener);

        /*
		 * Setup "Filter by cruelty-free status" panel
		 */
        showHideContainerOnClick(
                inflatedView.findViewById(R.id.browse_companies_cruelty_free_status_header_container),
                inflatedView.findViewById(R.id.browse_companies_cruelty_free_status_options_container),
                ((ImageView) inflatedView.findViewById(R.id.browse_companies_cruelty_free_status_icon)));

        /*
		 * Setup "Filter by vegan status" panel
		 */
        showHideContainerOnClick(
                inflatedView.findViewById(R.id.browse_companies_vegan_container),
                inflatedView.findViewById(R.id.browse_companies_vegan_options_container),
                ((ImageView) inflatedView.findViewById(R.id.browse_companies_vegan_icon)));

        /*
		 * Setup "Filter by PeTA partner status" panel
		 */
        showHideContainerOnClick(
                inflatedView.findViewById(R.id.browse_companies_peta_partners_container),
                inflatedView.findViewById(R.id.browse_companies_peta_partners_options_container),
                ((ImageView) inflatedView.findViewById(R.id.browse_companies_peta_partners_icon)));

        /*
		 * Setup "View results by:" panel
		 */
        showHideContainerOnClick(
                inflatedView.findViewById(R.id.browse_companies_view_results_container),
                inflatedView.findViewById(R.id.browse_companies_view_results_options_container),
                ((ImageView) inflatedView.findViewById(R.id.browse_companies_view_results_icon)));


        return inflatedView;
    }

    
    @Override
	public void onResume() {
		super.onResume();
		// Checked again on resume because restored radio states do not fire click listeners, so
		// the product option could otherwise be left enabled while "do test" or "all" is selected.
		checkIfTestSelected(getView());
	}

    /**
     * Add event listeners to show and hide a content container (with header) on click.
     * @param headerContainer the view that toggles the content on click
     * @param contentContainer the content to show or hide
     * @param icon the "+/-" icon reflecting the state
     */
    public void showHideContainerOnClick(View headerContainer, final View contentContainer, final ImageView icon) {

        headerContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isVisible = contentContainer.getVisibility() == View.VISIBLE;
                if (isVisible) {
                    contentContainer.setVisibility(View.GONE);
                    icon.setImageResource(R.drawable.ic_plus);
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.ic_minus);
                }
            }
        });
    }

    /**
     * Enable or disable viewing results by product type depending on the
     * selected testing status.
     */
    private void checkIfTestSelected(View view) {

        RadioButton sortByAbcRadio = (RadioButton)view.findViewById(R.id.browse_companies_view_results_abc_radio);
    	RadioButton sortByProductRadio = (RadioButton)view.findViewById(R.id.browse_companies_view_results_product_radio);
        TextView productDisabledText = (TextView)view.findViewById(R.id.browse_product_disabled);

        // disable if Show Only Do Test or Show All Companies
    	if (testsRadio.isChecked() || anyTestRadio.isChecked()) {
    		sortByProductRadio.setEnabled(false);
            productDisabledText.setVisibility(View.VISIBLE);
            // Forcing alphabetical view here means browseCompanies cannot send a do-test or
            // all-companies query to the product-type list.
            sortByAbcRadio.setChecked(true);
    	}
    	else {
    		sortByProductRadio.setEnabled(true);
            productDisabledText.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Determine which options the user selected and browse accordingly.
     * Options include the testing status, the filters and the way to view results.
     * @param view the view to browse in
     */
    private void browseCompanies(View view) {

        // decide on the Test chosen
        String test;
        // The testing code is a string: "1" means tests, "0" means no tests, and "2" means both.
        // "2" is also the fallback when no radio is checked.
        if (testsRadio != null && testsRadio.isChecked()) {
            test = "1";
        } else if (noTestsRadio != null && noTestsRadio.isChecked()) {
            test = "0";
        } else {
            test = "2"; // both
        }

        RadioButton sortByProductRadio = (RadioButton)view.findViewById(R.id.browse_companies_view_results_product_radio);        
        
        boolean viewByProduct = false;
        if (sortByProductRadio != null) {
            if (sortByProductRadio.isChecked()) {
                viewByProduct = true;
            }
        }

        CheckBox veganCheckbox = (CheckBox)view.findViewById(R.id.browse_companies_filter_vegan_checkbox);
        CheckBox mallPartnersCheckbox = (CheckBox)view.findViewById(R.id.browse_companies_filter_mallpartner_checkbox);
        CheckBox petaLogoCheckbox = (CheckBox)view.findViewById(R.id.browse_companies_filter_petalogo_checkbox);

        // Each filter defaults to "0", meaning not applied, and becomes "1" only when its checkbox
        // exists and is checked.
        String veganFilter = "0";
        String mallPartnerFilter = "0";
        String petaLogoFilter = "0";

        if (veganCheckbox != null && veganCheckbox.isChecked()) {
            veganFilter = "1";
        }
        if (mallPartnersCheckbox != null && mallPartnersCheckbox.isChecked()) {
            mallPartnerFilter = "1";
        }
        if (petaLogoCheckbox != null && petaLogoCheckbox.isChecked()) {
            petaLogoFilter = "1";
        }

        // start listadapter appropriately
        Intent listIntent;
        // Only the product-type view opens ProductTypeListActivity; every other choice opens
        // CompanyListActivity. Both receive the same four extras.
        if (viewByProduct) {
        	listIntent = new Intent(getActivity(), ProductTypeListActivity.class);
        }
        else {
        	listIntent = new Intent(getActivity(), CompanyListActivity.class);
        }

        // The receiving activities read these extras under the same IntentStrings keys.
        listIntent.putExtra(IntentStrings.BROWSE_TEST_OPTION, test);
        listIntent.putExtra(IntentStrings.BROWSE_FILTER_VEGAN, veganFilter);
        listIntent.putExtra(IntentStrings.BROWSE_FILTER_MALLPARTNER, mallPartnerFilter);
        listIntent.putExtra(IntentStrings.BROWSE_FILTER_PETALOGO, petaLogoFilter);

        startActivity(listIntent);
    }
}
