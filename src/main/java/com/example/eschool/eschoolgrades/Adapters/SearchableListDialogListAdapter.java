/*
 * Backs a searchable picker of SpinnerObject items, filtered by their localized names. It keeps
 * items, the full list, and filteredItems, the list currently shown; getCount and getItem read
 * only filteredItems. The filter builds a new list of the items whose name contains the typed
 * text, ignoring case, and publishResults makes it the shown list. Until a filter runs, both
 * fields point to the same list, so add and addAll append to filteredItems only when it is a
 * separate list, which avoids adding twice.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchableListDialogListAdapter  extends ArrayAdapter<SpinnerObject> implements Serializable {

    private int resource;
    /**
     * Static, so every instance shares it: the locale passed to the most recent constructor is the
     * one all adapters display and filter with.
     */
    private static String locale;
    public List<SpinnerObject> items = new ArrayList<>();
    public List<SpinnerObject> filteredItems = new ArrayList<>();

    public SearchableListDialogListAdapter(Context context, int resource, List<SpinnerObject> objects, String _locale) {
        super(context, resource);
        this.resource = resource;
        locale = _locale;
        // The caller's list is kept by reference, not copied, so clear() also empties the caller's
        // list.
        this.items = objects;
        filteredItems = objects;
    }


    @Override
    public void clear(){
        items.clear();
        // Clearing also drops any active filter, because filteredItems is made to point back at
        // items.
        filteredItems = items;
        super.clear();
    }

    @Override
    public void add(SpinnerObject object) {
        // The identity check avoids a second insert into the shared list; while a filter is
        // active, a new item also joins the shown list whether or not it matches the text.
        if (filteredItems != items) filteredItems.add(object);
        items.add(object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends SpinnerObject> collection) {
        if (filteredItems != items) filteredItems.addAll(collection);
        items.addAll(collection);
        super.addAll(collection);
    }


    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Nullable
    @Override
    public SpinnerObject getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate(resource, parent, false);
        DataHandler dataHandler = new DataHandler();
        dataHandler.sectionCoursesItemTextview = row.findViewById(android.R.id.text1);
        row.setTag(dataHandler);
        SpinnerObject dataProvider = getItem(position);
        dataHandler.sectionCoursesItemTextview.setText(dataProvider.getName().getLocalizedFiledByLocal(locale));

        return row;
    }


    /* Filter matching the localized item names against the typed text */
    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // toString is called on the constraint, so it must be non-null here; the match is
            // case-insensitive because both sides are lowercased.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<SpinnerObject> list = items;
            int count = list.size();
            final ArrayList<SpinnerObject> nlist = new ArrayList<SpinnerObject>(count);
            SpinnerObject filterableString ;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Substring match: for example, "ma" matches "Mathematics", and an empty
                // constraint matches every item.
                if (filterableString.getName().getLocalizedFiledByLocal(locale).toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // Null results become an empty list when a constraint was given, or the full items
            // list when it was not.
            filteredItems = (ArrayList<SpinnerObject>) results.values;

            if (filteredItems == null && contraint != null){
                filteredItems = new ArrayList<>();

            } else if (filteredItems == null && contraint == null){
                filteredItems = items;
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call, so successive searches replace each
        // other's results on this adapter.
        return myFilter;
    }

    /* define view holder for handling data */
    public static class DataHandler{
        TextView sectionCoursesItemTextview;
    }
}
