/*
 * Key and value for GlobalPrefWriter, which stores only String, Int or Boolean.
 */
package com.weldaza.fma.util

data class GlobalKeyPair(val key: String, val value: Any?)
