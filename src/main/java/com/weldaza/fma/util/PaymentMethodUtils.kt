/*
 * Decides whether a saved card's expiry month is past at a given time.
 */
package com.weldaza.fma.util

import com.lorrenor.dalrono.data.ClientPaymentMethod
import java.util.Calendar

/**
 * A card expiring 5/2024 stays valid through May and is expired from June 2024; missing or
 * non-numeric dates are never expired.
 */
fun ClientPaymentMethod.isExpired(currentTimeMillis: Long): Boolean {
    val expMonth = details?.expirationMonth?.toIntOrNull() ?: return false
    val expYear = details?.expirationYear?.toIntOrNull() ?: return false
    val cal = Calendar.getInstance().apply { timeInMillis = currentTimeMillis }
    val actualMonth = cal.get(Calendar.MONTH) + 1
    val actualYear = cal.get(Calendar.YEAR)
    return expYear < actualYear || (expYear == actualYear && expMonth < actualMonth)
}
