package com.example.eschool.eschoolgrades.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.example.eschool.eschoolgrades.Adapters.CustomSpinnerArrayAdapter;
import com.example.eschool.eschoolgrades.Adapters.SearchableListDialogListAdapter;
import com.example.eschool.eschoolgrades.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that shows a hint until the user picks an item, and picks through a dialog that lists
 * the adapter's items with a search field. While the hint shows, getSelectedItem returns null and
 * no listener is told of a selection; a pick from the dialog or setSelection selects the real item
 * and tells the listener.
 */
public class SearchableCommonSpinner extends Spinner {

    private String hintText;
    protected String locale;
    /**
     * The real items; the spinner itself shows a one-row hint adapter until an item is picked.
     */
    private ArrayAdapter adapter;
    private boolean itemPicked = false;
    private OnItemSelectedListener listener;

    public SearchableCommonSpinner(Context context) {
        super(context);
    }

    public SearchableCommonSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableCommonSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the hint, the locale of the item names and the items; the spinner starts at the hint.
     * flag is taken as the callers pass it.
     */
    public void initializeState(ArrayAdapter adapter, String hintText, String locale, boolean flag) {
        this.hintText = hintText;
        this.locale = locale;
        setAdapter(adapter);
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Takes the new items and goes back to the hint.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = (ArrayAdapter) adapter;
        resetAdapter();
    }

    /**
     * Drops the selection and shows the hint again, so the next pick always tells the listener.
     */
    public void resetAdapter() {
        itemPicked = false;
        super.setAdapter(new CustomSpinnerArrayAdapter(getContext(), R.layout.searchable_spinner_display_item,
                new Object[]{hintText == null ? "" : hintText}));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getSelectedItem() {
        return itemPicked ? super.getSelectedItem() : null;
    }

    /**
     * Selects the real item at position, even from the hint, and tells the listener.
     */
    @Override
    public void setSelection(int position) {
        if (getAdapter() != adapter) {
            super.setAdapter(adapter);
        }
        itemPicked = true;
        super.setSelection(position);
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, adapter.getItemId(position));
        }
    }

    /**
     * Selects item, as found among the adapter's items; position is its row in the dialog.
     */
    public void onSearchableItemClicked(Object item, int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(item)) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * Opens the search dialog instead of the drop-down; a disabled spinner opens nothing.
     */
    @Override
    public boolean performClick() {
        if (isEnabled() && adapter != null) {
            showSearchDialog();
        }
        return true;
    }

    private void showSearchDialog() {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        final ArrayAdapter dialogAdapter = createDialogAdapter(items);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        EditText searchText = new EditText(getContext());
        searchText.setSingleLine(true);
        searchText.setHint(hintText);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dialogAdapter.getFilter().filter(s.toString());
            }
        });

        ListView itemsList = new ListView(getContext());
        itemsList.setAdapter(dialogAdapter);
        itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = dialogAdapter.getItem(position);
                if (isItemEnabled(item)) {
                    dialog.dismiss();
                    onSearchableItemClicked(item, position);
                }
            }
        });

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(searchText);
        content.addView(itemsList);
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * The dialog's list of items, filtered by the search text.
     */
    protected ArrayAdapter createDialogAdapter(List items) {
        return new SearchableListDialogListAdapter(getContext(), android.R.layout.simple_list_item_1, items, locale);
    }

    protected boolean isItemEnabled(Object item) {
        return true;
    }
}
