/*
 * Sizes itself the same way as CustomListView. With dividers removed, each draw checks whether the
 * item count changed, and if so sets the layout height to the count times the first child's
 * height.
 */
package com.example.eschool.eschoolgrades.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomStudentsListView extends ListView {

    private int old_count = 0;
    private android.view.ViewGroup.LayoutParams params;

    public CustomStudentsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        this.clearFocus();
        this.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getCount() != old_count) {
            old_count = getCount();
            params = getLayoutParams();
            // With 0 items the height is 0 and no child is read.
            params.height = getCount() * (old_count > 0 ? getChildAt(0).getHeight() : 0);
            // This triggers a new layout. Because old_count was updated first, later draws skip
            // resizing until the count changes again.
            setLayoutParams(params);
        }
        super.onDraw(canvas);
    }
}
