/*
 * JSON body that adds one catalog package to the cart under "CatalogPackage".
 */
package com.galrelor.android.api.sales.model.pos

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.google.gson.annotations.SerializedName

@Keep
class AddPackageToCartRequest {
    @SerializedName("CatalogPackage")
    var catalogPackage: CatalogPackage? = null
}
