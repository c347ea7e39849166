/*
 * Pairs the subscriber client id, held as `siteId`, with a pending liability waiver signature as
 * the input for uploading that signature.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.profile.presentation.PendingLiabilityWaiverSignature

@StabilityInferred(parameters = 0)
data class UploadSubscriberClientLiabilityWaiverSignatureParam(
    val siteId: SubscriberClientId,
    val pendingLiabilityWaiverSignature: PendingLiabilityWaiverSignature,
)
