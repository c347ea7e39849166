package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This is not intended as a full implementation of a [Number] subclass substitute. It simply contains values that are
 * stored in a string that can be consumed by the caller.
 */
@Parcelize
class NumericValue(val rawValue: String) : Parcelable {

    /**
     * Throws NumberFormatException unless rawValue is a whole number within Int range, e.g. "1.5"
     * or "3000000000".
     */
    fun toInt(): Int {
        return rawValue.toInt()
    }

    fun toLong(): Long {
        return rawValue.toLong()
    }

    /**
     * Equality compares the raw text, so "1" and "01" are unequal even though both parse to 1.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NumericValue -> false
            rawValue != other.rawValue -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return rawValue.hashCode()
    }

    override fun toString(): String {
        return rawValue
    }

    companion object {
        fun Int.ofInt(): NumericValue {
            return NumericValue(this.toString())
        }

        fun ofLong(value: Long): NumericValue {
            return NumericValue(value.toString())
        }

        fun String.ofString(): NumericValue {
            return NumericValue(this)
        }

        private val ZERO = NumericValue("0")

        fun zero(): NumericValue {
            return ZERO
        }

        /**
         * Null maps to the single shared ZERO instance.
         */
        fun NumericValue?.orZero(): NumericValue {
            return this ?: zero()
        }
    }
}
