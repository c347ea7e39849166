/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's drawing area: the view minus room for the axis labels. */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() { return mContentRect; }

    public float contentLeft() { return mContentRect.left; }

    public float contentRight() { return mContentRect.right; }

    public float contentTop() { return mContentRect.top; }

    public float contentBottom() { return mContentRect.bottom; }

    public float getChartWidth() { return mChartWidth; }

    public float getChartHeight() { return mChartHeight; }
}
