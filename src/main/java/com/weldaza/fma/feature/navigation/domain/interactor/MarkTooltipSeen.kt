/*
 * Records that the tooltip was seen by enabling the toggle that GetTooltipStatus reads to return
 * HIDE.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import app.ui.Toggleable

class MarkTooltipSeen(
    private val tooltipStorage: Toggleable,
) : ParamResultFunction<Unit, Unit> {
    override fun invoke(requestParam: Unit?) = tooltipStorage.setEnabled(true)
}
