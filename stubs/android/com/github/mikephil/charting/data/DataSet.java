/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mEntries;
    private final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    private boolean mVisible = true;
    private boolean mDrawValues = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override public int getEntryCount() { return mEntries.size(); }

    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }

    @Override public int getColor() { return mColors.get(0); }

    @Override public List<Integer> getColors() { return mColors; }

    public void setColor(int color) { mColors.clear(); mColors.add(color); }

    /**
     * This stub copies the list, while MPAndroidChart keeps the caller's list.
     */
    public void setColors(List<Integer> colors) { mColors = new ArrayList<>(colors); }

    @Override public boolean isVisible() { return mVisible; }

    public void setVisible(boolean visible) { mVisible = visible; }

    @Override public String getLabel() { return mLabel; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public boolean isDrawValuesEnabled() { return mDrawValues; }

    /**
     * This stub rescans the entries on every bounds call, so moved entries show at once;
     * MPAndroidChart caches the bounds until calcMinMax runs again.
     */
    @Override public float getXMin() { float m = Float.MAX_VALUE; for (T e : mEntries) m = Math.min(m, e.getX()); return m; }

    @Override public float getXMax() { float m = -Float.MAX_VALUE; for (T e : mEntries) m = Math.max(m, e.getX()); return m; }

    @Override public float getYMin() { float m = Float.MAX_VALUE; for (T e : mEntries) m = Math.min(m, e.getY()); return m; }

    @Override public float getYMax() { float m = -Float.MAX_VALUE; for (T e : mEntries) m = Math.max(m, e.getY()); return m; }
}
