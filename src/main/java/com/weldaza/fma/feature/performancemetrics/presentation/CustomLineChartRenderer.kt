package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Canvas
import android.graphics.Paint
import android.util.Range
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Line renderer that colours the line by zone: each segment is cut where it crosses one of the
 * [thresholds], and every piece takes the colour of the [colorRanges] range its lower end falls in.
 */
class CustomLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    handler: ViewPortHandler
) : LineChartRenderer(chart, animator, handler) {

    val thresholds = mutableListOf<Float>()
    val colorRanges: HashMap<Range<Float>, Int> = hashMapOf()

    fun setColorRanges(colorRanges: HashMap<Range<Float>, Int>) {
        this.colorRanges.clear()
        this.colorRanges.putAll(colorRanges)
    }

    fun clearColorRanges() {
        colorRanges.clear()
    }

    override fun drawDataSet(c: Canvas, dataSet: ILineDataSet) {
        val trans = mChart.transformer
        mRenderPaint.style = Paint.Style.STROKE
        mRenderPaint.strokeWidth = dataSet.lineWidth
        val phaseY = mAnimator.phaseY
        val count = visibleEntryCount(dataSet)
        for (j in 0 until count - 1) {
            val current = dataSet.getEntryForIndex(j)
            val next = dataSet.getEntryForIndex(j + 1)
            val pt = floatArrayOf(current.x, current.y * phaseY, next.x, next.y * phaseY)
            // Crossed thresholds in drawing order, from the start value toward the end value.
            val crossed = if (pt[1] > pt[3]) {
                thresholds.filter { pt[1] >= it && it >= pt[3] }.sortedDescending()
            } else {
                thresholds.filter { pt[1] <= it && it <= pt[3] }.sorted()
            }
            var startX = pt[0]
            var startY = pt[1]
            for (t in crossed) {
                val crossingX = if (pt[0] != pt[2] && pt[1] != pt[3]) (t - pt[1]) / ((pt[3] - pt[1]) / (pt[2] - pt[0])) + pt[0] else pt[2]
                drawPiece(c, dataSet, floatArrayOf(startX, startY, crossingX, t))
                startX = crossingX
                startY = t
            }
            drawPiece(c, dataSet, floatArrayOf(startX, startY, pt[2], pt[3]))
        }
    }

    private fun drawPiece(c: Canvas, dataSet: ILineDataSet, piece: FloatArray) {
        mRenderPaint.color = findColor(piece[1], piece[3]) ?: dataSet.color
        mChart.transformer.pointValuesToPixel(piece)
        c.drawLines(piece, mRenderPaint)
    }

    /** Ranges are lower-inclusive, upper-exclusive; the smaller end value picks the range. */
    private fun findColor(y1: Float, y2: Float): Int? {
        val y = minOf(y1, y2)
        val range = colorRanges.keys.find { y >= it.lower && y < it.upper }
        return colorRanges[range]
    }
}
