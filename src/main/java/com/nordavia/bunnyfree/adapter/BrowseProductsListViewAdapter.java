/*
 * Adapts category names and their product types to an expandable list. listDataHeader sets the
 * order of the groups, and each group's name is the key into listDataChild for its children and
 * into listIcons for its icon. Group rows and child rows use the same plain text layout, and a row
 * the list passes back is reused.
 */
package com.nordavia.bunnyfree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordavia.bunnyfree.data.ProductType;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the product categories as groups, each with its icon, and their product types as children.
 */
public class BrowseProductsListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<ProductType>> listDataChild;
    private HashMap<String, Integer> listIcons;

    public BrowseProductsListViewAdapter(Context context, List<String> listDataHeader,
                                         HashMap<String, List<ProductType>> listDataChild,
                                         HashMap<String, Integer> listIcons) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.listIcons = listIcons;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header needs an entry in listDataChild, even an empty list; a missing key makes
        // this throw NullPointerException.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the lists change; hasStableIds reports
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String category = listDataHeader.get(groupPosition);
        TextView text = (TextView) row(convertView, parent);
        // Every category also needs an entry in listIcons, because the icon lookup below unboxes
        // it; a missing key throws NullPointerException.
        text.setText(category);
        // An icon id of 0 shows no icon.
        text.setCompoundDrawablesWithIntrinsicBounds(listIcons.get(category), 0, 0, 0);
        return text;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView text = (TextView) row(convertView, parent);
        text.setText(((ProductType) getChild(groupPosition, childPosition)).getLabel());
        // The icon is cleared on each bind because row() returns a passed-in view unchanged, so an
        // icon it already held would otherwise stay.
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return text;
    }

    private View row(View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A reused view is returned as it is; both callers set its text and icon every time.
            return convertView;
        }
        // attachToRoot is false because the expandable list adds the row to the parent itself.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
    }
}
