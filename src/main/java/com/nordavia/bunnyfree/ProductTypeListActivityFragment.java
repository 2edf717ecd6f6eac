package com.nordavia.bunnyfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordavia.bunnyfree.common.IntentStrings;
import com.nordavia.bunnyfree.data.ProductType;
import com.nordavia.bunnyfree.data.ProductTypes;
import com.nordavia.bunnyfree.websvc.IBunnyFreeWebService;
import com.nordavia.bunnyfree.websvc.ProductListWebSvc;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment of the product types that the companies passing the browse filters make.
 * Tapping a product type lists its companies, with the same filters.
 */
public class ProductTypeListActivityFragment extends ListFragment implements IBunnyFreeWebService {

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public ProductTypeListActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested whenever there is no list yet, so a re-created fragment lists them again.
        if (getListAdapter() == null) {
            // Each filter is a string extra; one the intent lacks comes back null and is passed to
            // its setter as such.
            Intent intent = getActivity().getIntent();

            ProductListWebSvc productListWebSvc = new ProductListWebSvc(getActivity(), this);
            productListWebSvc.setTestOption(intent.getStringExtra(IntentStrings.BROWSE_TEST_OPTION));
            productListWebSvc.setFilterVegan(intent.getStringExtra(IntentStrings.BROWSE_FILTER_VEGAN));
            productListWebSvc.setFilterRegChange(intent.getStringExtra(IntentStrings.BROWSE_FILTER_REGCHANGE));
            productListWebSvc.setFilterMoratorium(intent.getStringExtra(IntentStrings.BROWSE_FILTER_MORATORIUM));
            productListWebSvc.setFilterMallPartner(intent.getStringExtra(IntentStrings.BROWSE_FILTER_MALLPARTNER));
            productListWebSvc.setFilterPETALogo(intent.getStringExtra(IntentStrings.BROWSE_FILTER_PETALOGO));
            // onTaskCompleted builds the list from ProductTypes rather than from the result
            // string, so the rows are whatever ProductTypes holds when the call ends.
            productListWebSvc.execute();
        }
    }

    /**
     * Handles action once the web service call is completed: lists the product types by label.
     * @param result The response from the web service (not used).
     */
    @Override
    public void onTaskCompleted(String result) {
        // Once the fragment has left its activity, such as on a rotation, there is no list to set.
        if (getActivity() == null) {
            return;
        }

        List<String> labels = new ArrayList<String>();
        // Row i is ProductTypes' position i, which onListItemClick relies on to map a tap back to
        // its type.
        for (int i = 0; i < ProductTypes.getNumberOfProductTypes(); i++) {
            labels.add(ProductTypes.getProductTypeInListPosition(i).getLabel());
        }

        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The tapped row maps to this type only while ProductTypes keeps the order the adapter was
        // built from.
        ProductType productType = ProductTypes.getProductTypeInListPosition(position);

        // The test option and filters are passed on from this activity's intent.
        Intent listIntent = new Intent(getActivity(), CompanyListActivity.class);
        // Copies every extra of this intent, so the filters and test option reach the company
        // list; the two extras below are put after and replace any of the same name.
        listIntent.putExtras(getActivity().getIntent());
        listIntent.putExtra(IntentStrings.PRODUCT_ID, productType.getId());
        listIntent.putExtra(IntentStrings.PRODUCT_TYPE_TO_SEARCH, productType.getLabel());
        startActivity(listIntent);
    }
}
