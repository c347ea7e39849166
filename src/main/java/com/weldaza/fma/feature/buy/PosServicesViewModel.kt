/*
 * Turns a tapped catalog entry into a single PosServicesAction event. It first checks the
 * subscriber's profile, then picks the checkout or details action for the entry, and posts that
 * action to selectedItem for the screen to consume. reselectItem runs the same decision again for
 * the entry held by the last event.
 */
package com.weldaza.fma.feature.buy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.params4.UserProfileParam

class PosServicesViewModel(
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo
) : ViewModel() {

    private val selectedItem = ClearableSingleLiveEvent<PosServicesAction>()

    internal fun getSelectedItem() = selectedItem

    private var itemJob: Job? = null

    fun itemSelected(item: CatalogItemOrPackageContainer) {
        // Skip while a previous selection is still being processed
        if (itemJob?.isActive == true) {
            return
        }

        // Keeping the job means a tap that arrives while this check is running is dropped rather
        // than queued.
        itemJob = viewModelScope.launch {
            val requiredInfo = getSubscriberClientHasRequiredInfo(UserProfileParam())
            // Profile checks take priority over the item type, in this order: required fields,
            // profile creation, then billing info.
            val checkoutEvent = when {
                requiredInfo.needsRequiredFields -> {
                    PosServicesAction.CompleteProfileRequired(
                        container = item,
                        result = requiredInfo.allowCreateSubscriberClientProfile
                    )
                }
                requiredInfo.isNeedsProfileCreation -> {
                    PosServicesAction.MissingRequiredFields(container = item)
                }
                requiredInfo.isMissingBillingInfo -> {
                    PosServicesAction.MissingBillingInfo(container = item)
                }
                else -> {
                    // A catalog item takes precedence when both the item and the package are set.
                    // When neither is set, an Error action carries the container back.
                    val catalogItem = item.item
                    val pkg = item.`package`
                    when {
                        catalogItem != null -> {
                            PosServicesAction.OpenServiceCheckout(catalogItem)
                        }
                        pkg != null -> {
                            // Contract packages go to contract details instead of checkout.
                            if (!pkg.isContract) {
                                PosServicesAction.OpenPackageCheckout(pkg)
                            } else {
                                PosServicesAction.OpenContractDetails(pkg)
                            }
                        }
                        else -> {
                            PosServicesAction.Error(item)
                        }
                    }
                }
            }
            selectedItem.postValue(checkoutEvent)
        }
    }

    fun reselectItem() {
        // Nothing happens if no event is held, and the rerun is skipped while a check is still
        // active.
        selectedItem.value?.container?.let {
            itemSelected(it)
        }
    }
}
