/*
 * Lays out the bars of every data set in side-by-side groups, one group per entry index, by
 * rewriting each entry's x to the center of its bar and then telling the chart data it changed.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class GroupedBarData(dataset: IBarDataSet) : BarData(dataset) {

    override fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {

        // a single data set is accepted for grouping
        if (mDataSets.size < 1) {
            throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
        }
        val intervalCount = maxEntryCountSet.entryCount

        val groupSpaceHalf = groupSpace / 2f
        val barSpaceHalf = barSpace / 2f
        val barWidthHalf = barWidth / 2f

        val interval = getGroupWidth(groupSpace, barSpace)

        var currentX = fromX
        for (i in 0 until intervalCount) {

            // move from beginning of the current group
            var currentElementX = currentX + groupSpaceHalf
            for (set in mDataSets) {

                // offset to the center of the current bar
                currentElementX = currentElementX + barSpaceHalf + barWidthHalf

                // Sets with fewer entries than the largest set skip this index, which leaves their
                // slot in the group empty.
                if (i < set.entryCount) set.getEntryForIndex(i)?.x = currentElementX
                // increment to next starting x pos
                currentElementX = currentElementX + barWidthHalf + barSpaceHalf
            }

            var groupEnd = currentElementX + groupSpaceHalf
            val diff: Float = interval - (groupEnd - currentX)

            // Snaps groupEnd to currentX plus interval, so each group starts exactly one group
            // width after the previous one. Example: with fromX 0, groupSpace 0.2, barSpace 0.1,
            // barWidth 0.3 and one set, the bar is centered at 0.3 and the group ends at 0.6.
            if (diff > 0 || diff < 0) groupEnd += diff
            currentX = groupEnd
        }

        notifyDataChanged()
    }
}
