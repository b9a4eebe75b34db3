/*
 * Turns each BehaviorLookupDto into a one-line text row showing its text field in the configured
 * locale. All storage is ArrayAdapter's; the add, count, item and clear overrides only call the
 * parent. getView inflates a fresh row on each call and fills the TextView with id
 * section_courses_item_textview, so the layout resource must contain that id.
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

import com.example.eschool.eschoolgrades.Behavior.BehaviorLookupDto;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class BehaviorPlacesListAdapter extends ArrayAdapter<BehaviorLookupDto>
{
    private int resource;
    private String locale;

    public BehaviorPlacesListAdapter(Context context, int resource, String locale)
    {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(BehaviorLookupDto object)
    {
        super.add(object);
    }

    /**
     * The index is ignored; the object is always appended at the end.
     */
    public void add(int index, BehaviorLookupDto object)
    {
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends BehaviorLookupDto> collection)
    {
        super.addAll(collection);
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Nullable
    @Override
    public BehaviorLookupDto getItem(int position)
    {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final DataHandler handler;
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemRow = layoutInflater.inflate(resource, parent, false);
        handler = new DataHandler();
        // The layout passed to the constructor must contain section_courses_item_textview, or the
        // setText call below throws.
        handler.searchableSpinnerItemTextView = (TextView)itemRow.findViewById(R.id.section_courses_item_textview);
        BehaviorLookupDto dataProvider = getItem(position);

        // getItem is marked nullable, but getView positions are within getCount, so the item
        // exists here.
        handler.searchableSpinnerItemTextView.setText(dataProvider.text.getLocalizedFiledByLocal(locale));

        return itemRow;
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    /**
     * Holds the row's TextView; it is rebuilt for every row and is not kept on the view.
     */
    public static class  DataHandler
    {
        TextView searchableSpinnerItemTextView;
    }

}
