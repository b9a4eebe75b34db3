/*
 * Backs a searchable list of strings: ItemFilter matches the lowercased query as a substring of
 * each entry in list, and publishResults swaps the matches into filteredData. Until a filter
 * result is published, filteredData is the very list passed to the constructor, so adds made
 * through the adapter show up at once. After a non-empty query it is a separate list that later
 * adds do not reach until the next filtering. getView hides the placeholder entry by shrinking its
 * height and restores the saved height for other rows.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * String adapter that searches over its own list and draws and counts rows from filteredData.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;
    /**
     * After construction this holds the caller's list itself, not a copy, so changes the caller
     * makes to it are seen by the next filtering.
     */
    List<String> list = new ArrayList<>();
    List<String> searchList = new ArrayList<>();
    private List<String> filteredData =null;
    private ItemFilter mFilter = new ItemFilter();
    private String locale;

    private int resource;
    public CustomArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource);

        this.resource = resource;
        list = objects;
        filteredData = objects;
    }

    @Override
    public void add(String object) {
        list.add(object);
        super.add(object);
    }
    public void add(int index, String object) {
        list.add(index, object);
        super.add(object);
    }

    @Override
    public void insert(String object, int index) {
        // Both the base adapter and list place the object at index.
        super.insert(object, index);
        list.add(index, object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> collection) {
        list.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return this.filteredData.size();
    }

    @Override
    public String getItem(int position) {
        // Positions index filteredData, so after a query position 0 is the first match, not the
        // first entry of list.
        return filteredData.get(position);
    }

    public static class DataHandler {
        TextView sectionName;
        int height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View noteRow = convertView;
        DataHandler handler;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            noteRow = inflater.inflate(resource, parent, false);
            handler = new DataHandler();

            handler.sectionName = (TextView) noteRow.findViewById(android.R.id.text1);
            // The row's height from the inflated layout is saved once, so a row collapsed for the
            // placeholder can be given its normal height back when it is recycled for a regular
            // entry.
            handler.height = handler.sectionName.getLayoutParams().height;
            noteRow.setTag(handler);
        } else {
            handler = (DataHandler) noteRow.getTag();
        }

        // The count and the text both follow filteredData.
        if(filteredData.size() > 0 && position < filteredData.size()) {
            handler.sectionName.setText(filteredData.get(position));
            // the placeholder entry is disabled and collapsed
            if(filteredData.get(position).equals("Section ...")){
                handler.sectionName.setEnabled(false);
                handler.sectionName.getLayoutParams().height = 1;
            } else {
                handler.sectionName.setEnabled(true);
                handler.sectionName.getLayoutParams().height = handler.height;
            }
        }

        return noteRow;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Example: a query of "MaTh" becomes "math" and matches both "Mathematics" and
            // "Applied Math", since each entry is also lowercased before the contains check.
            String filterString = constraint != null ? constraint.toString().toLowerCase() : "";

            FilterResults results = new FilterResults();

            List<String> mlist = list;

            String filterableString ;

            if(constraint !=null && constraint.length() != 0) {
                int count = mlist.size();
                final List<String> nlist = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    filterableString = mlist.get(i);
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(filterableString);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            } else{
                // A null or empty query returns list itself, so getCount then covers every entry.
                results.values = mlist;
                results.count = mlist.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, filteredData becomes empty, and the view is only
            // invalidated.
            filteredData = (List<String>) results.values;
            if(results.count == 0){
                notifyDataSetInvalidated();
            }else {
                notifyDataSetChanged();
            }
        }

    }
}
