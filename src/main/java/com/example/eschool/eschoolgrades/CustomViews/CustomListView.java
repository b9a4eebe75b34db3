/*
 * Resizes its own layout height at draw time whenever the adapter's item count changes. The new
 * height is the item count times the first child's height. Dividers are set to zero so they add
 * nothing to that total.
 */
package com.example.eschool.eschoolgrades.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

/**
 * ListView that resizes its height to fit all of its rows
 */
public class CustomListView extends ListView {

    private int old_count = 0;
    private android.view.ViewGroup.LayoutParams params;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        this.clearFocus();
        this.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getCount() != old_count) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            old_count = getCount();
            params = getLayoutParams();
            // For example, 5 items with a first row 120 px tall give 600 px. With 0 items the
            // height becomes 0 and getChildAt is never called.
            params.height = getCount() * (old_count > 0 ? getChildAt(0).getHeight() : 0);
            setLayoutParams(params);
        }
        super.onDraw(canvas);
    }

}
