package com.nordavia.bunnyfree;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavia.bunnyfree.common.IntentStrings;
import com.nordavia.bunnyfree.data.Companies;
import com.nordavia.bunnyfree.data.Company;
import com.nordavia.bunnyfree.websvc.CompanyDetailWebSvc;

/**
 * A fragment representing a single Company detail screen. This fragment is
 * either contained in a {@link CompanyListActivity} in two-pane mode
 * or a {@link CompanyDetailActivity}.
 */
public class CompanyDetailFragment extends Fragment {
    /**
     * the company detail content this fragment is presenting.
     */
    private Company company;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CompanyDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().containsKey(IntentStrings.COMPANY_ID)) {
            // Load the company's content specified by the fragment
            // arguments.
            String companyId =
                getArguments().getString(IntentStrings.COMPANY_ID);

            // The lookup runs before any fetch so a company already cached with full details is
            // shown without a web call.
            company = Companies.getCompanyById(companyId);

            if (company == null || !company.getDetailsFound()) {
                // Details are fetched when the company is unknown or was loaded without details;
                // onTaskCompleted redraws the view once the call finishes.
                CompanyDetailWebSvc companyDetailsWebSvc = new CompanyDetailWebSvc(getActivity(), this);
                companyDetailsWebSvc.setCompanyID(companyId);
                companyDetailsWebSvc.execute();
                // Looked up again because the fetch runs through execute(), so this may still
                // return null or the entry without details until the call completes.
                company = Companies.getCompanyById(companyId);
            }

            // Without a company the title is left as it is.
            if (company != null) {
                String companyName = company.getName();
                // Show the company's name in the activity title.
                getActivity().setTitle(companyName);
            }
        }
    }

    /**
     * Code for toggling the display of additional details that are not displayed by default.
     * @param containerHeader The layout that contains the collapsible view header, and that is listened to for onClick.
     * @param container The collapsable View. OnClick will cause View to be hidden, or displayed.
     * @param expandableIcon The 'plus' or 'minus' sign that represents the collapsable View's current state (closed or open).
     */
    public void showHideContainerOnClick(LinearLayout containerHeader, final LinearLayout container, final ImageView expandableIcon) {
        // Each click flips the container between VISIBLE and GONE and swaps the icon to match, so
        // the icon always shows the action the next click will take.
        containerHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean visible = (container.getVisibility() == View.VISIBLE);

                if (visible) {
                    container.setVisibility(View.GONE);
                    expandableIcon.setImageResource(R.drawable.ic_plus);
                }
                else {
                    container.setVisibility(View.VISIBLE);
                    expandableIcon.setImageResource(R.drawable.ic_minus);
                }
            }
        });
    }

    /**
     * Inflates the view for the CompanyDetailFragment.
     * @param inflater LayoutInflater
     * @param container ViewGroup the parent view the fragment instance is being added to.
     * @param savedInstanceState Bundle Saved state of the fragment, if it is being re-created from a previous saved state.
     * @return the View for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_company_detail, container, false);

        // rootView is captured here because shareCompanyDetails needs the fragment's view from
        // inside the listener.
        rootView.findViewById(R.id.company_details_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCompanyDetails(rootView);
            }
        });

        LinearLayout productsContainerHeader = (LinearLayout) rootView.findViewById(R.id.company_details_products_header_container);
        LinearLayout productsContainer = (LinearLayout) rootView.findViewById(R.id.company_details_products_container);
        ImageView productsExpandableIcon = (ImageView) rootView.findViewById(R.id.company_details_products_expandable_icon);

        // Products and availability use the same toggle; their headers may be hidden later by
        // showHideCompanyExpandableSections when there is no data.
        showHideContainerOnClick(productsContainerHeader, productsContainer, productsExpandableIcon);

        LinearLayout availabilityContainerHeader = (LinearLayout) rootView.findViewById(R.id.company_details_availability_header_container);
        LinearLayout availabilityContainer = (LinearLayout) rootView.findViewById(R.id.company_details_availability_container);
        ImageView availabilityExpandableIcon = (ImageView) rootView.findViewById(R.id.company_details_availability_expandable_icon);

        showHideContainerOnClick(availabilityContainerHeader, availabilityContainer, availabilityExpandableIcon);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Filled in on every resume, as well as after the fetch, so views looked up through the
        // activity exist by the time they are set; a company not yet known is left to the fetch.
        if (company != null) {
            setCompanyDetails();
        }
    }

    /**
     * Handles action once the web service call is completed.
     */
    public void onTaskCompleted() {
        // Runs when the details call finishes, looking the company up again and reloading every
        // field so ones missing before the fetch are shown, unless the fragment has left its activity.
        company = Companies.getCompanyById(getArguments().getString(IntentStrings.COMPANY_ID));

        if (company != null && getActivity() != null) {
            setCompanyDetails();
        }
    }

    private View.OnClickListener openInBrowser(final Uri uri) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
    }

    /**
     * Sets all values in the view for the company detail fragment.
     */
    private void setCompanyDetails() {
        // The three arrays are parallel by index; View.NO_ID means the field has no separate header
        // view, so only the vegan notes get a header hidden or shown with them.
        int[] textViewIds = {View.NO_ID, View.NO_ID, View.NO_ID, R.id.company_details_vegannotes_header};
        int[] dataViewIds = {R.id.company_details_name_text, R.id.company_details_policy_text,
                             R.id.company_details_take_action_text, R.id.company_details_vegannotes_text};
        // The order here must match dataViewIds, for example index 2 puts the action alert text
        // into the take-action view.
        String[] data = {company.getName(), company.getPolicy(), company.getActionAlert(), company.getVeganNotes()};

        for (int i=0, len=dataViewIds.length; i<len; i++) {
            showCompanyDetailText(textViewIds[i], dataViewIds[i], data[i]);
        }

        ImageView testImage = (ImageView) getActivity().findViewById(R.id.company_policy_image);

        // The image shows only whether the company tests; no third state is drawn.
        if (company.doesCompanyTest()) {
            testImage.setImageResource(R.drawable.results_tests);
        }
        else {
            testImage.setImageResource(R.drawable.results_does_not_test);
        }

        showHideSocialMediaIcons();
        showHideCompanyAttributes();
        showHideCompanyExpandableSections();
        setActionAlertLink();
    }

    /**
     * Sets the Action Alert button to open the Action Alert link in a browser.
     */
    private void setActionAlertLink() {
        String actionAlertUrl = company.getActionAlertUrl();

        // A null or empty URL leaves the button with its layout text and no click handler.
        if (actionAlertUrl != null) {
            if (!actionAlertUrl.equals("")) {
                Button actionAlertButton = (Button) getActivity().findViewById(R.id.company_details_take_action_text);
                actionAlertButton.setText(company.getActionAlert());
                actionAlertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        // The URL is read again at click time rather than from actionAlertUrl, so
                        // the current value on company is used.
                        i.setData(Uri.parse(company.getActionAlertUrl()));
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Handles Social Media icon logic, including displaying the URL, setting the correct icon, and setting the click event handler.
     */
    private void showHideSocialMediaIcons() {
        ImageView facebookImage = (ImageView) getActivity().findViewById(R.id.company_details_facebook_icon);
        ImageView twitterImage = (ImageView) getActivity().findViewById(R.id.company_details_twitter_icon);
        ImageView websiteImage = (ImageView) getActivity().findViewById(R.id.company_details_website_icon);

        // Null or empty URLs become null, which hides the matching icon in the loop below.
        Uri facebookUri = (company.getFacebookUrl() != null && !company.getFacebookUrl().equals("")) ? Uri.parse(company.getFacebookUrl()) : null;
        Uri twitterUri = (company.getTwitterUrl() != null && !company.getTwitterUrl().equals("")) ? Uri.parse(company.getTwitterUrl()) : null;
        Uri websiteUri = (company.getWebsite() != null && !company.getWebsite().equals("")) ? Uri.parse(company.getWebsite()) : null;

        // Both arrays are parallel: index 0 is Facebook, 1 Twitter, 2 the website.
        ImageView[] imageViews = {facebookImage, twitterImage, websiteImage};
        Uri[] socialMediaIcons = {facebookUri, twitterUri, websiteUri};

        for (int i=0; i<socialMediaIcons.length; i++) {
            if (socialMediaIcons[i] != null) {
                imageViews[i].setClickable(true);
                imageViews[i].setVisibility(View.VISIBLE);
                imageViews[i].setOnClickListener(openInBrowser(socialMediaIcons[i]));
            }
            else {
                imageViews[i].setVisibility(View.GONE);
            }
        }

        TextView socialMediaTakeActionText = (TextView) getActivity().findViewById(R.id.company_details_social_media_take_action_text);

        // The appeal text is only shown for companies that test.
        if (company.doesCompanyTest()) {
            socialMediaTakeActionText.setText("Urge " + company.getName() + " to go cruelty-free through social media!");
            socialMediaTakeActionText.setVisibility(View.VISIBLE);
        }
        else {
            socialMediaTakeActionText.setText("");
            socialMediaTakeActionText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles logic for Company Attribute properties, hiding or displaying certain icons accordingly.
     */
    private void showHideCompanyAttributes() {
        LinearLayout companyIsCFContainer = (LinearLayout) getActivity().findViewById(R.id.company_details_company_is_cf_container);
        LinearLayout companyIsVContainer = (LinearLayout) getActivity().findViewById(R.id.company_details_company_is_v_container);
        LinearLayout companyIsLContainer = (LinearLayout) getActivity().findViewById(R.id.company_details_company_is_l_container);
        LinearLayout companyIsMContainer = (LinearLayout) getActivity().findViewById(R.id.company_details_company_is_m_container);

        boolean companyIsCF = company.doesCompanyNotTest();
        boolean companyIsV = company.getIsVegan();
        boolean companyIsL = company.getHasPetaLogo();
        boolean companyIsM = company.getIsPetaMailPartner();

        LinearLayout[] companyContainers = {companyIsCFContainer, companyIsVContainer, companyIsLContainer, companyIsMContainer};
        // Parallel to companyContainers; each true flag shows its container.
        boolean[] companyIs = {companyIsCF, companyIsV, companyIsL, companyIsM};

        boolean foundCompanyIs = false;

        for (int i=0; i<companyIs.length; i++) {
            if (companyIs[i]) {
                companyContainers[i].setVisibility(View.VISIBLE);
                foundCompanyIs = true;
            }
            else {
                companyContainers[i].setVisibility(View.GONE);
            }
        }

        // The shared header is hidden only when none of the four flags is set, and shown again
        // once one is.
        getActivity().findViewById(R.id.company_details_misc_header).setVisibility(foundCompanyIs ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles logic for the collapsible sections on the page, hiding or displaying additional details accordingly.
     */
    private void showHideCompanyExpandableSections() {
        LinearLayout productsHeader = (LinearLayout) getActivity().findViewById(R.id.company_details_products_header_container);
        LinearLayout availabilityHeader = (LinearLayout) getActivity().findViewById(R.id.company_details_availability_header_container);

        // A null or empty value hides the whole header, so its collapsible section cannot be
        // opened.
        boolean productsAreEmpty = company.getProducts() == null || company.getProducts().equals("");
        boolean availabilityIsEmpty = company.getAvailability() == null || company.getAvailability().equals("");

        if (!productsAreEmpty) {
            productsHeader.setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.company_details_products_text)).setText(company.getProducts());
        }
        else {
            productsHeader.setVisibility(View.GONE);
        }

        if (!availabilityIsEmpty) {
            availabilityHeader.setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.company_details_availability_text)).setText(company.getAvailability());
        }
        else {
            availabilityHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Helper method to populate the view with company details.
     * Handles hiding various sub-sections if there is no data to display.
     * A subroutine of setCompanyDetails.
     * @param textViewId The view to be populated that describes what data is contained in the view.
     * @param dataViewId The view to be populated with the actual data.
     * @param data The data to be populated.
     */
    private void showCompanyDetailText(int textViewId, int dataViewId, String data) {
        TextView textView = null;
        TextView dataView = null;

        if (textViewId != View.NO_ID) {
            textView = (TextView) getActivity().findViewById(textViewId);
        }

        if (dataViewId != View.NO_ID) {
            dataView = (TextView) getActivity().findViewById(dataViewId);
        }

        // Null or empty data leaves the view's existing text, so a value set earlier stays and
        // decides visibility below.
        if (data != null && !data.isEmpty()) {
            if (dataView != null) {
                dataView.setText(data);
            }
        }

        if (dataView != null) {
            // Visibility follows the view's current text rather than data, so a view with no new
            // data still shows earlier text.
            if (dataView.getText() == null || dataView.getText().toString().isEmpty()) {
                dataView.setVisibility(View.GONE);

                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }
            else {
                dataView.setVisibility(View.VISIBLE);

                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This method helps share the details of the current company with others. It automatically fills in boilerplate text and assembles the details message.
     * @param rootView The View for the fragment.
     */
    private void shareCompanyDetails(View rootView) {
        // Without a company there is nothing to share.
        if (company == null) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        Resources resources = getResources();

        String companyName = company.getName();
        String companyPolicy = company.getPolicy();
        String source = resources.getString(R.string.share_company_details_source);

        // The company ID is placed at the end of the shared link as the Com_Id query value.
        String companyID = company.getCompany_id();

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_company_details_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                companyName + ": " + companyPolicy + "\n\n" +
                                source +
                                "\n\n" +
                                "http://features.peta.org/cruelty-free-company-search/cruelty_free_companies_company.aspx?Com_Id=" + companyID);

        // A chooser is always shown so the user picks the sharing app each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
