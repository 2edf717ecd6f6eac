package com.nordavia.bunnyfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.nordavia.bunnyfree.common.IntentStrings;

/**
 * An activity representing a list of Companies. On single-pane layouts, the
 * activity presents a list of items, which when touched, lead to a
 * {@link CompanyDetailActivity} representing item details. On two-pane
 * layouts, the activity presents the list of items and item details
 * side-by-side.
 * <p>
 * The list of items is a {@link CompanyListFragment} and the item details
 * (if present) is a {@link CompanyDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link CompanyListFragment.Callbacks} interface to listen for item
 * selections.
 */
public class CompanyListActivity extends FragmentActivity
	implements CompanyListFragment.Callbacks {

	/**
	 * Whether or not the activity is in two-pane mode.
	 */
	private boolean inTwoPaneMode;

	/**
	 * Input for web service: word to search for against company name.
	 */
	private String nameToSearch;

	/**
	 * Input for web service: word to search for against company product types.
	 */
	private String productTypeToSearch;

	/**
	 * Input for web service: Search with this product ID
	 */
	private String productId;

	/**
	 * Input for web service: Search with this test option
	 */
	private String testOption;

	/**
	 * Input for web service: vegan filter
	 */
	private String filterVegan;

	/**
	 * Input for web service: regulation change filter
	 */
	private String filterRegChange;

	/**
	 * Input for web service: mall partner filter
	 */
	private String filterMallPartner;

	/**
	 * Input for web service: moratorium filter
	 */
	private String filterMoratorium;

	/**
	 * Input for web service: PETA logo filter
	 */
	private String filterPETALogo;

	/**
	 * Reads the search inputs from the launching intent; the list fragment queries them through
	 * the getters below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title starts empty and is set once the list fragment's web call returns.
		setTitle("");

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		Intent intent = getIntent();

		nameToSearch = intent.getStringExtra(IntentStrings.NAME_TO_SEARCH);
		productTypeToSearch = intent.getStringExtra(IntentStrings.PRODUCT_TYPE_TO_SEARCH);

		// A non-empty name search takes priority; the browse filters are read only when no name is
		// given, so they stay null otherwise.
		if (nameToSearch == null || nameToSearch.isEmpty()) {
			productId = intent.getStringExtra(IntentStrings.PRODUCT_ID);
			testOption = intent.getStringExtra(IntentStrings.BROWSE_TEST_OPTION);
			filterVegan = intent.getStringExtra(IntentStrings.BROWSE_FILTER_VEGAN);
			filterRegChange = intent.getStringExtra(IntentStrings.BROWSE_FILTER_REGCHANGE);
			filterMoratorium = intent.getStringExtra(IntentStrings.BROWSE_FILTER_MORATORIUM);
			filterMallPartner = intent.getStringExtra(IntentStrings.BROWSE_FILTER_MALLPARTNER);
			filterPETALogo = intent.getStringExtra(IntentStrings.BROWSE_FILTER_PETALOGO);
		}

		// The layout must be set before the detail container check, which decides between one and
		// two panes.
		setContentView(R.layout.activity_company_list);

		// Only the two-pane layout contains the detail container, so its presence selects the
		// mode.
		if (findViewById(R.id.company_detail_container) != null) {
			// If the detail container view is present, then the
			// activity should be in two-pane mode.
			inTwoPaneMode = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((CompanyListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.company_list))
				.setActivateOnItemClick(true);
		}
	}

	/**
	 * Callback method from {@link CompanyListFragment.Callbacks} indicating
	 * that the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(String id) {
		// Both branches pass the ID under the same key that CompanyDetailFragment reads in
		// onCreate.
		if (inTwoPaneMode) {
			// In two-pane mode, show the detail view in this activity by
			// replacing the detail fragment using a fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString(IntentStrings.COMPANY_ID, id);
			CompanyDetailFragment fragment = new CompanyDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.company_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, CompanyDetailActivity.class);
			detailIntent.putExtra(IntentStrings.COMPANY_ID, id);
			startActivity(detailIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigates to the parent activity within the same task.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Return the value stored to query the web service against the company name.
	 * @return nameToSearch String
	 */
	public String nameToSearch() {
		return nameToSearch;
	}

	/**
	 * Return the value stored to query the web service against company product types.
	 * @return productTypeToSearch String
	 */
	public String getProductTypeToSearch() {
		return productTypeToSearch;
	}

	/**
	 * Return the value stored to query the web service against a product id.
	 * @return productId String
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Return the value stored to query the web service against a test option.
	 * @return testOption String
	 */
	public String getTestOption() {
		return testOption;
	}

	/**
	 * Return the value stored to query the web service against vegan companies.
	 * @return filterVegan String
	 */
	public String getFilterVegan() {
		return filterVegan;
	}

	/**
	 * Return the value stored to query the web service for the regulation change filter.
	 * @return filterRegChange String
	 */
	public String getFilterRegChange() {
		return filterRegChange;
	}

	/**
	 * Return the value stored to query the web service for the mall partner filter.
	 * @return filterMallPartner String
	 */
	public String getFilterMallPartner() {
		return filterMallPartner;
	}

	/**
	 * Return the value stored to query the web service for the moratorium filter.
	 * @return filterMoratorium String
	 */
	public String getFilterMoratorium() {
		return filterMoratorium;
	}

	/**
	 * Return the value stored to query the web service for the PETA logo filter.
	 * @return filterPETALogo String
	 */
	public String getFilterPETALogo() {
		return filterPETALogo;
	}
}
