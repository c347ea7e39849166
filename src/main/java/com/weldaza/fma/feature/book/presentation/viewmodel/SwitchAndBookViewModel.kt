/*
 * Builds the text for a dialog offered when a class belongs to a location other than the selected
 * one. The flow reads both location names once and emits a single state made of string resources.
 * Until the flow emits, collectors see a default SwitchAndBookViewState.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedClass
import com.weldaza.yogasenses.R
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class SwitchAndBookViewModel(
    getSelectedLocation: GetSelectedLocation,
    getSelectedClass: GetSelectedClass,
) : ViewModel() {

    /**
     * WhileSubscribed with no timeout cancels the flow when the last collector leaves, so the
     * names are read again on the next subscription.
     */
    val uiState: StateFlow<SwitchAndBookViewState> = flow {
        val currentLocationName = getSelectedLocation.asSuspending().locationName
        // The class or its location may be null; in that case an empty string is formatted into
        // the message.
        val classLocationName = getSelectedClass.asSuspending()?.location?.name
        emit(
            SwitchAndBookViewState(
                headerText = UiText.StringResource(R.string.book_different_location_header),
                bodyText = UiText.StringResource(
                    R.string.book_different_location_message,
                    currentLocationName,
                    classLocationName ?: ""
                ),
                positiveButtonText = UiText.StringResource(R.string.book_different_location_positive_button),
                negativeButtonText = UiText.StringResource(android.R.string.cancel),
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), SwitchAndBookViewState())
}
