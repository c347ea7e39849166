/*
 * Stores a posted what's-hot entity, exposes its first promo's image URL and its promo group's
 * name as derived values, and re-emits that promo group through an event when publishPromoGroup is
 * called.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.weldaza.fma.core.domain.HomeWhatsHotEntity
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent

class PromoViewModel: ViewModel() {
    private val promoGroupInfo = MutableLiveData<HomeWhatsHotEntity>()
    private val promoGroupEvent: ClearableSingleLiveEvent<WapPromoGroupEntity?> = ClearableSingleLiveEvent()
    val promoGroup: LiveData<WapPromoGroupEntity?> = promoGroupEvent
    val promoUrl: LiveData<String?> =
        promoGroupInfo.map { entity -> extractUrl(entity) }
    val promoTitle: LiveData<String?> = promoGroupInfo.map { entity ->
        extractTitle(entity)
    }

    private fun extractUrl(homeWhatsHotEntity: HomeWhatsHotEntity) =
        homeWhatsHotEntity.firstPromo.imageUrl

    private fun extractTitle(homeWhatsHotEntity: HomeWhatsHotEntity) =
        homeWhatsHotEntity.promoGroup.name

    fun publishPromoGroup() {
        // Reads the current value, so this does nothing until an entity has been stored.
        promoGroupInfo.value?.promoGroup?.let {
            promoGroupEvent.postValue(it)
        }
    }

    fun setPromoGroupInfo(entity: HomeWhatsHotEntity) {
        // postValue applies the value later on the main thread, so a publishPromoGroup call made
        // right after this may still see the previous entity.
        promoGroupInfo.postValue(entity)
    }
}
