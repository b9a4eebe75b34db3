package com.example.eschool.eschoolgrades.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a details column: its header views above the column's list.
 */
public class DetailsColumnLayout extends LinearLayout {

    public DetailsColumnLayout(Context context) {
        super(context);
    }

    public DetailsColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
