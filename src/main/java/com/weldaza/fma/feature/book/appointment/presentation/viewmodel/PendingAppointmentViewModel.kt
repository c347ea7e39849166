/*
 * Holds one pending appointment service being configured, its available add-ons and the add-on
 * list state shown for it. updatePending sets the service and add-ons, and buildItemListState
 * turns them into selected or ready items. applyViewState writes a state back: it replaces the
 * service's selectedAddOns and caches the state, so the next build returns it. pricedListState
 * keeps the last applied state for prices even after clearSelection drops the cache. Staff and
 * start-time updates do nothing while pendingService is null.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.lifecycle.ViewModel
import app.appointment.view.AddOnItemState
import app.appointment.view.AddOnViewDataV2
import app.appointment.view.ItemListState
import app.appointment.view.PricingOptionState
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService
import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import com.weldaza.fma.feature.book.appointment.domain.model.SelectedAddOn
import com.weldaza.fma.model.Staff
import com.lorrenor.dalrono.data.StandardIdSourceKeys

class PendingAppointmentViewModel(
    private val getStandardId: GetStandardId
): ViewModel() {
    var pendingService: PendingServiceData? = null
        private set
    var addOns: List<AppointmentAddOnService>? = null
        private set
    /**
     * buildItemListState returns this cached state as-is; clearSelection resets it so the next
     * build reflects the current selection.
     */
    private var itemListState: ItemListState? = null
    /**
     * clearSelection does not reset this, so prices from the last applied state survive a rebuild.
     */
    private var pricedListState: ItemListState? = null

    fun clearSelection() {
        // The selection is emptied in place, and dropping the cache then makes a rebuild mark
        // every add-on Ready.
        pendingService?.selectedAddOns?.clear()
        itemListState = null
    }

    /**
     * Updates the pending service data and its available add-ons.
     */
    fun updatePending(service: PendingServiceData, addOns: List<AppointmentAddOnService>?) {
        pendingService = service
        this.addOns = addOns
    }

    /**
     * Builds the add-on list state, reusing the last applied state when there is one.
     */
    fun buildItemListState(): ItemListState {
        // While a state is cached, add-ons set by updatePending are not reflected until
        // clearSelection resets the cache.
        itemListState?.let {
            return it
        }

        val addOnItems: MutableList<AddOnItemState> = mutableListOf()

        // Set items as selected/ready base on current selection & item properties
        addOns?.forEach { originalAddOn ->
            val isSelected = pendingService?.selectedAddOns
                ?.any { it.standardId == originalAddOn.standardId } == true

            val updatedAddOnViewData = AddOnViewDataV2(
                standardId = originalAddOn.standardId,
                name = originalAddOn.name,
                price = pricedListState?.list
                    ?.firstOrNull { it.addOn.standardId == originalAddOn.standardId }
                    ?.addOn?.price
                    ?: PricingOptionState.PricingOptionStateEmpty,
                pricingOptionStandardId = pendingService?.selectedAddOns
                    ?.firstOrNull { it.standardId == originalAddOn.standardId }
                    ?.pricingOptionStandardId,
                description = originalAddOn.description,
                staffSpecification = originalAddOn.staffSpecificationIds
            )

            val addOnItem = if (isSelected) {
                AddOnItemState.Selected(addOn = updatedAddOnViewData)
            } else {
                AddOnItemState.Ready(addOn = updatedAddOnViewData)
            }
            addOnItems.add(addOnItem)
        }

        return ItemListState.Ready(list = addOnItems)
    }

    fun applyViewState(viewState: ItemListState) {
        itemListState = viewState
        pricedListState = viewState
        // Update pending selections
        pendingService?.selectedAddOns?.clear()
        viewState.list.forEach { item ->
            if (item is AddOnItemState.Selected) {
                pendingService?.selectedAddOns?.add(SelectedAddOn(
                    standardId = item.addOn.standardId,
                    pricingOptionStandardId = item.addOn.pricingOptionStandardId,
                    staffSpecification = item.addOn.staffSpecification
                ))
            }
        }
    }

    /**
     * Resolves the staff standard id and stores it, with the staff name when it should be shown.
     */
    suspend fun updateStaff(staff: Staff, showStaffName: Boolean) {
        pendingService?.apply {
            // The staff id is converted to a standard id using the STAFF source key; this suspend
            // call finishes before either field is set.
            val staffId = getStandardId(Pair(staff.id.toString(), StandardIdSourceKeys.STAFF))
            staffStandardIdModel = staffId
            staffName = if (showStaffName) {
                staff.name
            } else {
                null
            }
        }
    }

    fun updateStartTime(startTime: String) {
        pendingService?.run {
            this.startTime = startTime
        }
    }
}
