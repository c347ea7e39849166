package com.weldaza.fma.feature.book.appointment.presentation

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags

/** Returns `true` if add-ons are enabled with relevant feature-flags. */
fun isAddOnsEnabled() = DevelopmentFlags.APPOINTMENT_ADD_ONS_V3.isEnabled() &&
    ProductFlags.DALRONO_CARTING_APPTS.isEnabled() &&
    ProductFlags.DALRONO_CART_P0.isEnabled()
