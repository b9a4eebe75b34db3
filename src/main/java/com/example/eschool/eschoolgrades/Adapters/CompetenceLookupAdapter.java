/*
 * Shows pre-K competence lookup entries as a list of localized texts and shades alternating rows.
 * getView inflates a new row on every call, so the alternate background is applied to fresh views
 * and never has to be undone on a recycled one.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Prek.StudentPrekLookup;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class CompetenceLookupAdapter extends ArrayAdapter<StudentPrekLookup> {
    private int resource;
    private String locale;

    public CompetenceLookupAdapter(Context context, int resource, String locale){
        super(context,resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(@Nullable StudentPrekLookup object) {
        super.add(object);
    }

    public void add(int position, @Nullable StudentPrekLookup object) {
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentPrekLookup> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public StudentPrekLookup getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(resource,parent,false);
        DataHandler dataHandler = new DataHandler();
        dataHandler.competenceLookupTextView = (TextView) row.findViewById(R.id.prek_lookups_list_cell_txt);
        StudentPrekLookup dataProvider = getItem(position);
        // The text is chosen by the locale string given to the constructor.
        dataHandler.competenceLookupTextView.setText(dataProvider.text.getLocalizedFiledByLocal(locale));

        // checkIfOddRow is true for odd indexes, so the negation shades positions 0, 2 and 4 with
        // the odd-named drawable. Rows 1, 3 and 5 keep the layout's default background.
        if(!checkIfOddRow(position)){
            row.setBackgroundResource(R.drawable.odd_prek_list_cell_style);
        }
        return row;
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Java's % keeps the sign of its operand, but list positions are not negative, so this is true
     * exactly for odd indexes.
     */
    private boolean checkIfOddRow(int position){
        return (position % 2) != 0;
    }

    public static class DataHandler{
        TextView competenceLookupTextView;
    }
}
