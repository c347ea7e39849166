/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.utils;

/** Maps chart values to pixels inside the view port. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX <= 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY <= 0f ? 1f : deltaY;
    }

    /** Converts (x, y) value pairs in place into pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        float left = mViewPortHandler.contentLeft();
        float bottom = mViewPortHandler.contentBottom();
        float width = mViewPortHandler.getContentRect().width();
        float height = mViewPortHandler.getContentRect().height();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = left + (pts[i] - xMin) / xRange * width;
            pts[i + 1] = bottom - (pts[i + 1] - yMin) / yRange * height;
        }
    }

    /** The value on the x axis at the given pixel. */
    public float pixelToValueX(float px) {
        return xMin + (px - mViewPortHandler.contentLeft()) / mViewPortHandler.getContentRect().width() * xRange;
    }
}
