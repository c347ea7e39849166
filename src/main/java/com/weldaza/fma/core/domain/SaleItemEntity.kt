/*
 * A sold item with a description, sale date, price and purchase amount, passed through a Parcel
 * and compared by value. The Parcel constructor must read fields in the order writeToParcel writes
 * them. The date and both amounts travel as Java-serialized objects. CREATOR rebuilds instances
 * through SaleItemCreator.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import java.math.BigDecimal
import java.util.Date

@StabilityInferred(parameters = 0)
class SaleItemEntity(
    val description: String,
    val saleDate: Date,
    val priceAmount: BigDecimal,
    val purchaseAmount: BigDecimal
) : Parcelable {

    /**
     * Reading order must match writeToParcel; the !! throws on a null description, and each cast
     * throws ClassCastException if the serialized object at that slot has another type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        // writeSerializable stores the Java-serialized form, which is bulkier than a primitive
        // timestamp or string.
        parcel.writeSerializable(saleDate)
        parcel.writeSerializable(priceAmount)
        parcel.writeSerializable(purchaseAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaleItemEntity> = SaleItemCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SaleItemEntity) return false
        if (description != other.description) return false
        // Date equality compares the millisecond time value, so two dates a single millisecond
        // apart are unequal.
        if (saleDate != other.saleDate) return false
        // BigDecimal equals also compares scale, so an amount of 1.0 does not equal 1.00 and two
        // such items are unequal.
        if (priceAmount != other.priceAmount) return false
        if (purchaseAmount != other.purchaseAmount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + saleDate.hashCode()
        // BigDecimal hashing also depends on scale, which keeps it consistent with equals.
        result = 31 * result + priceAmount.hashCode()
        result = 31 * result + purchaseAmount.hashCode()
        return result
    }

    override fun toString(): String =
        "SaleItemEntity(description=$description, saleDate=$saleDate, priceAmount=$priceAmount, purchaseAmount=$purchaseAmount)"

    class SaleItemCreator : Parcelable.Creator<SaleItemEntity> {
        override fun createFromParcel(parcel: Parcel): SaleItemEntity = SaleItemEntity(parcel)
        override fun newArray(size: Int): Array<SaleItemEntity?> = arrayOfNulls(size)
    }
}
