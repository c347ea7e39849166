/*
 * Sign tests on BigDecimal by numeric value.
 */
package com.weldaza.fma.core.functional

import java.math.BigDecimal

fun BigDecimal.isNegative() = this < BigDecimal.ZERO

/**
 * compareTo ignores scale, so 0.00 counts as zero.
 */
fun BigDecimal.isZero() = this.compareTo(BigDecimal.ZERO) == 0
