/*
 * Holds the add-on list, the bottom-sheet selection and the staff summary as StateFlows for the
 * screen to observe. retrievePrice fetches a price only when an add-on has none yet. While it
 * fetches, the add-on shows as loading in the list or the sheet. It then writes the result onto
 * the add-on and selects it. List selection changes go through selectItem, which rebuilds the
 * staff summary from Selected and Loading items together with selectedIds.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.view.AddOnItemState
import app.appointment.view.AddOnState
import app.appointment.view.AddOnViewDataV2
import app.appointment.view.ItemListState
import app.appointment.view.PricingOptionState
import app.appointment.view.StaffState
import booking.staff.ServiceStaffMerger
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetPricingOptions
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOptionsStatus
import com.weldaza.fma.util.formatPrice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppointmentAddOnViewModel(
    private val getAppointmentPricingOptions: GetPricingOptions
) : ViewModel() {

    /**
     * Starts as Loading with no items and is filled via setViewState. List edits keep the current
     * Loading or Ready wrapper; only setLoading switches it.
     */
    private val mutableViewState = MutableStateFlow<ItemListState>(ItemListState.Loading(emptyList()))

    val viewState = mutableViewState.asStateFlow()

    /**
     * Rewritten by updateSummary after each list toggle; starts Available with no staff.
     */
    private val mutableSummary = MutableStateFlow<StaffState>(StaffState.Available(staffList = mutableListOf()))
    val summary = mutableSummary.asStateFlow()

    /**
     * Passed as-is to the staff merge in updateSummary and never assigned inside this class.
     */
    var selectedIds: List<String> = listOf()

    private val mutableSelection = MutableStateFlow<AddOnState?>(null)
    val selection = mutableSelection.asStateFlow()

    /**
     * Recomputed from the current list on each read, so Loading items are not counted.
     */
    val selectedCount: Int get() = viewState.value.list.count { it is AddOnItemState.Selected }

    /**
     * Incremented once per fetch launched and never decremented here.
     */
    var requestCount: Int = 0

    /**
     * For the sheet, only the selection becomes Ready and the list is untouched. Otherwise the
     * list item is toggled and the whole list marked Ready.
     */
    private fun applySelection(addOn: AddOnViewDataV2, isBottomSheet: Boolean) {
        if (isBottomSheet) {
            mutableSelection.update { AddOnState.Ready(addOn) }
        } else {
            selectItem(addOn)
            setLoading(false)
        }
    }

    /**
     * Used on error paths: it updates both the sheet selection and the list whatever isBottomSheet
     * was.
     */
    private fun selectAddOn(addOn: AddOnViewDataV2) {
        mutableSelection.update { AddOnState.Ready(addOn) }
        selectItem(addOn)
        setLoading(false)
    }

    private fun replaceAddOn(addOn: AddOnViewDataV2, isBottomSheet: Boolean) {
        if (isBottomSheet) {
            mutableSelection.update { AddOnState.Loading(addOn) }
        } else {
            // Marks the addOn as loading in the list
            mutableViewState.update { viewState ->
                val items = viewState.list.map {
                    val result: AddOnItemState
                    // The match is by standardId, so the Loading entry holds the passed addOn
                    // object rather than the old list entry.
                    if (it.addOn.standardId == addOn.standardId) {
                        // Sets the addOn item as loading.
                        result = AddOnItemState.Loading(addOn)
                    } else {
                        result = it
                    }

                    result
                }

                when (viewState) {
                    is ItemListState.Loading -> {
                        viewState.copy(list = items)
                    }

                    is ItemListState.Ready -> {
                        viewState.copy(list = items)
                    }

                }
            }
        }
    }

    fun retrievePrice(addOn: AddOnViewDataV2, isBottomSheet: Boolean = false) {
        // A fetch runs only while the price is empty; any other price state is applied at once.
        if (addOn.price is PricingOptionState.PricingOptionStateEmpty) {
            replaceAddOn(addOn, isBottomSheet)

            ++requestCount
            viewModelScope.launch {
                // The outcome is written onto the passed addOn object itself before any state is
                // updated.
                val status = getAppointmentPricingOptions.invoke(addOn.standardId)
                if (status is PricingOptionsStatus.Success) {
                    val selectedPricingOption = status.response.lowestPricedOption()

                    // No option counts as an error and clears any earlier pricing option id.
                    if (selectedPricingOption == null) {
                        addOn.price = PricingOptionState.PricingOptionStateError
                        addOn.pricingOptionStandardId = null
                    } else if (selectedPricingOption.price == 0.0) {
                        addOn.price = selectedPricingOption.formatPrice()?.let {
                            PricingOptionState.Available(price = it, numAvailable = status.response.size)
                        } ?: PricingOptionState.PricingOptionStateError
                        addOn.pricingOptionStandardId = selectedPricingOption.standardId
                    } else {
                        val price = selectedPricingOption.formatPrice()

                        if (price != null) {
                            val pricingOptionSize = status.response.size
                            // For example, a response of three options gives numAvailable = 3.
                            addOn.price = PricingOptionState.Available(
                                price = price,
                                numAvailable = pricingOptionSize
                            )
                        } else {
                            addOn.price = PricingOptionState.PricingOptionStateError
                        }
                        // The id is kept even when formatting failed and price is an error.
                        addOn.pricingOptionStandardId = selectedPricingOption.standardId
                    }

                    // Any error result takes the selectAddOn path regardless of isBottomSheet.
                    if (addOn.price is PricingOptionState.PricingOptionStateError) {
                        selectAddOn(addOn)
                    } else {
                        applySelection(addOn, isBottomSheet)
                    }
                } else {
                    addOn.price = PricingOptionState.PricingOptionStateError
                    // On error, the pricing option id is cleared.
                    addOn.pricingOptionStandardId = null

                    selectAddOn(addOn)
                }
            }
        } else {
            applySelection(addOn, isBottomSheet)
        }
    }

    fun setViewState(viewState: ItemListState) {
        mutableViewState.update { viewState }
    }

    /**
     * Rewraps the current items unchanged; for example, with false, Loading([A, B]) becomes
     * Ready([A, B]).
     */
    fun setLoading(isLoading: Boolean) {
        val items = viewState.value.list
        setViewState(
            if (isLoading) {
                ItemListState.Loading(items)
            } else {
                ItemListState.Ready(items)
            }
        )
    }

    fun selectItem(selectedItem: AddOnViewDataV2) {
        mutableViewState.update { viewState ->
            val items = viewState.list.map { item ->
                val addOn = item.addOn
                // Toggles the match: Selected becomes Ready, while Ready or Loading becomes
                // Selected, each holding selectedItem.
                if (addOn.standardId == selectedItem.standardId) {
                    if (item is AddOnItemState.Selected) {
                        AddOnItemState.Ready(selectedItem)
                    } else {
                        AddOnItemState.Selected(selectedItem)
                    }
                } else {
                    item
                }
            }

            when (viewState) {
                is ItemListState.Loading -> viewState.copy(list = items)
                is ItemListState.Ready -> viewState.copy(list = items)
            }
        }

        // Updates staff summary
        updateSummary()
    }

    /**
     * Updates the staff summary from the selected and loading add-ons. If no staff can provide all of them,
     * the summary is marked unavailable, otherwise it holds the merged staff data.
     */
    fun updateSummary() {
        // Loading items count as chosen, so an add-on still fetching its price already narrows the
        // staff.
        val items = viewState.value.list.filter {
            it is AddOnItemState.Selected || it is AddOnItemState.Loading
        }

        // With associate, a repeated standardId keeps the last item's staff; a null
        // staffSpecification becomes empty.
        val staffMap = items.map { it.addOn }
            .associate {
                it.standardId to it.staffSpecification.orEmpty()
            }

        val staff = ServiceStaffMerger.mergeStaffLists(selectedIds, staffMap)

        mutableSummary.update {
            // An empty merge result marks the summary unavailable.
            if (staff.isNotEmpty()) {
                StaffState.Available(staffList = staff.toMutableList())
            } else {
                // No staff can provide all selected services.
                StaffState.StaffStateUnavailable
            }
        }
    }

}
