/*
 * Decides whether the navigation tooltip is shown: only an authenticated user whose toggle is not
 * yet enabled gets SHOW.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.domain.TooltipStatus
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.ui.Toggleable

class GetTooltipStatus(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val tooltipStorage: Toggleable,
) : ParamResultFunction<Unit, TooltipStatus> {
    override fun invoke(requestParam: Unit?): TooltipStatus {
        return when (getUserLoginStatus()) {
            // MarkTooltipSeen sets this toggle to true, so an enabled toggle means the tooltip was
            // already seen and stays hidden.
            LoginStatus.AUTHENTICATED -> if (tooltipStorage.isEnabled()) TooltipStatus.HIDE else TooltipStatus.SHOW
            LoginStatus.UNAUTHENTICATED -> TooltipStatus.HIDE
        }
    }
}
