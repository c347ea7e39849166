package com.weldaza.fma.core.domain

import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields

/** The selected studio's required profile fields, as the field validators read them. */
suspend fun GetRequiredSubscriberProfileFields.fetchRequiredFields(): ProfileFieldRequirements = invoke(Unit)
