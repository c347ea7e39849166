/*
 * Turns Home "what's hot" entities into a list of promo item view models and merges each item's
 * promo-group stream into one selection event that screens observe. The section title is loaded
 * once at creation from the owner-location settings.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.HomeWhatsHotEntity
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import kotlinx.coroutines.launch
import app.home.mapping.getLabelText

/**
 * ViewModel for whats hot
 */
class WhatsHotViewModel(
    application: Application,
    private val getWapGlobalSettings: GetOwnerLocations,
) : ViewModel() {

    private val itemsLiveData = MutableLiveData<List<HomeWhatsHotEntity>>()
    /**
     * Runs again on every setItems while observed, creating fresh item view models each time.
     */
    val items: LiveData<List<PromoViewModel>> = itemsLiveData.map(::toItemViewModels)
    val title = MutableLiveData<String>()

    // Map to streams in the list of item view models
    private val selectedPromoSource = SingleLiveEvent<WapPromoGroupEntity?>()
    val selectedPromo: LiveData<WapPromoGroupEntity?> = selectedPromoSource

    private fun toItemViewModels(list: List<HomeWhatsHotEntity>): List<PromoViewModel> {
        return list.map { promo ->
            PromoViewModel().apply {
                setPromoGroupInfo(promo)
                // Any promo group emitted by an item is forwarded as a single selection event.
                selectedPromoSource.addSource(this.promoGroup) {
                    selectedPromoSource.postValue(it)
                }
            }
        }
    }

    /**
     * postValue can be called from a background thread; only the latest list posted before the
     * main thread runs is mapped.
     */
    fun setItems(items: List<HomeWhatsHotEntity>) = itemsLiveData.postValue(items)

    /**
     * Initialization block executed when the ViewModel is created.
     */
    init {
        // Initialize the data in the background
        viewModelScope.launch {
            // Load and set the title for the carousel/section
            val globalSettings = getWapGlobalSettings.loadLocations()
            // The label is resolved against the application context so it can be posted from the
            // coroutine.
            title.postValue(
                globalSettings.whatsHotLabel.getLabelText(application),
            )
        }
    }
}
