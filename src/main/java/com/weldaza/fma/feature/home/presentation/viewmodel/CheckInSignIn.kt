/*
 * Builds a site-visit parameter from the next-visit state and hands it to the view model's sign-in
 * client, returning the location diagnostics that client produces.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import app.checkin.CheckInLocationDiagnostics
import com.weldaza.fma.feature.home.presentation.NextVisitState
import app.params3.SiteVisitParam

/**
 * Performs the underlying sign-in request for the check-in flow.
 */
internal suspend fun signInForCheckIn(
    model: NextVisitViewModel,
    state: NextVisitState,
): CheckInLocationDiagnostics {
    // The site id is turned into a string for the request; the visit id is passed through
    // unchanged.
    return model.signInClient(
        SiteVisitParam(
            siteId = state.siteId.toString(),
            visitId = state.visitId,
        ),
    )
}
