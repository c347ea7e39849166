/*
 * Holds whether the bottom navigation bar should show. It starts visible and is exposed read-only,
 * and only setBottomNavVisible changes it.
 */
package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NavigationViewModel : ViewModel() {

    private val mutableVisible = MutableLiveData(true)
    val bottomNavVisible: LiveData<Boolean> = mutableVisible

    fun setBottomNavVisible(visible: Boolean) {
        // LiveData's value setter must be called on the main thread.
        mutableVisible.value = visible
    }
}
