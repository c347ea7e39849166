/*
 * Maps a nullable Boolean, via isTrue, to a YES or NO waiver agreement state.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.core.functional.isTrue

internal fun Boolean?.toLiabilityWaiverAgreementState() = when(isTrue()){
    true -> LiabilityWaiverAgreementState.YES
    false -> LiabilityWaiverAgreementState.NO
}
