/*
 * Rebuilds the perks screen's arguments from a navigation Bundle. The "perks" key is required: a
 * missing key and a stored null both throw IllegalArgumentException, and every element must be a
 * Perk or its cast fails.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.model.Perk

data class PerkvillePerksFragmentArgs(
    val perks: Array<Perk>
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PerkvillePerksFragmentArgs {
            // Points the Bundle at this app's class loader so the Perk parcelables can be
            // unmarshalled when they are first read.
            bundle.classLoader = PerkvillePerksFragmentArgs::class.java.classLoader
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
            return PerkvillePerksFragmentArgs(__perks)
        }
    }

    override fun toString(): String {
      // contentToString lists each Perk rather than the array's identity.
      return "PerkvillePerksFragmentArgs(perks=" + perks.contentToString() + ")"
    }
}
