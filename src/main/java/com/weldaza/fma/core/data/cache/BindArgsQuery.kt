package com.weldaza.fma.core.data.cache

/**
 * The raw queries the DAOs build: SQL text with its bound arguments.
 */
typealias BindArgsQuery = RawSqlQuery
