package com.weldaza.fma.core.domain

/** The name the location picker's item model gives [WapLocationEntity]. */
typealias LocationEntity = WapLocationEntity
