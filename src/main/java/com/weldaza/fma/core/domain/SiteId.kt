package com.weldaza.fma.core.domain

/** A studio's site id as the profile, wallet and liability-waiver classes name [NumericValue]. */
typealias SiteId = NumericValue
