/*
 * A line chart built on the charting library's bar-line base that draws through
 * CustomLineChartRenderer and clears that renderer's color ranges when the view leaves the window.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.LineData

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider

class CustomLineChart @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    BarLineChartBase<LineData>(mContext, attributeSet, defStyle), LineDataProvider {
    override fun getLineData(): LineData {
        return mData
    }

    override fun init() {
        super.init()
        this.renderer = CustomLineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Clears the custom renderer's color ranges before the base detach logic runs; any other
     * renderer is left untouched.
     */
    override fun onDetachedFromWindow() {
        if (mRenderer != null && mRenderer is CustomLineChartRenderer) {
            val lineChartRenderer = mRenderer as CustomLineChartRenderer
            lineChartRenderer.clearColorRanges()
        }
        super.onDetachedFromWindow()
    }
}
