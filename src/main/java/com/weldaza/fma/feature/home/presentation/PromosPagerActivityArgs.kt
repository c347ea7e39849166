/*
 * Rebuilds the promo pager's navigation arguments from a Bundle and requires a non-null promo
 * group and a non-null region string. Checks run in a fixed order: promoGroup first, then region.
 * The first failure throws, so a bundle missing both keys reports only promoGroup.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import java.io.Serializable

data class PromosPagerActivityArgs(
    val promoGroup: WapPromoGroupEntity,
    val region: String
) : NavArgs {

    @Suppress("unused")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromosPagerActivityArgs {
            // The loader is set before any read so the bundle can unmarshal the app's own promo
            // group class rather than relying on its default loader.
            bundle.classLoader = PromosPagerActivityArgs::class.java.classLoader
            val promoGroup: WapPromoGroupEntity?
            if (bundle.containsKey("promoGroup")) {
                // The type is checked before reading. A class that is neither Parcelable nor
                // Serializable then fails with UnsupportedOperationException instead of an opaque
                // cast error. The enum case named in the message is not tested here.
                if (!Parcelable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java) && !Serializable::class.java.isAssignableFrom(
                        WapPromoGroupEntity::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        WapPromoGroupEntity::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                // The cast is to a nullable type, so a key stored with a null value reaches the
                // explicit null check below instead of failing the cast.
                promoGroup = bundle.get("promoGroup") as WapPromoGroupEntity?
                if (promoGroup == null) {
                    throw IllegalArgumentException("Argument \"promoGroup\" is marked as non-null but was passed a null value.")
                } else {
                    if (bundle.containsKey("region")) {
                        // A present key holding null is rejected just like a missing key, but with
                        // a different message.
                        val region = bundle.getString("region")
                        if (region == null) {
                            throw IllegalArgumentException("Argument \"region\" is marked as non-null but was passed a null value.")
                        } else {
                            return PromosPagerActivityArgs(promoGroup, region)
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"region\" is missing and does not have an android:defaultValue")
                    }
                }
            } else {
                throw IllegalArgumentException("Required argument \"promoGroup\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
