/*
 * Backs a list with the shared Companies store rather than with a copy. The count, the items and
 * the row names are read from the store on each call, so the list shows whatever the last lookup
 * stored there.
 */
package com.nordavia.bunnyfree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavia.bunnyfree.data.Companies;

/**
 * Shows the companies of the last company lookup, in list order.
 */
public class ListViewAdapter extends BaseAdapter {

    private Context context;

    public ListViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Companies.getNumberOfCompanies();
    }

    @Override
    public Object getItem(int position) {
        return Companies.getCompanyInListPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row, not a company.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The activated layout lets a row show a selected state.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(Companies.getCompanyInListPosition(position).getName());

        return convertView;
    }
}
