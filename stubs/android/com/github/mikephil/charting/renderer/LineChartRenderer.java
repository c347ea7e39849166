/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each line data set as connected segments, and its circles when enabled. */
public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getLineData() == null) return;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /** Number of entries to draw while the x animation runs. */
    protected int visibleEntryCount(ILineDataSet dataSet) {
        return (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setColor(dataSet.getColor());
        int count = visibleEntryCount(dataSet);
        for (int i = 0; i + 1 < count; i++) {
            Entry from = dataSet.getEntryForIndex(i);
            Entry to = dataSet.getEntryForIndex(i + 1);
            float[] pts = { from.getX(), from.getY() * mAnimator.getPhaseY(), to.getX(), to.getY() * mAnimator.getPhaseY() };
            trans.pointValuesToPixel(pts);
            c.drawLines(pts, mRenderPaint);
        }
        if (dataSet.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = dataSet.getEntryForIndex(i);
                float[] pt = { e.getX(), e.getY() * mAnimator.getPhaseY() };
                trans.pointValuesToPixel(pt);
                c.drawCircle(pt[0], pt[1], dataSet.getCircleRadius(), mRenderPaint);
            }
        }
    }
}
