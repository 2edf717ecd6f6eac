package com.nordavia.bunnyfree;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity listing the product types of the companies that pass the browse filters. It is
 * a 'shell' activity containing nothing more than a {@link ProductTypeListActivityFragment}.
 */
public class ProductTypeListActivity extends FragmentActivity {

	/**
	 * Only a first creation adds the fragment; on a re-create a second add would lay another list
	 * over the restored one in android.R.id.content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a re-create the fragment is re-added from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ProductTypeListActivityFragment())
					.commit();
		}
	}
}
