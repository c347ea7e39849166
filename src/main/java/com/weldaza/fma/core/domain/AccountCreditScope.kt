package com.weldaza.fma.core.domain

/**
 * A client's pass (its sessions and dates) under the name the pass cache mapping uses.
 */
typealias AccountCreditScope = PassEntity
