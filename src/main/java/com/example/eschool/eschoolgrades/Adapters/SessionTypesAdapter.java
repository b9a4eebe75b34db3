/*
 * Supplies list rows for session-type items: each row is a freshly inflated copy of the layout
 * resource given to the constructor, with its text view filled from the item's text field.
 * Storage, counting and lookup stay with the base ArrayAdapter, and the overrides below pass their
 * calls straight through.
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
import com.example.eschool.eschoolgrades.TeacherSchedule.SessionTypesObject;

import java.util.Collection;

public class SessionTypesAdapter extends ArrayAdapter<SessionTypesObject> {

    /**
     * Layout resource id inflated for every row; it must contain the section_courses_item_textview
     * view that getView fills.
     */
    private int resource;

    public SessionTypesAdapter(Context context, int resource) {
        super(context,resource);
        this.resource = resource;

    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public SessionTypesObject getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void add(SessionTypesObject object) {

        super.add(object);
    }

    // The object is inserted at the given index.
    public void add(int index, SessionTypesObject object) {

        // Insert at the requested position so callers that depend on position get the right order.
        super.insert(object, index);

    }

    @Override
    public void insert(SessionTypesObject object, int index) {

        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends SessionTypesObject> collection) {

        super.addAll(collection);
    }
    @Override
    public View getView(int position,View convertView,ViewGroup parent)
    {
        // convertView is overwritten below, so no row is reused: each call inflates a new view and
        // builds a new holder, and the holder is never stored as the row's tag.
        View row = convertView;

        DataHandler handler;
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(this.resource, parent, false);
        handler = new DataHandler();
        handler.sessionTypeTextView = (TextView) row
                .findViewById(R.id.section_courses_item_textview);
        // getItem is annotated nullable, so position must lie below getCount() for this
        // dereference to succeed.
        handler.sessionTypeTextView.setText(this.getItem(position).text);
        return row;
    }


    public static class DataHandler {
        TextView sessionTypeTextView;

    }
}
