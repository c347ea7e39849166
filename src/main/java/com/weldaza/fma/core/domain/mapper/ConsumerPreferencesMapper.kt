/*
 * Reads the promotional SMS and email opt-in strings from a consumer profile and turns each into a
 * three-way opt-in state.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.OptInPreferences
import com.weldaza.fma.core.domain.OptInState
import com.lorrenor.dalrono.data.enums.TypeCommunicationValue
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfilePreferences

/** Maps consumer profile preferences to a [OptInPreferences]. */
fun ConsumerProfilePreferences.toOptInPreferences(): OptInPreferences {
    // A missing communication block leaves optIns null, which makes both channels UNSET.
    val optIns = communication?.optIns

    return OptInPreferences(
        sms = optIns?.sms?.promotional.optInStateOf(),
        email = optIns?.email?.promotional.optInStateOf(),
    )
}

/**
 * Compares by exact string equality against the enum's string values, so null, or any other text
 * including a case variant, gives UNSET.
 */
private fun String?.optInStateOf(): OptInState = when (this) {
    TypeCommunicationValue.OPTED_IN.stringValue -> OptInState.OPTED_IN
    TypeCommunicationValue.OPTED_OUT.stringValue -> OptInState.OPTED_OUT
    else -> OptInState.UNSET
}
