/*
 * Checks nullable Booleans, and null counts as neither true nor false.
 */
package com.weldaza.fma.core.functional

fun Boolean?.isTrue() = this == true

fun Boolean?.isFalse() = this == false
