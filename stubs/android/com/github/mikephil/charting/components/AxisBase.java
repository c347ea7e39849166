/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawLabels = true;
    protected boolean mGridDashed = false;
    protected float mLineLength = 10f, mSpaceLength = 10f, mPhase = 0f;
    protected boolean mGranularityEnabled = false;
    protected float mGranularity = 1f;
    protected boolean mCustomAxisMin = false, mCustomAxisMax = false;
    protected float mAxisMinimum = 0f, mAxisMaximum = 0f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected ValueFormatter mValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mCenterAxisLabels = false;

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    /** Labels sit between two grid lines (under a group of bars) instead of on them. */
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }

    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashed = true; mLineLength = lineLength; mSpaceLength = spaceLength; mPhase = phase;
    }

    public boolean isGranularityEnabled() { return mGranularityEnabled; }

    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }

    public float getGranularity() { return mGranularity; }

    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }

    public void resetAxisMinimum() { mCustomAxisMin = false; }

    public boolean isAxisMinCustom() { return mCustomAxisMin; }

    public float getAxisMaximum() { return mAxisMaximum; }

    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; }

    public boolean isAxisMaxCustom() { return mCustomAxisMax; }

    /**
     * Only the lower bound of 2 is enforced here; MPAndroidChart also caps the count at 25.
     */
    public void setLabelCount(int count, boolean force) { mLabelCount = Math.max(2, count); mForceLabels = force; }

    public int getLabelCount() { return mLabelCount; }

    /**
     * This stub returns null until a formatter is set, so getFormattedLabel falls back to
     * rounding; MPAndroidChart creates a default axis formatter on demand instead.
     */
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    public boolean isGridDashed() { return mGridDashed; }

    public float[] getGridDash() { return new float[] { mLineLength, mSpaceLength }; }

    public float getGridDashPhase() { return mPhase; }

    /** Label text for a value on this axis. */
    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf(Math.round(value));
    }
}
