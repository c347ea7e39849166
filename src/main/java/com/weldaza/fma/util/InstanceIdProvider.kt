package com.weldaza.fma.util

/**
 * Gives this app install's id: one UUID kept in preferences ([UuidProvider]).
 */
interface InstanceIdProvider {
    fun getUuid2(): String
}
