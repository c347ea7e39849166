/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart with an x axis and a left y axis: grid, labels, the renderer's data and a tap marker. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTransformer;
    protected DataRenderer mRenderer;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    /**
     * In this stub the right axis is never drawn, so its settings have no effect, unlike
     * MPAndroidChart, which draws it while it is enabled.
     */
    protected YAxis mAxisRight;
    /**
     * The description and legend are never drawn in this stub, while MPAndroidChart draws both by
     * default.
     */
    protected Description mDescription;
    protected Legend mLegend;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected Highlight mHighlight;
    protected String mNoDataText = "No chart data available.";
    protected float mMaxHighlightDistance = 500f;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected boolean mScaleEnabled = true, mPinchZoom = false, mDoubleTapToZoom = true, mDrawGridBackground = false;
    protected Paint mInfoPaint, mAxisPaint, mGridPaint;

    public BarLineChartBase(Context context) { this(context, null, 0); }

    public BarLineChartBase(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mViewPortHandler = new ViewPortHandler();
        mTransformer = new Transformer(mViewPortHandler);
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mDescription = new Description();
        mLegend = new Legend();
        float density = getResources().getDisplayMetrics().density;
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12f * density);
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setColor(Color.DKGRAY);
        mAxisPaint.setTextSize(10f * density);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(T data) { mData = data; mHighlight = null; invalidate(); }

    public T getData() { return mData; }

    public Transformer getTransformer() { return mTransformer; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public IMarker getMarker() { return mMarker; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /**
     * This flag, like the scale, double-tap and grid-background flags, is only stored: this stub
     * neither zooms nor fills the grid background, unlike MPAndroidChart.
     */
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }

    public float getMaxHighlightDistance() { return mMaxHighlightDistance; }

    public void setMaxHighlightDistance(float distanceDp) { mMaxHighlightDistance = distanceDp; }

    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMaximum = maxXRange; }

    public void animateX(int durationMillis) { mAnimator.animateX(durationMillis); }

    public Highlight getHighlighted() { return mHighlight; }

    /**
     * This stub lays out no children; MPAndroidChart lays each child over the chart's whole
     * bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    private float axisMin(AxisBase axis, float dataMin) { return axis.isAxisMinCustom() ? axis.getAxisMinimum() : dataMin; }

    private float axisMax(AxisBase axis, float dataMax) { return axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        float xMin = axisMin(mXAxis, mData.getXMin());
        float xMax = axisMax(mXAxis, mData.getXMax());
        // Here the range beyond the maximum is cut off, whereas MPAndroidChart keeps it reachable
        // by scrolling.
        if (xMax - xMin > mVisibleXRangeMaximum) xMax = xMin + mVisibleXRangeMaximum;
        float yMin = axisMin(mAxisLeft, Math.min(0f, mData.getYMin()));
        float yMax = axisMax(mAxisLeft, mData.getYMax());
        float text = mAxisPaint.getTextSize();
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        float offsetLeft = leftLabels ? mAxisPaint.measureText(mAxisLeft.getFormattedLabel(yMax)) + text : text;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), offsetLeft, text, text, xLabels ? text * 2f : text);
        mTransformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin, yMin);

        drawGridAndLabels(canvas, mXAxis, xMin, xMax, true);
        drawGridAndLabels(canvas, mAxisLeft, yMin, yMax, false);
        if (mRenderer != null) mRenderer.drawData(canvas);

        if (mDrawMarkers && mMarker != null && mHighlight != null) {
            Entry entry = findEntry(mHighlight);
            if (entry != null) {
                float[] pt = { entry.getX(), entry.getY() };
                mTransformer.pointValuesToPixel(pt);
                mMarker.refreshContent(entry, mHighlight);
                mMarker.draw(canvas, pt[0], pt[1]);
            }
        }
    }

    private void drawGridAndLabels(Canvas canvas, AxisBase axis, float min, float max, boolean vertical) {
        if (!axis.isEnabled()) return;
        mGridPaint.setPathEffect(axis.isGridDashed() ? new DashPathEffect(axis.getGridDash(), axis.getGridDashPhase()) : null);
        // In this stub labels step evenly by (max − min)/(labelCount − 1) from the minimum, while
        // MPAndroidChart rounds the interval to a readable value.
        float step = axis.isGranularityEnabled() && axis.getGranularity() > 0f
                ? axis.getGranularity()
                : (max - min) / (axis.getLabelCount() - 1);
        if (step <= 0f) step = 1f;
        for (float v = min; v <= max + step / 1000f; v += step) {
            float[] pt = vertical ? new float[] { v, min } : new float[] { min, v };
            if (!vertical) pt[0] = mData.getXMin();
            mTransformer.pointValuesToPixel(pt);
            String label = axis.getFormattedLabel(v);
            if (vertical) {
                if (axis.isDrawGridLinesEnabled()) canvas.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mGridPaint);
                if (axis.isDrawLabelsEnabled()) {
                    float[] at = axis.isCenterAxisLabelsEnabled() ? new float[] { v + step / 2f, min } : pt;
                    if (at != pt) { at[0] = v + step / 2f; mTransformer.pointValuesToPixel(at); }
                    mAxisPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, at[0], mViewPortHandler.contentBottom() + mAxisPaint.getTextSize() * 1.5f, mAxisPaint);
                }
            } else {
                if (axis.isDrawGridLinesEnabled()) canvas.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mGridPaint);
                if (axis.isDrawLabelsEnabled()) {
                    mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, mViewPortHandler.contentLeft() - 4f, pt[1], mAxisPaint);
                }
            }
        }
    }

    private Entry findEntry(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        IDataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    /** A tap highlights the entry nearest to it, if it lies within the highlight distance. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float maxPx = mMaxHighlightDistance * getResources().getDisplayMetrics().density;
            Highlight best = null;
            float bestDistance = Float.MAX_VALUE;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IDataSet<? extends Entry> set = mData.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float[] pt = { e.getX(), e.getY() };
                    mTransformer.pointValuesToPixel(pt);
                    float d = (float) Math.hypot(pt[0] - event.getX(), pt[1] - event.getY());
                    if (d < bestDistance) { bestDistance = d; best = new Highlight(e.getX(), e.getY(), s); }
                }
            }
            mHighlight = bestDistance <= maxPx ? best : null;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
