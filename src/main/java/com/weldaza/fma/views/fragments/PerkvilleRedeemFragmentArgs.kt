/*
 * Rebuilds the redeem screen's arguments from a navigation Bundle, reading "perks" and then
 * "userEntity", both required and non-null. Because perks is read first, a Bundle missing both
 * keys reports the perks error. Every failure throws before construction, so a returned instance
 * always holds both values.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import java.io.Serializable

data class PerkvilleRedeemFragmentArgs(
    val perks: Array<Perk>,
    val userEntity: PKVEntity
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PerkvilleRedeemFragmentArgs {
            bundle.classLoader = PerkvilleRedeemFragmentArgs::class.java.classLoader
            val __perks : Array<Perk> ?
            if (bundle.containsKey("perks")) {
              // Each parcelable is cast one by one; a null element fails the cast
              @Suppress("DEPRECATION") val perks = bundle.getParcelableArray("perks")?.map { it as Perk }?.toTypedArray()
              if (perks == null) {
                  throw IllegalArgumentException("Argument \"perks\" is marked as non-null but was passed a null value.")
              }
              __perks = perks
            } else {
              throw IllegalArgumentException("Required argument \"perks\" is missing and does not have an android:defaultValue")
            }
            val __userEntity : PKVEntity ?
            if (bundle.containsKey("userEntity")) {
              // PKVEntity's type is checked by reflection at run time; a type implementing neither
              // Parcelable nor Serializable throws UnsupportedOperationException even when the key
              // is present.
              if (Parcelable::class.java.isAssignableFrom(PKVEntity::class.java) ||
                  Serializable::class.java.isAssignableFrom(PKVEntity::class.java)) {
                // The untyped get returns whatever was stored; a value of another type fails this
                // cast, while a stored null passes it and is rejected just below.
                @Suppress("UNCHECKED_CAST") val userEntity = bundle.get("userEntity") as PKVEntity?
                if (userEntity == null) {
                  throw IllegalArgumentException("Argument \"userEntity\" is marked as non-null but was passed a null value.")
                }
                __userEntity = userEntity
              } else {
                throw UnsupportedOperationException(PKVEntity::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              throw IllegalArgumentException("Required argument \"userEntity\" is missing and does not have an android:defaultValue")
            }
            return PerkvilleRedeemFragmentArgs(__perks, __userEntity)
        }
    }

    override fun toString(): String {
      // The array is printed by content, while userEntity uses its own toString.
      return "PerkvilleRedeemFragmentArgs(perks=" + perks.contentToString() + ", userEntity=" + userEntity + ")"
    }
}
