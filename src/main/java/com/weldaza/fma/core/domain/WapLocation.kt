package com.weldaza.fma.core.domain

/**
 * The location list's entries under the name the location cache uses.
 */
typealias WapLocation = WapLocationEntity
