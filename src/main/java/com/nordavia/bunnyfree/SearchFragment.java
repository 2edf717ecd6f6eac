/*
 * Shows a search box and a button; each tap reads the box's current text and starts
 * CompanyListActivity with it as the NAME_TO_SEARCH extra, so the search itself happens in that
 * activity.
 */
package com.nordavia.bunnyfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordavia.bunnyfree.common.IntentStrings;

/**
 * Fragment for searching companies by name; the results show in CompanyListActivity.
 */
public class SearchFragment extends Fragment {

    public SearchFragment() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        final View view = inflater.inflate(R.layout.fragment_search, container, false);

        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at each tap rather than when the view is made, so the last text
                // typed is the one searched; an empty box sends an empty string.
                String nameToSearch = ((EditText) view.findViewById(R.id.search_text)).getText().toString();

                Intent listIntent = new Intent(getActivity(), CompanyListActivity.class);
                listIntent.putExtra(IntentStrings.NAME_TO_SEARCH, nameToSearch);
                startActivity(listIntent);
            }
        });

        return view;
    }
}
