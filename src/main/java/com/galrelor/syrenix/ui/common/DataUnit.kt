/*
 * Converts amounts to bytes using 1024 multiples; for example, 3 MEGABYTES is 3145728 bytes.
 */
package com.galrelor.syrenix.ui.common

enum class DataUnit(private val bytes: Long) {
    BYTES(1L),
    KILOBYTES(1024L),
    MEGABYTES(1024L * 1024L);

    fun toBytes(amount: Long): Long = amount * bytes
}
