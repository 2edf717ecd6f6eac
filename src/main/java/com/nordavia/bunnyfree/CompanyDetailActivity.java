package com.nordavia.bunnyfree;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.nordavia.bunnyfree.common.IntentStrings;

/**
 * An activity representing a single Company detail screen.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link CompanyDetailFragment}.
 */
public class CompanyDetailActivity extends FragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is blanked so the action bar shows no activity label above the detail
		// fragment.
		this.setTitle("");
		setContentView(R.layout.activity_company_detail);

		// Show the Up button in the action bar.
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// The company id is copied unchanged from the launching intent into the fragment
			// arguments under the same key. A missing extra is passed on as null.
			arguments.putString(IntentStrings.COMPANY_ID,
					getIntent().getStringExtra(IntentStrings.COMPANY_ID));
			CompanyDetailFragment fragment = new CompanyDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.company_detail_container, fragment)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Return to the previous screen without refreshing it
			this.finish();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
