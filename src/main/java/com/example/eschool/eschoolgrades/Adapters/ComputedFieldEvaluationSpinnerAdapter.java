/*
 * Supplies localized evaluation titles to a list or spinner, one row per GradeEvaluationDto,
 * reading each title in the locale given at construction.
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

import com.example.eschool.eschoolgrades.GradeBook.GradeEvaluationDto;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class ComputedFieldEvaluationSpinnerAdapter extends ArrayAdapter<GradeEvaluationDto>{
    private int resource;
    private String locale;

    public ComputedFieldEvaluationSpinnerAdapter(Context context,int resource, String locale) {
        super(context,resource);
        this.resource = resource;
        this.locale = locale;

    }

    @Override
    public void add(@Nullable GradeEvaluationDto object) {
        super.add(object);
    }

    public void add(int position, @Nullable GradeEvaluationDto object) {
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends GradeEvaluationDto> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public GradeEvaluationDto getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemRow = null;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        itemRow = inflater.inflate(resource,parent,false);
        // The holder used here is the one nested in EvaluationSpinnerAdapter, and only its
        // sectionCoursesItemTextview field is filled. This file's own DataHandler has a field of
        // the same name.
        EvaluationSpinnerAdapter.DataHandler dataHandler = new EvaluationSpinnerAdapter.DataHandler();
        dataHandler.sectionCoursesItemTextview = (TextView) itemRow.findViewById(R.id.section_courses_item_textview);
        GradeEvaluationDto dataProvider = getItem(position);
        // evalTitle is resolved with the adapter's locale, so all rows share the language chosen
        // when the adapter was built.
        dataHandler.sectionCoursesItemTextview.setText(dataProvider.evalTitle.getLocalizedFiledByLocal(locale));

        return itemRow;
    }

    @Override
    public void clear() {
        super.clear();
    }

    public static class DataHandler{
        TextView sectionCoursesItemTextview;
    }
}
