/*
 * Draws a marker as a white, shadowed speech bubble whose triangular tip points at the highlighted
 * point, then draws the inflated marker layout inside it. It picks a horizontal placement from the
 * screen width and a vertical one from the room above the point, builds the outline as a list of
 * corners with the tip spliced in, and translates the canvas so the tip's apex lands on (posX,
 * posY). Subclasses only fill text; save and restore keep the translation from reaching later
 * chart drawing.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.utils.MPPointF

abstract class CustomChartMarker(context: Context, layoutId: Int) : MarkerView(context, layoutId) {

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        if (canvas == null) return

        val saveId = canvas.save()
        val padding = 10f
        // Define the bubble corners and the tip
        val topLeft = PointF(padding, padding)
        val bottomLeft = PointF(padding, height.toFloat() - padding)
        val bottomRight = PointF(width.toFloat() - padding, height.toFloat() - padding)
        val topRight = PointF(width.toFloat() - padding, padding)
        val tipBottom = PointF()
        val tipLeft = PointF()
        val tipRight = PointF()

        val offsetPoint = mutableListOf(topLeft, bottomLeft, bottomRight, topRight, topLeft)

        val windowWidth = resources.displayMetrics.widthPixels
        val chartBarRightEdge = (posX + width)
        var yOffset = 20f
        val xOffset = MPPointF().apply {
            // The bubble moves fully left of the point when it would pass the screen's right edge,
            // sits to the right when there is less than a bubble's width left of the point, and is
            // centered otherwise; with width 200 the shifts are -200, 0 and -100.
            x = when {
                chartBarRightEdge > windowWidth ->  // render to left
                    -width.toFloat()

                posX - width < 0 -> // render to right
                    0f

                else               ->               // centered
                    -width.toFloat() / 2
            }
        }

        // Enough room above the point: draw the bubble above it
        if (posY > height) {
            // Offset up
            val yOffsetPositive = -height.toFloat() - yOffset
            // Above: the tip is spliced into the bottom edge, 20 px either side of the bubble's
            // center, giving topLeft, bottomLeft, tipLeft, apex, tipRight, bottomRight, topRight.
            tipLeft.set(width.toFloat() / 2 - (2 * padding), bottomLeft.y)
            offsetPoint.add(2, tipLeft)
            // The apex is the point itself in local coordinates: width 200, height 100, centered
            // gives xOffset -100 and yOffset -120, so the apex (100, 120) lands on (posX, posY)
            // after the translate.
            tipBottom.set(-xOffset.x, -yOffsetPositive)
            offsetPoint.add(3, tipBottom)
            tipRight.set((width.toFloat() / 2) + (2 * padding), bottomRight.y)
            offsetPoint.add(4, tipRight)
            yOffset = yOffsetPositive
        } else { // Bottom
            // Below: the bubble starts 20 px under the point and the tip is spliced into the top
            // edge after topRight, walking tipRight, apex, tipLeft back to topLeft.
            tipRight.set((width.toFloat() / 2) + (2 * padding), topRight.y)
            offsetPoint.add(4, tipRight)
            tipBottom.set(-xOffset.x, -yOffset)
            offsetPoint.add(5, tipBottom)
            tipLeft.set(width.toFloat() / 2 - (2 * padding), topLeft.y)
            offsetPoint.add(6, tipLeft)
        }

        xOffset.y = yOffset

        val bubblePath = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(offsetPoint[0].x, offsetPoint[0].y)
            offsetPoint.forEach { lineTo(it.x, it.y) }
            close()
        }

        canvas.translate(posX + xOffset.x, posY + xOffset.y)

        val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 15f
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
            setShadowLayer(15f, 0f, 0f, Color.BLACK)
        }
        canvas.drawPath(bubblePath, bubblePaint)
        // The one-argument View draw renders the marker layout onto the translated canvas, over
        // the bubble.
        draw(canvas)
        canvas.restoreToCount(saveId)
    }
}
