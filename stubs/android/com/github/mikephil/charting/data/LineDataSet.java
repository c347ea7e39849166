/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;
    private float mCircleHoleRadius = 4f;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    @Override public float getLineWidth() { return mLineWidth; }

    public void setLineWidth(float width) { mLineWidth = width; }

    @Override public float getCircleRadius() { return mCircleRadius; }

    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public float getCircleHoleRadius() { return mCircleHoleRadius; }

    public void setCircleHoleRadius(float radius) { mCircleHoleRadius = radius; }

    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
}
