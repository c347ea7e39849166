/*
 * Three stateless session states, idle, active and closed, that can be passed as Parcelables. Each
 * object writes a single int marker, and its creator reads that int back and returns the same
 * singleton, so identity comparisons still hold after unparceling. The marker is 1 for all three
 * and does not tell them apart, so the reading side must use the creator of the same object that
 * wrote.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

sealed class SessionState: Parcelable {

    object Idle: SessionState() {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * reflection on the class.
         */
        @JvmField
        final val CREATOR = object : Parcelable.Creator<Idle> {
            override fun createFromParcel(parcel: Parcel): Idle {
                // Consume the marker written by writeToParcel
                parcel.readInt()
                return Idle
            }

            override fun newArray(size: Int): Array<Idle?> {
                return arrayOfNulls(size)
            }
        }

        // Singletons carry no state; only a marker value is written
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object Active: SessionState() {
        @JvmField
        final val CREATOR = object : Parcelable.Creator<Active> {
            override fun createFromParcel(parcel: Parcel): Active {
                parcel.readInt()
                return Active
            }

            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object Closed: SessionState() {
        @JvmField
        final val CREATOR = object : Parcelable.Creator<Closed> {
            override fun createFromParcel(parcel: Parcel): Closed {
                parcel.readInt()
                return Closed
            }

            override fun newArray(size: Int): Array<Closed?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

}
