/*
 * Supplies localized remark texts as list rows, one TextView per RemarkLookup. The adapter keeps
 * its own remarkLookupList beside the ArrayAdapter's storage and updates both on add and clear.
 * getCount and getItem read only remarkLookupList.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.Remarks.RemarkLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RemarkLookupsAdapter extends ArrayAdapter<RemarkLookup> {

    private int resource;
    private String locale;

    List<RemarkLookup> remarkLookupList;

    public RemarkLookupsAdapter(Context context, int layoutResource, String locale) {
        super(context, layoutResource);
        this.resource = layoutResource;
        this.locale = locale;
        remarkLookupList = new ArrayList<>();
    }

    @Override
    public void add(RemarkLookup object) {
        this.remarkLookupList.add(object);
        super.add(object);
    }

    /**
     * Inserts at the index in remarkLookupList, which decides the shown order, while the base
     * storage appends.
     */
    public void add(int index, RemarkLookup object) {
        this.remarkLookupList.add(index, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends RemarkLookup> collection) {
        this.remarkLookupList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return this.remarkLookupList.size();
    }

    @Override
    public RemarkLookup getItem(int position) {
        return this.remarkLookupList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /* Create handler */
        EvaluationSpinnerAdapter.DataHandler handler;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, so the passed convertView is replaced and not
        // reused.
        convertView = layoutInflater.inflate(resource, parent, false);

        // The holder type from EvaluationSpinnerAdapter is used only to reach the text view and is
        // not stored on the row.
        handler = new EvaluationSpinnerAdapter.DataHandler();
        handler.sectionCoursesItemTextview = (TextView) convertView.findViewById(R.id.section_courses_item_textview);

        /* Get Row Data from the listView */
        RemarkLookup dataProvider = getItem(position);

        // The row shows the RemarkLookup's text for the locale given to the constructor.
        handler.sectionCoursesItemTextview.setText(dataProvider.text.getLocalizedFiledByLocal(this.locale));

        return convertView;
    }

    @Override
    public void clear() {
        remarkLookupList.clear();
        // A fresh list replaces the emptied one, and later adds go to the new list.
        remarkLookupList = new ArrayList<>();

        super.clear();
    }

    public static class DataHandler {
        TextView remarkLookupTextView;

    }
}
