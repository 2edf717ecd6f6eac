/*
 * Checks the company detail screen, reached as a user would reach it: by searching a name and
 * tapping the result, against the web service that AppTestCase starts. The first tests check which
 * texts, icons, links and sections show for a company with full details and for one with few, plus
 * sharing and the up button. The rest set Companies directly to check the screen in four cases:
 * the service does not know the company, the service cannot be reached, the company is not listed,
 * and the details arrive after the screen has closed.
 */
package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavia.bunnyfree.common.IntentStrings;
import com.nordavia.bunnyfree.data.Companies;
import com.nordavia.bunnyfree.data.Company;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import bunnyworker.BunnyWorkerStandIn;

public class CompanyDetailTest extends AppTestCase {

    /** Searches by name and taps the only company found. */
    private static CompanyDetailActivity open(String name) throws InterruptedException {
        // Row 0 is tapped, so the name must find the wanted company first; the wait covers the
        // detail screen's own web call.
        CompanyListActivity list = search(name);
        list(list).performItemClick(null, 0, 0);
        return startAndWait(CompanyDetailActivity.class, nextStarted(list));
    }

    private static String text(CompanyDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static int image(CompanyDetailActivity detail, int id) {
        return Shadows.shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails unless the click started an ACTION_VIEW intent, and throws if it started nothing;
     * otherwise returns the address to open.
     */
    private static String tap(CompanyDetailActivity detail, int id) {
        detail.findViewById(id).performClick();
        Intent view = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void aTestingCompanyShowsItsDetailsAndTheActionAlert() throws Exception {
        CompanyDetailActivity detail = open("clearbrook");

        assertEquals("Clearbrook Skin Lab", detail.getTitle().toString());
        assertEquals("Clearbrook Skin Lab", text(detail, R.id.company_details_name_text));
        assertEquals("Tests on animals where the law of a market asks for it.", text(detail, R.id.company_details_policy_text));
        assertEquals(R.drawable.results_tests, image(detail, R.id.company_policy_image));
        assertFalse(shown(detail, R.id.company_details_misc_header));
        assertTrue(shown(detail, R.id.company_details_vegannotes_header));
        assertEquals("Its face creams hold no animal ingredients.", text(detail, R.id.company_details_vegannotes_text));

        assertEquals("https://facebook.example/clearbrook", tap(detail, R.id.company_details_facebook_icon));
        assertEquals("https://twitter.example/clearbrook", tap(detail, R.id.company_details_twitter_icon));
        assertFalse(shown(detail, R.id.company_details_website_icon));
        assertEquals("Urge Clearbrook Skin Lab to go cruelty-free through social media!", text(detail, R.id.company_details_social_media_take_action_text));
        assertEquals("Ask Clearbrook to stop testing", text(detail, R.id.company_details_take_action_text));
        assertEquals("https://action.example/clearbrook", tap(detail, R.id.company_details_take_action_text));

        // The products section starts closed; its header toggles both the section and the plus or
        // minus icon, while availability shows without a tap.
        assertFalse(shown(detail, R.id.company_details_products_container));
        detail.findViewById(R.id.company_details_products_header_container).performClick();
        assertTrue(shown(detail, R.id.company_details_products_container));
        assertEquals(R.drawable.ic_minus, image(detail, R.id.company_details_products_expandable_icon));
        assertEquals("Face Cream, Sunscreen", text(detail, R.id.company_details_products_text));
        detail.findViewById(R.id.company_details_products_header_container).performClick();
        assertFalse(shown(detail, R.id.company_details_products_container));
        assertEquals(R.drawable.ic_plus, image(detail, R.id.company_details_products_expandable_icon));
        assertEquals("France, Germany, UK", text(detail, R.id.company_details_availability_text));
    }

    @Test
    public void emptySectionsAndNotApplyingAttributesAreHidden() throws Exception {
        CompanyDetailActivity detail = open("fernhill");

        // A company that does not test gets the other policy image and shows the misc header with
        // its cruelty-free row. Every view in the list below, from attribute rows to links and
        // whole sections, must stay hidden for it.
        assertEquals(R.drawable.results_does_not_test, image(detail, R.id.company_policy_image));
        assertTrue(shown(detail, R.id.company_details_misc_header));
        assertTrue(shown(detail, R.id.company_details_company_is_cf_container));
        for (int id : new int[] {R.id.company_details_company_is_v_container, R.id.company_details_company_is_l_container,
                R.id.company_details_company_is_m_container, R.id.company_details_vegannotes_header,
                R.id.company_details_vegannotes_text, R.id.company_details_take_action_text,
                R.id.company_details_social_media_take_action_text, R.id.company_details_facebook_icon,
                R.id.company_details_twitter_icon, R.id.company_details_website_icon,
                R.id.company_details_products_header_container, R.id.company_details_availability_header_container}) {
            assertFalse(shown(detail, id));
        }
    }

    @Test
    public void shareSendsTheCompanyDetails() throws Exception {
        CompanyDetailActivity detail = open("glenwood");

        // Share goes through a chooser that wraps an ACTION_SEND. Its text starts with the name
        // and policy, includes the source line, and ends with the company id as a query parameter.
        detail.findViewById(R.id.company_details_share).performClick();

        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Glenwood Cosmetics: Tests on animals; has paused new tests while a ban is discussed."));
        assertTrue(text.contains(detail.getString(R.string.share_company_details_source)));
        assertTrue(text.endsWith("Com_Id=107"));
    }

    @Test
    public void upClosesTheDetail() throws Exception {
        CompanyDetailActivity detail = open("glenwood");

        // Clicking home, the up button, must finish the activity.
        Shadows.shadowOf(detail).clickMenuItem(android.R.id.home);

        assertTrue(detail.isFinishing());
    }

    /** Lists one company, as a search would, without its details. */
    private static Company listed(String id, String name) {
        // The list and the id map both get this one company, which replaces whatever an earlier
        // test left in the shared store.
        Company company = new Company();
        company.setCompany_id(id);
        company.setName(name);
        company.setTests("0");
        company.setDoesNotTest("1");
        Companies.setCompanies(Arrays.asList(company), Collections.singletonMap(id, company));
        return company;
    }

    private static Intent detailOf(String id) {
        // Starts the detail screen directly by COMPANY_ID and skips the search; the set-up
        // MainActivity only supplies the intent's context.
        return new Intent(Robolectric.setupActivity(MainActivity.class), CompanyDetailActivity.class)
                .putExtra(IntentStrings.COMPANY_ID, id);
    }

    @Test
    public void aCompanyTheServiceDoesNotKnowShowsWhatTheListGave() throws Exception {
        // Id 999 has no details in the service: the found flag stays false, only the listed name
        // shows, and the policy text is hidden.
        Company company = listed("999", "Nowhere Goods");

        CompanyDetailActivity detail = startAndWait(CompanyDetailActivity.class, detailOf("999"));

        assertFalse(company.getDetailsFound());
        assertEquals("Nowhere Goods", text(detail, R.id.company_details_name_text));
        assertFalse(shown(detail, R.id.company_details_policy_text));
    }

    @Test
    public void whenTheServiceCannotBeReachedTheDetailShowsWhatTheListGave() throws Exception {
        CompanyListActivity list = search("glen");
        // The service is stopped after the search, so only the detail request fails, and the
        // screen falls back to the name the list gave.
        BunnyWorkerStandIn.stop();

        list(list).performItemClick(null, 0, 0);
        CompanyDetailActivity detail = startAndWait(CompanyDetailActivity.class, nextStarted(list));

        assertEquals("Glenwood Cosmetics", text(detail, R.id.company_details_name_text));
        assertFalse(shown(detail, R.id.company_details_policy_text));
    }

    @Test
    public void aCompanyNotListedShowsAndSharesNothing() throws Exception {
        // With an empty Companies store the id matches nothing, so the name text stays empty and
        // share starts no activity.
        Companies.setCompanies(new ArrayList<Company>(), new HashMap<String, Company>());

        CompanyDetailActivity detail = startAndWait(CompanyDetailActivity.class, detailOf("107"));
        detail.findViewById(R.id.company_details_share).performClick();

        assertEquals("", text(detail, R.id.company_details_name_text));
        assertNull(nextStarted(detail));
    }

    @Test
    public void detailsArrivingAfterTheDetailClosedAreKept() throws Exception {
        Company company = listed("107", "Glenwood Cosmetics");

        // The web call is held until the activity has been destroyed, so the answer arrives with
        // no screen; the details must still be stored on the listed company.
        CountDownLatch hold = holdWebCalls();
        Robolectric.buildActivity(CompanyDetailActivity.class, detailOf("107")).setup().pause().stop().destroy();
        hold.countDown();
        waitForWebCall();

        assertTrue(company.getDetailsFound());
    }
}
