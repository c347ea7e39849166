/*
 * Draws a line chart whose segments and point circles are colored by the value range their y
 * values fall in. setColorRanges stores the range-to-color map and builds the threshold list from
 * every range bound. s() cuts each segment between neighbouring entries at each threshold it
 * crosses and strokes each piece in its range's color. n() renders a circle bitmap for each entry
 * in the color of that entry's value. Both go through findColorIndex, so ranges must be set before
 * drawing; until then the map is empty and every lookup yields -1.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.Range
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.renderer.f
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import m9.e

class ColoredLineChartRenderer(
    private val chart: l9.g,
    private val animator: ChartAnimator,
    private val handler: ViewPortHandler
) : f(chart, animator, handler) {

    /**
     * Keys are read as half-open ranges, lower inclusive and upper exclusive, by findColorIndex;
     * values are the colors passed to setColor.
     */
    private var colorRanges: HashMap<Range<Float>, Int> = hashMapOf()
    /**
     * Every distinct lower and upper bound across all ranges, unsorted; only setColorRanges
     * rebuilds it.
     */
    private val thresholds = mutableListOf<Float>()

    private val pointBuffer = FloatArray(2) { 0f }
    private val circleCaches = hashMapOf<m9.d<*>, CircleBitmapCache>()

    fun setColorRanges(colorRanges: HashMap<Range<Float>, Int>) {
        this.colorRanges = colorRanges
        thresholds.clear()
        // Example: ranges [0,10) and [10,20) give thresholds 0, 10 and 20; the shared bound 10 is
        // kept once because of distinct().
        thresholds.addAll(colorRanges.keys.flatMap { listOf(it.lower, it.upper) }.distinct())
    }

    /**
     * Returns the stored map itself, so edits made through it do not rebuild the thresholds.
     */
    fun getColorRanges(): HashMap<Range<Float>, Int> {
        return colorRanges
    }

    override fun s(canvas: Canvas?, dataSet: e?) {
        if (dataSet == null) return
        // lines go to the bitmap canvas when d() is set, else to the given canvas
        val drawCanvas = (if (dataSet.d()) l else canvas) ?: return

        val trans = this.i.getTransformer(dataSet.k0())

        val entryCount = dataSet.M0()
        val pt = FloatArray(4)

        c.setStyle(Paint.Style.STROKE)
        val bounds = g
        bounds.a(this.i, dataSet)

        val phaseY = b.i()

        // if drawing the filling is enabled
        if (dataSet.z0() && entryCount > 0) {
            t(canvas, dataSet, trans, bounds)
        }

        var currentEntry: Entry?
        var nextEntry: Entry?

        for (j in bounds.a..bounds.c + bounds.a) {
            currentEntry = dataSet.i(j)
            if (currentEntry == null) continue

            pt[0] = currentEntry.t()
            pt[1] = currentEntry.j() * phaseY

            // Entries before bounds.b pair with the next entry; otherwise the entry pairs with
            // itself, giving a zero-length segment.
            if (j < bounds.b) {
                nextEntry = dataSet.i(j + 1)
                if (nextEntry == null) {
                    break
                }
                pt[2] = nextEntry.t()
                pt[3] = nextEntry.j() * phaseY
            } else {
                pt[2] = pt[0]
                pt[3] = pt[1]
            }

            // handle case where y1 moves in the opposite direction.
            var thresholdsBetweenPoints: List<Float>? = null
            // Thresholds are ordered as the segment meets them: descending when y falls, ascending
            // otherwise, with both end values included.
            if (pt[1] > pt[3]) {
                thresholdsBetweenPoints = thresholds.filter { pt[1] >= it && it >= pt[3] }.sortedDescending()
            } else {
                thresholdsBetweenPoints = thresholds.filter { pt[1] <= it && it <= pt[3] }.sorted()
            }
            if (thresholdsBetweenPoints.isNotEmpty()) {
                // Works on a copy because trans.k converts p to pixels in place, while pt must
                // keep the data-space end point used to reset p after each piece.
                val p = pt.copyOf()
                for (t in thresholdsBetweenPoints) {
                    var intersectingX = p[2]
                    // Slope in data units; it is only used when the x values differ, so a vertical
                    // segment keeps intersectingX at its end x.
                    val slopeCompareLine = (p[3] - p[1]) / (p[2] - p[0])
                    if (p[0] != p[2]) {
                        // Example: from (0,5) to (2,15) with threshold 10 the slope is 5, so
                        // intersectingX = (10 - 5) / 5 + 0 = 1.
                        intersectingX = (t - p[1]) / slopeCompareLine + p[0]
                    }
                    p[2] = intersectingX
                    p[3] = t

                    // Each piece takes the color of its lower end: from y 5 up to 10,
                    // findColorIndex looks up 5, so [0,10) supplies the color.
                    c.setColor(findColorIndex(p[1], t))
                    trans.k(p)

                    drawCanvas.drawLines(p, 0, pt.size, c)

                    // All four values are reset in data units because the transform overwrote p;
                    // the next piece runs from this crossing to the segment's end.
                    p[0] = intersectingX
                    p[1] = t
                    p[2] = pt[2]
                    p[3] = pt[3]
                }
                // Draws the last piece, from the final crossing to the end point; in the example
                // that is 10 to 15, colored by [10,20).
                c.setColor(findColorIndex(p[1], p[3]))
                trans.k(p)
                drawCanvas.drawLines(p, 0, pt.size, c)
            } else {
                // No threshold lies on the segment, so it is drawn in one color and pt may be
                // transformed in place, since the next pass rewrites it.
                c.setColor(findColorIndex(pt[1], pt[3]))
                trans.k(pt)
                drawCanvas.drawLines(pt, 0, pt.size, c)
            }
        }

        c.setPathEffect(null)
    }

    override fun n(canvas: Canvas?) {
        c.setStyle(Paint.Style.FILL)

        val phaseY = b.i()

        val pointBuffer = pointBuffer

        val dataSets = this.i.getLineData().i()

        for (i in 0..<dataSets.size) {
            val dataSet = dataSets[i]

            if (!dataSet.isVisible() || !dataSet.R() || dataSet.M0() == 0) continue

            j.setColor(dataSet.f())

            val trans: Transformer = this.i.getTransformer(dataSet.k0())

            val circleRadius = dataSet.y0()
            val holeRadius = dataSet.T()
            // A hole is drawn only when Q0() is set and the hole radius is above zero and below
            // the circle radius.
            val drawCircleHole =
                dataSet.Q0() && holeRadius < circleRadius && holeRadius > 0f
            val drawTransparentCircleHole = drawCircleHole && dataSet.f() == 0x112233

            g.a(this.i, dataSet)

            pointBuffer[0] = 0f
            pointBuffer[1] = 0f

            // The cache outlives each draw, but only its array is kept; renderCircle makes a new
            // bitmap for every looped entry on each pass.
            val circleCache = circleCaches.getOrPut(dataSet) { CircleBitmapCache() }
            circleCache.reallocateBitmaps(dataSet)

            for (j in g.a..g.c + g.a) {
                val e: Entry? = dataSet.i(j)
                if (e == null) break

                pointBuffer[0] = e.t()
                pointBuffer[1] = e.j() * phaseY

                val circleColor = findColorIndex(e.j())

                // Runs before the viewport checks, so entries outside the visible area still get a
                // bitmap.
                circleCache.renderCircle(dataSet, drawCircleHole, drawTransparentCircleHole, circleColor, j)

                trans.k(pointBuffer)

                if (!handler.C(pointBuffer[0])) break

                if (!handler.B(pointBuffer[0]) || !handler
                        .F(pointBuffer[1])
                ) {
                    continue
                }

                val circleBitmap = circleCache.getBitmap(j)

                if (circleBitmap != null) {
                    // Offset by the radius so the circle, drawn around (radius, radius) inside its
                    // bitmap, is centred on the point.
                    canvas!!.drawBitmap(
                        circleBitmap,
                        pointBuffer[0] - circleRadius,
                        pointBuffer[1] - circleRadius,
                        null
                    )
                }
            }
        }
    }

    /**
     * Uses the smaller of the two values unless y2 is -1, then returns the color of the first
     * range with lower <= y < upper, or -1 if none matches; a y exactly on an upper bound belongs
     * to the next range.
     */
    private fun findColorIndex(y1: Float, y2: Float = -1f): Int {
        var y1 = y1
        if (y2 != -1f && !(y1 < y2)) y1 = y2

        val range = colorRanges.keys.find { y1 >= it.lower && y1 < it.upper }
        return colorRanges[range] ?: -1
    }

    fun getThresholds(): List<Float> = thresholds

    /**
     * Holds the circle bitmaps drawn for a data set
     * @property bitmaps Array<Bitmap?>?
     * @property circlePath Path
     */
    private inner class CircleBitmapCache {
        /**
         * Indexed by entry index; null until reallocateBitmaps first runs.
         */
        private var bitmaps: Array<Bitmap?>? = null

        private val circlePath = Path()

        fun renderCircle(
            set: e,
            drawCircleHole: Boolean,
            drawTransparentCircleHole: Boolean,
            circleColor: Int,
            index: Int
        ) {
            val circleRadius = set.y0()
            // A side of 2.1 times the radius leaves a small margin around the circle's diameter of
            // twice the radius.
            val circleBitmap = Bitmap.createBitmap(
                (circleRadius * 2.1).toInt(),
                (circleRadius * 2.1).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val bitmapCanvas = Canvas(circleBitmap)

            bitmaps?.set(index, circleBitmap)

            c.setColor(circleColor)
            val holeRadius = set.T()

            if (drawTransparentCircleHole) {
                // Begin path for circle with hole
                circlePath.reset()

                // The outer circle runs clockwise and the hole counter-clockwise, so under the
                // default winding fill rule the inner disc stays unfilled.
                circlePath.addCircle(
                    circleRadius,
                    circleRadius,
                    circleRadius,
                    Path.Direction.CW
                )

                // Cut hole in path
                circlePath.addCircle(
                    circleRadius,
                    circleRadius,
                    holeRadius,
                    Path.Direction.CCW
                )

                // Fill in circle with hole
                bitmapCanvas.drawPath(circlePath, c)
            } else {
                bitmapCanvas.drawCircle(circleRadius, circleRadius, circleRadius, c)
                // Without transparency the hole is painted over the filled circle with j, whose
                // color n() sets from dataSet.f().
                if (drawCircleHole) {
                    bitmapCanvas.drawCircle(
                        circleRadius,
                        circleRadius,
                        holeRadius,
                        j
                    )
                }
            }
        }

        fun getBitmap(index: Int): Bitmap? {
            return if (bitmaps == null) {
                null
            } else {
                // The modulo wraps any index past the array size back into range.
                bitmaps?.get(index % bitmaps!!.size)
            }
        }

        /**
         * Reallocates the bitmap array when the entry count of the set changed
         * @param set the data set
         * @return Boolean true if the array was reallocated
         */
        fun reallocateBitmaps(set: e): Boolean {
            // A null array or a changed entry count both yield a new all-null array, discarding
            // every bitmap kept so far.
            val circleCount = set.M0()

            if (bitmaps == null) {
                bitmaps = arrayOfNulls(circleCount)
                return true
            } else {
                if (bitmaps?.size != circleCount) {
                    bitmaps = arrayOfNulls(circleCount)
                    return true
                }
            }

            return false
        }
    }
}
