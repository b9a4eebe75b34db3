package com.example.eschool.eschoolgrades.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List of a student's behaviour records; sized to all its rows like CustomListView, since it sits
 * in a ScrollView.
 */
public class BehaviorListView extends CustomListView {

    public BehaviorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
