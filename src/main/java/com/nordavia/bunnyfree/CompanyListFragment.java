package com.nordavia.bunnyfree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.nordavia.bunnyfree.adapter.ListViewAdapter;
import com.nordavia.bunnyfree.data.Companies;
import com.nordavia.bunnyfree.websvc.CompanyListWebSvc;
import com.nordavia.bunnyfree.websvc.IBunnyFreeWebService;

/**
 * A list fragment representing a list of Companies. This fragment also supports
 * two-pane mode by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in a
 * {@link CompanyDetailFragment}.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class CompanyListFragment extends ListFragment implements IBunnyFreeWebService {

	/**
	 * Starts as the no-op callbacks so clicks before onAttach or after onDetach do nothing.
	 */
	private Callbacks callbacks = listItemCallbacks;

	private int mActivatedPosition = ListView.INVALID_POSITION;

	// Name or product text to search for.
	private String nameToSearch;

	// Product type text to search for (if the nameToSearch is null or empty).
	private String productTypeToSearch;

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {

		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(String id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks listItemCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public CompanyListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is retained across configuration changes, so the search results stay with
		// it.
		setRetainInstance(true);

		// This cast requires the host to be CompanyListActivity, not just any Callbacks
		// implementation.
		CompanyListActivity companyListActivity = (CompanyListActivity) getActivity();

		// The web call is made whenever there are no results to show yet: on a fresh start, and on
		// a restore with saved state after the process was killed. A retained instance is not
		// created again on a configuration change, so it issues no new request.
		if (getListAdapter() == null) {
			CompanyListWebSvc companyListWebSvc = new CompanyListWebSvc(companyListActivity, this);

			nameToSearch = companyListActivity.nameToSearch();
			productTypeToSearch = companyListActivity.getProductTypeToSearch();

			// Same rule as the activity: a non-empty name search is used and the filters are
			// ignored; otherwise all browse filters are passed, even when null.
			if (nameToSearch != null && !nameToSearch.isEmpty()) {
				companyListWebSvc.setNameToSearch(nameToSearch);
			}
			else {
				String productId = companyListActivity.getProductId();
				String testOption = companyListActivity.getTestOption();
				String filterVegan = companyListActivity.getFilterVegan();
				String filterRegChange = companyListActivity.getFilterRegChange();
				String filterMoratorium = companyListActivity.getFilterMoratorium();
				String filterMallPartner = companyListActivity.getFilterMallPartner();
				String filterPETALogo = companyListActivity.getFilterPETALogo();

				companyListWebSvc.setProductId(productId);
				companyListWebSvc.setTestOption(testOption);
				companyListWebSvc.setFilterVegan(filterVegan);
				companyListWebSvc.setFilterRegChange(filterRegChange);
				companyListWebSvc.setFilterMoratorium(filterMoratorium);
				companyListWebSvc.setFilterMallPartner(filterMallPartner);
				companyListWebSvc.setFilterPETALogo(filterPETALogo);
			}

			companyListWebSvc.execute();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously activated position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			// Failing here on attach is earlier and clearer than a ClassCastException on the first
			// click.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		callbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = listItemCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		callbacks.onItemSelected(Companies.getCompanyInListPosition(position).getCompany_id());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved while no row is activated, so a restore leaves the selection empty.
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			// Clearing uses the old position, since the new one is INVALID_POSITION.
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	/**
	 * Handles action once the web service call is completed.
	 * Sets the title of the screen and assigns the list adapter.
	 * @param taskResponse The response from the web service (not used).
	 */
	@Override
	public void onTaskCompleted(String taskResponse) {
		// The results stay in Companies; once the fragment has left its activity there is no list
		// or title to set.
		Activity activity = getActivity();

		if (activity == null) {
			return;
		}

		Context context = activity.getApplicationContext();

		setListAdapter(new ListViewAdapter(context));

		String screenTitle = "";
		int size = Companies.getNumberOfCompanies();

		// Singular for exactly one result, for example "1 Result" against "3 Results".
		if (size == 1)
			screenTitle = size + " Result";
		else
			screenTitle = size + " Results";

		// The name search wins over the product type, matching the order in which the inputs were
		// chosen.
		if (nameToSearch != null && !nameToSearch.isEmpty()) {
			screenTitle += ": '" + nameToSearch + "'";
		}
		else if (productTypeToSearch != null && !productTypeToSearch.isEmpty()) {
			screenTitle += ": '" + productTypeToSearch + "'";
		}

		activity.setTitle(screenTitle);
	}
}
