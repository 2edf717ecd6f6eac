/*
 * Robolectric test that the action bar tabs and the ViewPager follow each other in both
 * directions. Selecting a tab moves the pager, and moving the pager selects the tab. Either way
 * the bar title changes, and each tab's icon switches between its selected and plain drawable.
 */
package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTestCase {

    /**
     * Robolectric records the resource a drawable was made from, so icons can be compared by
     * resource id.
     */
    private static int iconOf(ActionBar.Tab tab) {
        return Shadows.shadowOf(tab.getIcon()).getCreatedFromResId();
    }

    @Test
    public void tabsAndSwipesMoveThePagerAndSetTitleAndIcons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActionBar actionBar = activity.getActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        assertEquals(4, actionBar.getTabCount());
        String[] names = {"Search", "Products", "Companies", "About"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], actionBar.getTabAt(i).getText());
        }
        assertEquals(R.drawable.tab_search_selected, iconOf(actionBar.getTabAt(0)));

        actionBar.getTabAt(2).select();
        // Runs the work queued on the main thread, so the page change and the icon swaps are done
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Browse Companies", actionBar.getTitle());
        assertEquals(R.drawable.tab_companies_selected, iconOf(actionBar.getTabAt(2)));
        // The first tab falls back to its plain icon once another tab is selected.
        assertEquals(R.drawable.tab_search, iconOf(actionBar.getTabAt(0)));

        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, actionBar.getSelectedNavigationIndex());
        assertEquals("About Bunny Free", actionBar.getTitle());
        assertEquals(R.drawable.tab_about_selected, iconOf(actionBar.getTabAt(3)));
        assertEquals(R.drawable.tab_companies, iconOf(actionBar.getTabAt(2)));
    }
}
