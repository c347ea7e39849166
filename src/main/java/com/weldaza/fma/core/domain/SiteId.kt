package com.weldaza.fma.core.domain

/**
 * A site's id as the user-site list carries it.
 */
typealias SiteId = NumericValue
