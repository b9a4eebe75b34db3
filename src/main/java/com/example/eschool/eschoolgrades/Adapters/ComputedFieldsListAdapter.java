/*
 * Shows a column of computed numeric values, one per row, with alternating rows shaded. A null
 * entry is a missing value and is drawn as a blank textured cell. An infinite value is drawn as
 * blank text, and any other value is rounded for display.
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

import com.example.eschool.eschoolgrades.R;

import java.text.DecimalFormat;
import java.util.Collection;

public class ComputedFieldsListAdapter extends ArrayAdapter<Double> {
    private int resource;
    private Context context;

    public ComputedFieldsListAdapter(Context context, int resource){
        super(context,resource);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public void add(@Nullable Double object) {
        super.add(object);
    }

    @Override
    public void insert(@Nullable Double object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends Double> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public Double getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View averageRow = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        averageRow = inflater.inflate(resource,parent,false);
        DataHandler dataHandler = new DataHandler();
        dataHandler.competenceValue = (TextView) averageRow.findViewById(R.id.computed_field_list_cell_txt);
        Double dataProvider = getItem(position);
        // Null, infinite and finite values take three separate paths; NaN is not infinite, so it
        // goes through the formatting branch.
        if(dataProvider != null){
            if(dataProvider.isInfinite()){
                dataHandler.competenceValue.setText("");
            }else {
                // The pattern keeps at most two decimals and drops trailing zeros; for example,
                // 2.456 becomes "2.46", 7.5 stays "7.5" and 3.0 becomes "3".
                DecimalFormat df = new DecimalFormat("####.##");
                String roundedAverage = df.format(dataProvider);
                dataHandler.competenceValue.setText(roundedAverage);
            }
            // Even positions get the darker background, and odd positions keep the layout default.
            if(!checkIfOddRow(position)){
                dataHandler.competenceValue.setBackgroundResource(R.drawable.computed_field_darker_cell_style);
            }
        }else{
            dataHandler.competenceValue.setText("");
            // The plain empty texture is set first and replaced on even positions. Row 0 therefore
            // ends with empty_cell_texture_odd and row 1 with empty_cell_texture.
            dataHandler.competenceValue.setBackgroundResource(R.drawable.empty_cell_texture);
            if(!checkIfOddRow(position)){
                dataHandler.competenceValue.setBackgroundResource(R.drawable.empty_cell_texture_odd);

            }
        }

        return averageRow;
    }

    private boolean checkIfOddRow(int position){
        return (position % 2) != 0;
    }

    public static class DataHandler{
        TextView competenceValue;
    }
}
