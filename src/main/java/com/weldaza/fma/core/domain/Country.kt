package com.weldaza.fma.core.domain

/** The name the country validators and world-region callers give [Country2]. */
typealias Country = Country2
