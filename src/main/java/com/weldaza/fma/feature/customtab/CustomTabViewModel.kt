/*
 * Exposes the custom tab URL from the gym settings as an observable value. Construction starts one
 * coroutine in the ViewModel scope that collects the settings results, writing the URL on success
 * and null on error.
 */
package com.weldaza.fma.feature.customtab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CustomTabViewModel(
    private val getGymSettings: GetGymSettings,
) : ViewModel() {

    /**
     * Starts as null and stays null until a success arrives, so observers see the same null while
     * loading and after a failure.
     */
    private val _url: MutableStateFlow<String?> = MutableStateFlow(null)
    val url: StateFlow<String?> = _url.asStateFlow()

    init {
        fetchCustomTabUrl()
    }

    private fun fetchCustomTabUrl() {
        viewModelScope.launch {
            val response = getGymSettings().composeWithResult()
            response.collect { result ->
                when (result) {
                    is ApiResult.ApiResultSuccess -> {
                        _url.value = result.value.customTabUrl
                    }
                    is ApiResult.ApiResultError -> {
                        _url.value = null
                    }
                }
            }
        }
    }
}
