/*
 * Backs the searchable list dialog with two lists: `items` holds every entry, and `filteredItems`
 * holds the rows that are shown and counted. The two are the same list object until a filter runs.
 * `publishResults` then swaps in a new list, and `add`, `addAll` and `clear` keep both lists in
 * step. `getView` renders `BehaviorSettingsDto` rows and shows a parent title only where the
 * parent changes from the row above. The filter matches the lowercased search text inside each
 * item's localized name.
 */
package com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Behavior.BehaviorSettingsDto;
import com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage.ModifiedSpinnerObject;
import com.example.eschool.eschoolgrades.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("ALL")
public class ObjectsSearchableListDialogListAdapter extends ArrayAdapter<ModifiedSpinnerObject> implements Serializable {
    private int resource;
    /**
     * Static, so every instance reads the locale passed to the most recently constructed adapter.
     */
    private static String locale;

    public List<ModifiedSpinnerObject> items = new ArrayList<>();
    /**
     * `getCount` and `getItem` read only this list, so the ArrayAdapter's own list does not decide
     * what is shown.
     */
    public List<ModifiedSpinnerObject> filteredItems = new ArrayList<>();

    @Override
    public void clear() {
        items.clear();
        // Makes the visible list the same object as the full one again, which ends any filter so
        // later adds show at once.
        filteredItems = items;
        super.clear();
    }

    @Override
    public void add(ModifiedSpinnerObject object) {
        // The lists differ only while a filter result is showing. When they are the same object,
        // adding to `items` already makes the row visible, and a second add would duplicate it.
        // While filtered, the new entry is shown even if it does not match the search text.
        if (filteredItems != items) filteredItems.add(object);
        items.add(object);
        // Keeps ArrayAdapter's own list in step, and its `add` also calls `notifyDataSetChanged`
        // by default.
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends ModifiedSpinnerObject> collection) {
        if (filteredItems != items) filteredItems.addAll(collection);
        items.addAll(collection);
        super.addAll(collection);
    }

    public ObjectsSearchableListDialogListAdapter(Context context, int resId, List<ModifiedSpinnerObject> items, String locale) {
        // The superclass gets no list, so its own list starts empty and is filled only through
        // `add` and `addAll`.
        super(context, resId);
        this.resource = resId;
        this.locale = locale;
        // Shares the caller's list by reference rather than copying it.
        this.items = items;
        filteredItems = items;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Nullable
    @Override
    public ModifiedSpinnerObject getItem(int position) {
        return filteredItems.get(position);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemRow = convertView;
        DataHandler handler;

        // A new row is inflated once and its text views are cached in a `DataHandler` tag. A
        // reused row takes the cached handler instead of calling `findViewById` again.
        if (itemRow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemRow = inflater.inflate(resource, parent, false);
            handler = new DataHandler();
            handler.sectionCoursesItemTextView = itemRow.findViewById(R.id.course_name_text_view);
            handler.parentCoursesItemTextView = itemRow.findViewById(R.id.parent_course_name_text_view);

            itemRow.setTag(handler);
        } else {
            handler = (DataHandler) itemRow.getTag();
        }

        ModifiedSpinnerObject dataProvider = getItem(position);

        // Other item types leave the row's text views as inflated, or as they were last set on a
        // reused row.
        if (dataProvider instanceof BehaviorSettingsDto) {
            BehaviorSettingsDto behaviorSettingsDto = (BehaviorSettingsDto) dataProvider;
            handler.sectionCoursesItemTextView.setText(behaviorSettingsDto.title.getLocalizedFiledByLocal(locale));

            // Shows the parent title where `parentId` differs from the previous row's, so
            // parentIds 5, 5, 7 give headers at rows 0 and 2. The previous row is cast as well, so
            // every item in the visible list must be a `BehaviorSettingsDto`.
            if(behaviorSettingsDto.parentId != null && position > 0 && !behaviorSettingsDto.parentId.equals(((BehaviorSettingsDto) getItem(position - 1)).parentId)){
                handler.parentCoursesItemTextView.setText(behaviorSettingsDto.parentTitle.getLocalizedFiledByLocal(locale));
                handler.parentCoursesItemTextView.setVisibility(View.VISIBLE);
            }
            else if(behaviorSettingsDto.parentId != null && position == 0){
                handler.parentCoursesItemTextView.setText(behaviorSettingsDto.parentTitle.getLocalizedFiledByLocal(locale));
                handler.parentCoursesItemTextView.setVisibility(View.VISIBLE);
            }
            else {
                // Blanked and hidden explicitly, since a reused row may still show a header from
                // an earlier position.
                handler.parentCoursesItemTextView.setText("");
                handler.parentCoursesItemTextView.setVisibility(View.GONE);
            }
        }

        return itemRow;
    }

    public static class DataHandler {
        TextView sectionCoursesItemTextView;
        TextView parentCoursesItemTextView;
    }

    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = "";
            // A null constraint stays the empty string, which every name contains, so all items
            // pass.
            if (constraint != null) {
                filterString = constraint.toString().toLowerCase();
            }

            FilterResults results = new FilterResults();

            // Always filters the full list, not the visible one, so each search starts afresh
            // whether it narrows or widens.
            final List<ModifiedSpinnerObject> list = items;

            int count = list.size();
            final ArrayList<ModifiedSpinnerObject> nlist = new ArrayList<>(count);

            ModifiedSpinnerObject filterableString ;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Case-insensitive substring match, so "ma" matches "Math". Both sides use the
                // default locale's lowercasing.
                if (filterableString.getName().getLocalizedFiledByLocal(locale).toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // Runs on the UI thread after `performFiltering` finishes on a worker thread. The new
            // list is no longer the same object as `items`, so later adds go to both.
            filteredItems = (ArrayList<ModifiedSpinnerObject>) results.values;
            // A missing result gives an empty list when there was a search text, and the full list
            // when there was none.
            if(filteredItems == null && contraint != null)
            {
                filteredItems = new ArrayList<>();
            }
            else
            if(filteredItems == null && contraint == null)
            {
                filteredItems = items;
            }

            notifyDataSetChanged();
        }

    };

    @Override
    public Filter getFilter() {
        return myFilter;
    }
}
