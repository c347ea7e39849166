/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.Arrays;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) { super(new ArrayList<>(Arrays.asList(dataSets))); }

    public float getBarWidth() { return mBarWidth; }

    public void setBarWidth(float width) { mBarWidth = width; }

    /** Width of one group of bars: one bar and its space per set, plus the space between groups. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /** Moves the bars of each x index next to each other, starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1) throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        IBarDataSet max = getMaxEntryCountSet();
        float x = fromX;
        for (int i = 0; i < max.getEntryCount(); i++) {
            float current = x + groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                current += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(current);
                current += mBarWidth / 2f + barSpace / 2f;
            }
            x += getGroupWidth(groupSpace, barSpace);
        }
        notifyDataChanged();
    }
}
