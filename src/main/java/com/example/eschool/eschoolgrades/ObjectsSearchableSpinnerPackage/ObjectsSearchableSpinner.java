package com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage.Adapter.ObjectsSearchableListDialogListAdapter;
import com.example.eschool.eschoolgrades.R;

import java.util.List;

/**
 * Searchable spinner over ModifiedSpinnerObject items: the dialog shows each item under its
 * parent's header, and items that are not enabled can't be picked.
 */
public class ObjectsSearchableSpinner extends SearchableCommonSpinner {

    public ObjectsSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ArrayAdapter createDialogAdapter(List items) {
        return new ObjectsSearchableListDialogListAdapter(getContext(), R.layout.objects_searchable_list_item, items, locale);
    }

    @Override
    protected boolean isItemEnabled(Object item) {
        return ((ModifiedSpinnerObject) item).getEnabled();
    }
}
