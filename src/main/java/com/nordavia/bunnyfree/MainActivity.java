/*
 * Keeps a four-page ViewPager and the action bar's tabs in step both ways. Choosing a tab moves
 * the pager and swaps that tab's icon. Swiping the pager selects the matching tab and sets the
 * screen title.
 */
package com.nordavia.bunnyfree;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.nordavia.bunnyfree.adapter.TabsPagerAdapter;

/**
 * Controller for the Main screen viewpager, which allows the user to swipe between various tabs of functionality.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

	private ViewPager viewPager;
	private ActionBar actionBar;

	/**
	 * tabs, pageTitles, imagesUnselected and imagesSelected are parallel by position, and tab and
	 * page positions index into all four, so they must keep the same length and order.
	 */
	private final String[] tabs = {"Search", "Products", "Companies", "About"};
	private final String[] pageTitles = {"", "Find Cruelty-Free Products", "Browse Companies", "About Bunny Free"};

	private final int[] imagesUnselected = {R.drawable.tab_search, R.drawable.tab_products, R.drawable.tab_companies, R.drawable.tab_about};
	private final int[] imagesSelected   = {R.drawable.tab_search_selected, R.drawable.tab_products_selected, R.drawable.tab_companies_selected, R.drawable.tab_about_selected};

	/**
	 * Creates the viewpager and tabs, with icons for use as buttons.
	 * @param savedInstanceState Bundle the saved state of the activity, if being re-created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The empty title matches pageTitles[0] for the Search page, which shows first.
		setTitle("");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}

		viewPager = (ViewPager) findViewById(R.id.pager);

		TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		// Two pages on each side stay alive: from page 0, pages 1 and 2 are kept; from page 1 or
		// 2, all four are.
		viewPager.setOffscreenPageLimit(2);

		int count = 0;

		// count walks imagesUnselected alongside tabs, so each tab starts with its unselected icon
		// until onTabSelected swaps it.
		for (String tab_name : tabs) {
			createTab(tab_name, imagesUnselected[count]);
			count++;
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting the tab also runs onTabSelected, which sets the selected icon on the
				// new tab.
				actionBar.setSelectedNavigationItem(position);
				actionBar.setTitle(pageTitles[position]);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void createTab(String tabText, int icon) {
		if (getActionBar() != null) {
			ActionBar.Tab tab = getActionBar().newTab();
			tab.setTabListener(this);
			tab.setText(tabText);
			tab.setIcon(icon);
			getActionBar().addTab(tab);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		viewPager.setCurrentItem(tab.getPosition());
		tab.setIcon(imagesSelected[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// Restores the plain icon, so only the current tab shows its selected image.
		tab.setIcon(imagesUnselected[tab.getPosition()]);
	}
}
