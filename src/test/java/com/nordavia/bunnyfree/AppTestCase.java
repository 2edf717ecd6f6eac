package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import bunnyworker.BunnyWorkerStandIn;

/**
 * Runs the app under Robolectric against the web service stand-in, and waits for its web calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startStandIn() throws Exception {
        // Started before each test at the app's configured url, so every web call the app makes
        // reaches BunnyWorkerStandIn.
        BunnyWorkerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.bunny_worker_url));
    }

    /** Waits until the latest web call's progress dialog is dismissed, running the main looper. */
    static void waitForWebCall() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs whatever the web call has posted to the main thread, so its dialog can be
            // dismissed.
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog yet, or one still showing, keeps the wait going.
            if (dialog != null && !dialog.isShowing()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the web call did not finish");
    }

    /** Holds the app's next web calls back until the latch returned is counted down. */
    static CountDownLatch holdWebCalls() {
        CountDownLatch hold = new CountDownLatch(1);
        // The serial executor runs one task at a time, so this blocking task keeps every task
        // queued on it afterwards waiting until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // Rethrown unchecked, since a Runnable cannot throw InterruptedException.
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    /** Starts the activity of an Intent that the app started, and waits for its web call. */
    static <T extends Activity> T startAndWait(Class<T> type, Intent intent) throws InterruptedException {
        assertNotNull(intent);
        // A started intent naming another activity fails here, before anything is built from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForWebCall();
        return activity;
    }

    /** Searches by name from the main screen's Search page. */
    static CompanyListActivity search(String text) throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.search_text)).setText(text);
        main.findViewById(R.id.search_button).performClick();
        // nextStarted takes the intent the search button started.
        return startAndWait(CompanyListActivity.class, nextStarted(main));
    }

    static ListView list(CompanyListActivity activity) {
        // The company list is the fragment at R.id.company_list in CompanyListActivity's layout.
        return ((CompanyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.company_list)).getListView();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives no rows rather than failing; each row is its item's
        // toString.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }
}
