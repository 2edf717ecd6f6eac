package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavia.bunnyfree.common.IntentStrings;
import com.nordavia.bunnyfree.data.Companies;
import com.nordavia.bunnyfree.data.Company;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import bunnyworker.BunnyWorkerStandIn;

public class CompanyListTest extends AppTestCase {

    @Test
    public void searchByNameListsTheMatchingCompanies() throws Exception {
        CompanyListActivity activity = search("LEAF");

        // The title echoes the query as typed while the match ignores case, and says "Result" for
        // one hit but "Results" for seven or zero.
        assertEquals("1 Result: 'LEAF'", activity.getTitle().toString());
        assertEquals(Arrays.asList("Brightleaf Kitchen"), rows(list(activity)));
    }

    @Test
    public void tappingACompanyOpensItsDetail() throws Exception {
        CompanyListActivity activity = search("o");
        ListView list = list(activity);
        assertEquals("7 Results: 'o'", activity.getTitle().toString());

        // Position 1 is the second row; the started intent must carry that row's company id, 103,
        // not the position.
        assertEquals("Clearbrook Skin Lab", rows(list).get(1));
        list.performItemClick(null, 1, 1);

        Intent detail = nextStarted(activity);
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra(IntentStrings.COMPANY_ID));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onAWideScreenTheDetailShowsBesideTheList() throws Exception {
        CompanyListActivity activity = search("glen");

        list(activity).performItemClick(null, 0, 0);
        // On a wide screen the click fills a detail fragment, whose name text appears only after
        // the detail request answers.
        waitForWebCall();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.company_detail_container) instanceof CompanyDetailFragment);
        assertEquals("Glenwood Cosmetics", ((TextView) activity.findViewById(R.id.company_details_name_text)).getText().toString());
        // Null means the click started no separate detail activity.
        assertEquals(null, nextStarted(activity));
    }

    @Test
    public void upReturnsToTheMainScreen() throws Exception {
        CompanyListActivity activity = search("leaf");

        // Robolectric's Activity.navigateUpTo does nothing; Up must find its parent without throwing.
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(android.R.id.home));
        // NavUtils reads the parent declared in the manifest, so this checks the Up target without
        // depending on navigation itself.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    private static Intent nameSearch(String name) {
        return new Intent(Robolectric.setupActivity(MainActivity.class), CompanyListActivity.class)
                .putExtra(IntentStrings.NAME_TO_SEARCH, name);
    }

    @Test
    public void aNameSearchIgnoresTheFilters() throws Exception {
        Intent intent = nameSearch("o")
                .putExtra(IntentStrings.BROWSE_TEST_OPTION, "1")
                .putExtra(IntentStrings.BROWSE_FILTER_VEGAN, "1");

        // Seven equals the unfiltered count for "o", so the test-status and vegan extras have no
        // effect on a name search.
        assertEquals(7, rows(list(startAndWait(CompanyListActivity.class, intent))).size());
    }

    @Test
    public void whenTheServiceCannotBeReachedTheSearchListsNothing() throws Exception {
        // With the server stopped the request fails, yet the screen still shows a zero-result
        // title.
        BunnyWorkerStandIn.stop();

        CompanyListActivity activity = search("leaf");

        assertEquals("0 Results: 'leaf'", activity.getTitle().toString());
        assertEquals(0, rows(list(activity)).size());
    }

    @Test
    public void aSearchEndingAfterTheListClosedStillKeepsItsResults() throws Exception {
        CountDownLatch hold = holdWebCalls();
        // The list is created and torn down while the latch still holds the web call, so the
        // answer arrives only after the activity is gone.
        Robolectric.buildActivity(CompanyListActivity.class, nameSearch("leaf")).setup().pause().stop().destroy();

        hold.countDown();
        waitForWebCall();

        // Id 102 is the "leaf" match, so the late answer was still stored.
        assertEquals("Brightleaf Kitchen", Companies.getCompanyById("102").getName());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aListRestoredAfterTheProcessDiedSearchesAgainAndShowsItsDetail() throws Exception {
        Intent intent = nameSearch("glen");
        ActivityController<CompanyListActivity> before = Robolectric.buildActivity(CompanyListActivity.class, intent).setup();
        waitForWebCall();
        list(before.get()).performItemClick(null, 0, 0);
        waitForWebCall();
        Bundle state = new Bundle();
        before.pause().stop().saveInstanceState(state).destroy();
        // Emptying the shared data mimics a dead process, forcing the restored list to search
        // again.
        Companies.setCompanies(new ArrayList<Company>(), new HashMap<String, Company>());

        CompanyListActivity after = Robolectric.buildActivity(CompanyListActivity.class, intent).setup(state).get();
        waitForWebCall();

        assertEquals("1 Result: 'glen'", after.getTitle().toString());
        assertEquals(Arrays.asList("Glenwood Cosmetics"), rows(list(after)));
        // The saved state also reopens the detail pane for the company clicked before.
        assertEquals("Glenwood Cosmetics", ((TextView) after.findViewById(R.id.company_details_name_text)).getText().toString());
    }
}
