package com.weldaza.fma.feature.buy

import app.profile.AllowCreateSubscriberClientProfileResult
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage

/**
 * What the services list does with a picked item ([PosServicesViewModel.itemSelected]): open the
 * checkout that fits it, or first ask for what the client's profile lacks. The profile and billing
 * actions keep the picked [container], so the pick can be checked again after the profile is edited.
 */
sealed class PosServicesAction(open val container: CatalogItemOrPackageContainer? = null) {
    class OpenServiceCheckout(val dataHolder: CatalogItem) : PosServicesAction()
    class OpenPackageCheckout(val dataHolder: CatalogPackage) : PosServicesAction()
    class OpenContractDetails(val dataHolder: CatalogPackage) : PosServicesAction()
    class MissingRequiredFields(override val container: CatalogItemOrPackageContainer) : PosServicesAction(container)
    class CompleteProfileRequired(
        override val container: CatalogItemOrPackageContainer,
        val result: AllowCreateSubscriberClientProfileResult,
    ) : PosServicesAction(container)
    class MissingBillingInfo(override val container: CatalogItemOrPackageContainer) : PosServicesAction(container)
    class Error(override val container: CatalogItemOrPackageContainer) : PosServicesAction(container)
}
