/*
 * Feeds conduct lookups to a Spinner and shows each entry's text in the given locale. Only
 * getCount and getView carry data: getItem returns null and getItemId returns 0 for every
 * position. Callers therefore go back to the lookup list by index, as ConductsListAdapter does.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.SectionsAndCourses.ConductLookUp;

import java.util.List;

public class ConductsSpinnerAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    List<ConductLookUp> conductLookUps;
    String locale;

    public ConductsSpinnerAdapter(Context applicationContext, List<ConductLookUp> conductLookUps, String locale) {
        this.context = applicationContext;
        this.conductLookUps = conductLookUps;
        this.locale = locale;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return conductLookUps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Each call inflates a new view with no parent and ignores the view passed in.
        // BaseAdapter's getDropDownView delegates to getView, so the dropdown rows use this same
        // layout.
        view = inflter.inflate(R.layout.conducts_list_cell_spinner_layout, null);

        TextView names = (TextView) view.findViewById(R.id.conducts_spinner_textView);

        names.setText(conductLookUps.get(position).text.getLocalizedFiledByLocal(locale));

        return view;
    }
}
