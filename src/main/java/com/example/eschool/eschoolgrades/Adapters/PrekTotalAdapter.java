/*
 * Shows a read-only column of total grades, one BigDecimal per row. getView inflates a new row for
 * each position and formats a non-null total with up to two decimals. Empty totals get a texture
 * on the text view, and even positions get the odd-row variant of either style.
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;

public class PrekTotalAdapter extends ArrayAdapter<BigDecimal> {
    Context context;
    private int resource;

    public PrekTotalAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        this.resource = layoutResource;
    }

    @Override
    public void add(BigDecimal object) {
        super.add(object);
    }

    @Override
    public void insert(BigDecimal object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends BigDecimal> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public BigDecimal getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /* Create handler */
        DataHandler handler;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View gradesRow = layoutInflater.inflate(this.resource, parent, false);

        handler = new DataHandler();
        handler.prekTotalGrade = (TextView) gradesRow.findViewById(R.id.prek_total_list_cell_txt);

        /* Get Row Data from the listView */
        final BigDecimal dataProvider = getItem(position);
        if(dataProvider != null && dataProvider.toString() != ""){
            // No symbols are passed, so the separator follows the device's default locale; e.g.
            // 7.50 shows as 7.5 with a US locale and as 7,5 with a German one.
            handler.prekTotalGrade.setText(new DecimalFormat("####.##").format(dataProvider));

            if(!checkIfOddRow(position)){
                // Positions 0, 2, 4 give false from checkIfOddRow and get the odd style on the
                // whole row.
                gradesRow.setBackgroundResource(R.drawable.odd_list_cell_style);
            }
        }else{
            handler.prekTotalGrade.setText("");

            // Empty totals are textured on the TextView itself; on even positions the odd texture
            // replaces it.
            handler.prekTotalGrade.setBackgroundResource(R.drawable.empty_cell_texture);

            if (!checkIfOddRow(position)) {
                handler.prekTotalGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
            }
        }

        return gradesRow;
    }

    public static class DataHandler {
        TextView prekTotalGrade;
    }


    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Returns true for positions 1, 3, 5, so callers negate it to style positions 0, 2, 4.
     */
    private boolean checkIfOddRow(int position) {
        /* to check whether the row is odd or not */
        return (position % 2) != 0;
    }

    /**
     * Returns null instead of throwing when the text is not a number.
     */
    private Double stringToDouble(String doubleString){
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(doubleString);
        }catch(Exception ex){
            // Do nothing
        }

        return doubleValue;
    }
}
