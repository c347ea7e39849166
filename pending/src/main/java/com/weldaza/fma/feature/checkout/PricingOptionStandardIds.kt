/*
 * Looks up the standard ID for a cart's pricing option and adds it to a list the caller supplies.
 */
package com.weldaza.fma.feature.checkout

import app.cart.state.CartRequest2 as InitializeCartValues
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.lorrenor.dalrono.data.StandardIdSourceKeys

internal suspend fun fetchPricingOptionStandardId(
    dalroNoCartServiceImpl: DalroNoCartServiceImpl,
    initializeCartValues: InitializeCartValues.DalroNoInitializeCourseCart,
    fetchedStandardIds: MutableList<StandardIdDataModel>,
): Boolean? {
    val pricingOptionId = initializeCartValues.pricingOption?.id ?: return null
    val standardIdDataModel = dalroNoCartServiceImpl.getStandardId(pricingOptionId to StandardIdSourceKeys.PRICING_OPTION)
    // Returns null when there is no pricing option or no ID was found; otherwise it returns the
    // result of the list's add.
    return standardIdDataModel?.let {
        fetchedStandardIds.add(it)
    }
}
