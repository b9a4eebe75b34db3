/*
 * Shows grade categories as a vertical side list of localized titles and highlights one row. The
 * highlighted index lives in selectedPosition, which starts at 0, so the first category is
 * highlighted before any choice is made. Each change redraws the list through setSelectedPosition.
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

import com.example.eschool.eschoolgrades.GradeBook.GradeCategoryDto;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class CategoriesSideListAdapter extends ArrayAdapter<GradeCategoryDto>{
    private int resource;
    private String locale;
    private int selectedPosition = 0;

    public CategoriesSideListAdapter(Context context, int resource,String locale) {
        super(context,resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(@Nullable GradeCategoryDto object) {
        super.add(object);
    }

    @Override
    public void insert(@Nullable GradeCategoryDto object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends GradeCategoryDto> collection) {
        super.addAll(collection);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  noteRow = inflater.inflate(resource,parent,false);
        TextView courseName;
        courseName = (TextView)noteRow.findViewById(R.id.categories_side_vertical_list_txt);
        // Only the row whose index equals selectedPosition gets the selected state; with -1, no
        // row does.
        if (position == selectedPosition){
            courseName.setSelected(true);

        } else{
            courseName.setSelected(false);
        }
        GradeCategoryDto dataProvider = getItem(position);
        courseName.setText(dataProvider.title.getLocalizedFiledByLocal(locale));
        return noteRow;
    }

    /**
     * Any index is accepted, and notifyDataSetChanged makes every visible row re-evaluate its
     * highlight.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * -1 never matches a row index, so no category appears selected after this call.
     */
    public void resetSelection(){
        setSelectedPosition(-1);
    }
}
