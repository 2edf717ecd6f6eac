/*
 * Drives the Main screen's two browse pages under Robolectric, against the web service that
 * AppTestCase starts, and checks the lists against that service's data. Tab 1 lists categories
 * with their product types, and tapping a type lists the companies that make it. Tab 2 has
 * collapsible filter panels, a test status that turns off the by-product view, and a button that
 * lists either the companies or the product types that pass the filters. Two tests re-create an
 * activity, one after its process dies and one while a web call is held back, and check that the
 * lists still fill.
 */
package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordavia.bunnyfree.common.IntentStrings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class BrowseTest extends AppTestCase {

    /**
     * Selecting the tab and idling the main looper lets the pager build that page before its views
     * are looked up.
     */
    private static MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getActionBar().getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void aProductTypeListsTheCompaniesThatMakeIt() throws Exception {
        MainActivity main = mainOnTab(1);
        ExpandableListView list = (ExpandableListView) main.findViewById(android.R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // The three groups come back in alphabetical order, and each has a left icon taken from
        // listIcons.
        assertEquals(3, adapter.getGroupCount());
        String[] categories = {"Body Care", "Kitchen Care", "Skin Care"};
        for (int i = 0; i < categories.length; i++) {
            TextView group = (TextView) adapter.getGroupView(i, false, null, list);
            assertEquals(categories[i], group.getText().toString());
            assertNotNull(group.getCompoundDrawables()[0]);
        }
        // Child 1 of group 1 is the second type of the second category; the adapter is asked
        // directly with no view to reuse, so the group does not need to be expanded yet.
        TextView trashBags = (TextView) adapter.getChildView(1, 1, true, null, list);
        assertEquals("Trash Bags", trashBags.getText().toString());

        // The group is expanded first so that its child has a flat row; the packed position for
        // group 1, child 1 is turned into that row index for the click.
        list.expandGroup(1);
        list.performItemClick(trashBags, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 1);

        CompanyListActivity companies = startAndWait(CompanyListActivity.class, nextStarted(main));
        // The title gives the row count and names the product type searched.
        assertEquals("3 Results: 'Trash Bags'", companies.getTitle().toString());
        assertEquals(Arrays.asList("Brightleaf Kitchen", "Dunmore Home Goods", "Hollow Pine Care"), rows(list(companies)));
    }

    @Test
    public void companiesPagePanelsOpenAndClose() {
        MainActivity main = mainOnTab(2);
        int[][] panels = {
                {R.id.browse_companies_cruelty_free_status_header_container, R.id.browse_companies_cruelty_free_status_options_container, R.id.browse_companies_cruelty_free_status_icon},
                {R.id.browse_companies_vegan_container, R.id.browse_companies_vegan_options_container, R.id.browse_companies_vegan_icon},
                {R.id.browse_companies_peta_partners_container, R.id.browse_companies_peta_partners_options_container, R.id.browse_companies_peta_partners_icon},
                {R.id.browse_companies_view_results_container, R.id.browse_companies_view_results_options_container, R.id.browse_companies_view_results_icon}};

        for (int[] panel : panels) {
            ImageView icon = (ImageView) main.findViewById(panel[2]);
            // Every panel starts open, so the first tap must hide it and show plus, and the second
            // tap must bring it back with minus.
            click(main, panel[0]);
            assertFalse(shown(main, panel[1]));
            assertEquals(R.drawable.ic_plus, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
            click(main, panel[0]);
            assertTrue(shown(main, panel[1]));
            assertEquals(R.drawable.ic_minus, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void testStatusSwitchesTheProductTypeView() {
        MainActivity main = mainOnTab(2);
        RadioButton byProduct = (RadioButton) main.findViewById(R.id.browse_companies_view_results_product_radio);
        RadioButton alphabetical = (RadioButton) main.findViewById(R.id.browse_companies_view_results_abc_radio);

        // For both the testing status and the any status, the by-product view is picked first so
        // the switch has something to undo. The product radio must then be disabled, the
        // alphabetical radio checked, and the notice shown.
        for (int status : new int[] {R.id.browse_companies_yes_test_radio, R.id.browse_companies_any_test_radio}) {
            click(main, R.id.browse_companies_no_test_radio);
            click(main, R.id.browse_companies_view_results_product_radio);
            click(main, status);
            assertFalse(byProduct.isEnabled());
            assertTrue(alphabetical.isChecked());
            assertTrue(shown(main, R.id.browse_product_disabled));
        }

        // Back on the no-test status, the product radio is usable again and the notice is hidden.
        click(main, R.id.browse_companies_no_test_radio);
        assertTrue(byProduct.isEnabled());
        assertFalse(shown(main, R.id.browse_product_disabled));
    }

    @Test
    public void browseListsTheCompaniesPassingTheFilters() throws Exception {
        MainActivity main = mainOnTab(2);
        click(main, R.id.browse_companies_yes_test_radio);
        click(main, R.id.browse_companies_button);
        CompanyListActivity testing = startAndWait(CompanyListActivity.class, nextStarted(main));
        assertEquals(Arrays.asList("Clearbrook Skin Lab", "Dunmore Home Goods", "Glenwood Cosmetics"), rows(list(testing)));

        // The test status goes back to no-test before the vegan box is checked; the title counts
        // the two rows listed.
        click(main, R.id.browse_companies_no_test_radio);
        ((CheckBox) main.findViewById(R.id.browse_companies_filter_vegan_checkbox)).setChecked(true);
        click(main, R.id.browse_companies_button);
        CompanyListActivity vegan = startAndWait(CompanyListActivity.class, nextStarted(main));
        assertEquals("2 Results", vegan.getTitle().toString());
        assertEquals(Arrays.asList("Acorn Meadow Soaps", "Elder Grove Naturals"), rows(list(vegan)));

        ((CheckBox) main.findViewById(R.id.browse_companies_filter_petalogo_checkbox)).setChecked(true);
        // The vegan box is still checked, so this search lists companies passing both filters,
        // which leaves one of the two vegan companies.
        click(main, R.id.browse_companies_button);
        CompanyListActivity logo = startAndWait(CompanyListActivity.class, nextStarted(main));
        assertEquals(Arrays.asList("Acorn Meadow Soaps"), rows(list(logo)));
    }

    @Test
    public void byProductTypeListsTheTypesThenTheirFilteredCompanies() throws Exception {
        MainActivity main = mainOnTab(2);
        click(main, R.id.browse_companies_view_results_product_radio);
        ((CheckBox) main.findViewById(R.id.browse_companies_filter_mallpartner_checkbox)).setChecked(true);
        click(main, R.id.browse_companies_button);

        // With the by-product view chosen, the button starts ProductTypeListActivity instead; it
        // lists the types that the mall-partner companies make.
        ProductTypeListActivity types = startAndWait(ProductTypeListActivity.class, nextStarted(main));
        ListView typeList = ((ProductTypeListActivityFragment) types.getSupportFragmentManager().getFragments().get(0)).getListView();
        assertEquals(Arrays.asList("Body Oils", "Body Scrubs", "Face Cream", "Trash Bags"), rows(typeList));

        // Row 3 is Trash Bags; the intent it starts must carry the mall-partner filter, which is
        // copied from the type list's own intent, so the company list is filtered too.
        typeList.performItemClick(null, 3, 3);
        Intent intent = nextStarted(types);
        assertEquals("1", intent.getStringExtra(IntentStrings.BROWSE_FILTER_MALLPARTNER));
        CompanyListActivity companies = startAndWait(CompanyListActivity.class, intent);
        assertEquals("1 Result: 'Trash Bags'", companies.getTitle().toString());
        assertEquals(Arrays.asList("Hollow Pine Care"), rows(list(companies)));
    }

    @Test
    public void productsRestoredAfterTheProcessDiedAreListedAgain() {
        Bundle state = new Bundle();
        // Saving state after stop and then destroying the activity models a process death; the new
        // activity is set up from that bundle, so its pages come back from saved state instead of
        // being made new.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().saveInstanceState(state).destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        main.getActionBar().getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        assertEquals(3, ((ExpandableListView) main.findViewById(android.R.id.list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void productTypesAreListedAfterARotationWhileLoading() throws Exception {
        Intent intent = new Intent(Robolectric.setupActivity(MainActivity.class), ProductTypeListActivity.class)
                .putExtra(IntentStrings.BROWSE_FILTER_MALLPARTNER, "1");
        // Blocking AsyncTask's serial executor keeps the first product type request waiting while
        // the activity is re-created; both requests then run in order once the latch is counted
        // down.
        CountDownLatch hold = holdWebCalls();
        ActivityController<ProductTypeListActivity> types = Robolectric.buildActivity(ProductTypeListActivity.class, intent).setup();

        types.recreate();
        hold.countDown();
        waitForWebCall();

        // The fragment is read from the controller's current activity, which is the one recreate
        // made.
        ListView typeList = ((ProductTypeListActivityFragment) types.get().getSupportFragmentManager().getFragments().get(0)).getListView();
        assertEquals(Arrays.asList("Body Oils", "Body Scrubs", "Face Cream", "Trash Bags"), rows(typeList));
    }
}
