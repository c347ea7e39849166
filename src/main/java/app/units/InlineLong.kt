package app.units

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable wrapper around a Long value.
 */
@Parcelize
data class InlineLong(private val value: Long) : Parcelable {
    companion object {
        /**
         * One shared instance is returned by zero() and orZero(); being a data class, equality
         * compares the value, so callers never depend on identity.
         */
        private val ZERO = InlineLong(0L)

        /**
         * Create InlineLong from an Int value.
         */
        fun fromInt(value: Int): InlineLong = InlineLong(value.toLong())

        /**
         * Create InlineLong from a Long value.
         */
        fun fromLong(value: Long): InlineLong = InlineLong(value)

        /**
         * Create InlineLong from a String, parsing as Long.
         * @throws NumberFormatException if the string cannot be parsed as a Long
         */
        fun parse(value: String): InlineLong = InlineLong(value.toLong())

        /**
         * Get InlineLong representing zero.
         */
        fun zero(): InlineLong = ZERO

        /**
         * Get InlineLong or zero if null.
         */
        fun orZero(value: InlineLong?): InlineLong = value ?: zero()
    }

    /**
     * Get the underlying Long value.
     */
    fun toLong(): Long = value

    /**
     * Format the value as a String.
     */
    fun format(): String = value.toString()

    /**
     * Get the value as an Int, truncating values outside the Int range.
     */
    fun toInt(): Int = value.toInt()

    /**
     * Overridden so logs and string templates show only the number, as format() does, rather than
     * the generated "InlineLong(value=...)".
     */
    override fun toString(): String = value.toString()
}
