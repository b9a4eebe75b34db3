/*
 * Shows teachers in a list, one CheckedTextView per teacher, carrying the teacher's name and
 * checked flag. Each row view is inflated once and then reused, with its text view cached in the
 * view's tag.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.TeachersDto;

import java.util.Collection;

public class TeachersListAdapter extends ArrayAdapter<TeachersDto> {
    /**
     * Layout resource inflated for each new row; it must contain
     * schedule_filter_checked_text_view.
     */
    private int resource;

    public TeachersListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public void add(@Nullable TeachersDto object) {
        super.add(object);
    }

    public void add(int index, @Nullable TeachersDto object) {
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends TeachersDto> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public TeachersDto getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        DataHandler dataHandler;

        // Only a new row is inflated; its holder is stored in the tag so a reused row can skip the
        // findViewById lookup.
        if (itemView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(this.resource, parent, false);

            dataHandler = new DataHandler();
            dataHandler.scheduleFilterCheckedTextView = itemView.findViewById(R.id.schedule_filter_checked_text_view);
            itemView.setTag(dataHandler);

        } else {
            dataHandler = (DataHandler) itemView.getTag();
        }

        TeachersDto dataProvider;
        // The item comes from the base adapter's own list, filled through add and addAll.
        dataProvider = this.getItem(position);

        // The checked state is set in both cases because a reused row still shows the previous
        // teacher's state.
        if (dataProvider.checked) {
            dataHandler.scheduleFilterCheckedTextView.setChecked(true);
        } else {

            dataHandler.scheduleFilterCheckedTextView.setChecked(false);

        }

        dataHandler.scheduleFilterCheckedTextView.setText(dataProvider.name);

        return itemView;
    }

    public static class DataHandler {
        CheckedTextView scheduleFilterCheckedTextView;

    }
}
