/*
 * Makes a new fragment for each page the pager asks for. There are four pages: search, browse by
 * product, browse all companies, and about.
 */
package com.nordavia.bunnyfree.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordavia.bunnyfree.AboutFragment;
import com.nordavia.bunnyfree.BrowseAllCompaniesFragment;
import com.nordavia.bunnyfree.BrowseProductsFragment;
import com.nordavia.bunnyfree.SearchFragment;

/**
 * Supplies the Main screen's pages, in the order of MainActivity's tabs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new SearchFragment();
		case 1:
			return new BrowseProductsFragment();
		case 2:
			return new BrowseAllCompaniesFragment();
		default:
			// Index 3 gets the about page, and so does any index outside the count of 4.
			return new AboutFragment();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
