package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Language names of the drawer's language spinner, in the order of Main.getLanguageByIndex.
 */
public class DrawerLangsSpinnerAdapter extends ArrayAdapter<String> {

    public DrawerLangsSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }
}
