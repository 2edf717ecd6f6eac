/*
 * Opens the Main screen on its about page and checks each of its seven collapsible sections, then
 * its link. Each section is tapped twice, so the test holds whether a section starts open or
 * closed. Every tap must flip the visibility of the section's content and show the plus icon when
 * closed and the minus icon when open.
 */
package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class AboutFragmentTest extends AppTestCase {

    @Test
    public void sectionsOpenAndCloseAndLinksRespond() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tab 3 is the about page, the default branch of TabsPagerAdapter; idling the looper lets
        // the page build its views before they are looked up.
        main.getActionBar().getTabAt(3).select();
        ShadowLooper.idleMainLooper();

        // Each row holds the header that is tapped, the content it shows or hides, and its icon;
        // in the last row the content is a container, not a text.
        int[][] sections = {
                {R.id.about_where_container, R.id.about_where_data_text, R.id.about_where_data_icon},
                {R.id.about_companies_on_no_test_container, R.id.about_companies_on_no_test_text, R.id.about_companies_on_no_test_icon},
                {R.id.about_companies_on_do_test_container, R.id.about_companies_on_do_test_text, R.id.about_companies_on_do_test_icon},
                {R.id.about_companies_not_on_either_container, R.id.about_companies_not_on_either_text, R.id.about_companies_not_on_either_icon},
                {R.id.about_update_frequency_container, R.id.about_update_frequency_text, R.id.about_update_frequency_icon},
                {R.id.about_disclaimer_container, R.id.about_disclaimer_text, R.id.about_disclaimer_icon},
                {R.id.about_learn_more_container, R.id.about_learn_more_text_container, R.id.about_learn_more_icon}};
        for (int[] section : sections) {
            View content = main.findViewById(section[1]);
            ImageView icon = (ImageView) main.findViewById(section[2]);
            for (int tap = 0; tap < 2; tap++) {
                boolean wasShown = content.getVisibility() == View.VISIBLE;
                main.findViewById(section[0]).performClick();
                assertEquals(!wasShown, content.getVisibility() == View.VISIBLE);
                // The icon after a tap follows the state before it: a shown section closes to
                // plus, and a hidden one opens to minus.
                assertEquals(wasShown ? R.drawable.ic_plus : R.drawable.ic_minus,
                        Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        // The learn-more text must handle link taps; tapping its first URL span must start a view
        // intent for its address, which Robolectric records instead of launching.
        TextView learnMore = (TextView) main.findViewById(R.id.about_learn_more_peta_text);
        assertTrue(learnMore.getMovementMethod() instanceof LinkMovementMethod);
        ((Spanned) learnMore.getText()).getSpans(0, learnMore.length(), URLSpan.class)[0].onClick(learnMore);
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.peta.org", view.getDataString());
    }
}
