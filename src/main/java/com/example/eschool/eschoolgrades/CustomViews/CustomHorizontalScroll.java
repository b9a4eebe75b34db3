package com.example.eschool.eschoolgrades.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Horizontal scroller that snaps to whole pages, each as wide as the view itself.
 */
public class CustomHorizontalScroll extends HorizontalScrollView {
    // Our ArrayList of items.
    private ArrayList mItems = null;
    /**
     * Index of the page currently shown; both touch-up and fling handling update it.
     */
    private int mActiveFeature = 0;
    private android.view.ViewGroup.LayoutParams params;


    /**
     * Listeners are wired in the constructor so snapping works for views inflated from XML.
     */
    public CustomHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFeatureItems();
    }

    // Compute the scroll range and scroll the user to the next item.
    public void setFeatureItems() {

        // Set the touch behavior of this view. (Scrolling is our default.)
        this.setOnTouchListener(new OnTouchListener() {

            // The gesture detector sees the event first; only when it does not consume a fling
            // does release snap to the nearest page.
            public boolean onTouch(View v, MotionEvent event) {

                // Check if the user is moving their finger and react.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                } else {

                    // Get the action that was done on this touch event.
                    switch (event.getAction()) {
                        // On release or cancel, round to the nearest page: width 400 and scrollX
                        // 650 give (650+200)/400 = page 2, scroll to 800. A width of 0 makes the
                        // division throw.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {

                            // Let's now find out how far to scroll.
                            // Get the X distance.
                            int scrollX =  (int)getScrollX();

                            // Get the width of a single module.
                            int featureWidth = v.getMeasuredWidth();

                            // Compute which module to scroll to.
                            mActiveFeature = ((scrollX + (featureWidth/2))/featureWidth);

                            // Setup the scroll distance.
                            int scrollTo = mActiveFeature*featureWidth;

                            // Scoll to the desired ScollX position.
                            smoothScrollTo(scrollTo, 0);
                            return true;
                        }
                        // Returning false lets the scroll view handle drags itself.
                        default:
                            return false;
                    }

                }

            }
        });

        // Created after the listener is set; the listener reads this field only when touches
        // arrive, by which time it is assigned.
        mGestureDetector  = new GestureDetector(new MyGestureDetector());

    }

    // Set the active feature.
    public void setmActiveFeature(int mActiveFeature) {
        this.mActiveFeature = mActiveFeature;
    }

    private GestureDetector mGestureDetector;
    // The minimum distane in pixels to determine if the user is doing a fling on the view.
    private static final int SWIPE_MIN_DISTANCE = 100;
    // The minimum velocity to determine if the user is doing a fling on the view.
    private static final int SWIPE_THRESHOLD_VELOCITY = 50;

    /**
     * Turns a fast horizontal swipe of over 100 px at over 50 px/s into a one-page step.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception is logged and the fling is reported as not handled.
            try {

                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Get the width of the item.
                    int featureWidth = getMeasuredWidth();

                    // Setup the correct module to scroll to; the last one holds the content's right edge.
                    int lastFeature = (getChildAt(0).getMeasuredWidth() - 1) / featureWidth;
                    mActiveFeature = (mActiveFeature < lastFeature)? mActiveFeature + 1:lastFeature;

                    // Setup the scroll distance.
                    int scrollTo = mActiveFeature*featureWidth;

                    // Scroll to the desired position.
                    smoothScrollTo(scrollTo, 0);

                    return true;
                }
                // left to right swipe
                else  if (e2.getX()-e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Get the width of the item.
                    int featureWidth = getMeasuredWidth();

                    // Setup the correct module to scroll to.
                    mActiveFeature = (mActiveFeature > 0)? mActiveFeature - 1:0;

                    // Scroll to the desired position.
                    smoothScrollTo(mActiveFeature*featureWidth, 0);

                    return true;
                }

            } catch (Exception e) {
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }

            return false;
        }

    }
}
