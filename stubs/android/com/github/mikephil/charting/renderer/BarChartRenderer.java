/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

/** Draws one filled bar per entry, coloured by the set's colours in turn. */
public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            List<Integer> colors = set.getColors();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = { e.getX() - half, e.getY() * mAnimator.getPhaseX(), e.getX() + half, 0f };
                mChart.getTransformer().pointValuesToPixel(pts);
                mRenderPaint.setColor(colors.get(i % colors.size()));
                c.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mRenderPaint);
            }
        }
    }
}
