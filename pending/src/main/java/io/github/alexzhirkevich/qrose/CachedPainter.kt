/*
 * Draws subclass content once into a RenderCache sized to the current draw area, then shows that
 * cache on every draw with the latest alpha and color filter. Only a size change causes a
 * re-render, so alpha and filter updates are cheap.
 */
package io.github.alexzhirkevich.qrose

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize
import kotlin.math.ceil

/**
 * Painter that renders its content into a [RenderCache] and only re-renders it
 * when the draw size changes.
 */
abstract class CachedPainter : Painter() {
    /**
     * Null until the first draw, so the first onDraw always renders.
     */
    private var cachedSize: Size? = null

    private var alpha: Float = 1f
    private var colorFilter: ColorFilter? = null

    private var cache = RenderCache()

    abstract fun DrawScope.renderContent()

    /**
     * Returning true tells Painter this class applies alpha itself.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    private val drawBlock: DrawScope.() -> Unit = { renderContent() }

    override fun DrawScope.onDraw() {
        if (cachedSize != size) {
            // Sizes are rounded up, e.g. 10.2 x 5.0 becomes 11 x 5.
            cache.update(
                size = IntSize(ceil(size.width).toInt(), ceil(size.height).toInt()),
                density = this@onDraw,
                layoutDirection = layoutDirection,
                block = drawBlock
            )
            cachedSize = size
        }
        cache.draw(
            scope = this@onDraw,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }
}
