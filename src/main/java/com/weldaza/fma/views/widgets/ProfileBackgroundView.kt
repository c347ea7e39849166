package com.weldaza.fma.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.drawable.lightenColor
import app.ui.util.getThemeColor
import com.weldaza.yogasenses.R

/**
 * A [View] that draws a gradient background with a curved bottom edge for the profile page.
 */
class ProfileBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_BRIGHTNESS = 0.2f
        private const val SIDE_HEIGHT_FRACTION = 0.3f
        private const val CONTROL_POINT_HEIGHT_FRACTION = 0.7f
    }

    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }

    private val path = Path()
    private val adjustedBrandColor: Int

    init {
        // Define the brand and adjusted colors

        val brandColor = context.getThemeColor(R.attr.brandColor)
        // The brand color is kept on the paint so onSizeChanged can read it back as the gradient's
        // start color. Once the shader is set, the shader fills the path and this color is not
        // drawn.
        paint.color = brandColor
        adjustedBrandColor = brandColor.lightenColor(DEFAULT_BRIGHTNESS)
    }

    private var sideY: Float = 0.0f
    private var curveY: Float = 0.0f

    override fun onDraw(canvas: Canvas) {
        with(path) {
            reset()
            moveTo(0f, sideY)
            // The control points are the left edge at sideY and the horizontal center at curveY.
            // For a height of 100, the sides sit at 30 and the middle is pulled down toward 70.
            cubicTo(0f, sideY, width / 2f, curveY, width.toFloat(), sideY)
            lineTo(width.toFloat(), 0f)
            lineTo(0f, 0f)
            lineTo(0f, sideY)
        }
        canvas.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Both are 0 until the first size change, so the path is flat at the top before that.
        sideY = height * SIDE_HEIGHT_FRACTION
        curveY = height * CONTROL_POINT_HEIGHT_FRACTION

        // Define a vertical gradient from brand color to adjusted color
        val gradient = LinearGradient(
            0f, 0f, // start point
            0f, h.toFloat(), // end point
            paint.color, // start color
            adjustedBrandColor, // end color
            Shader.TileMode.CLAMP // tile mode
        )

        paint.shader = gradient
    }
}
