/*
 * Supplies the buy screens with login state, a location selector flag, a screen title, the autopay
 * label and the categories list. fetchCategories collects the categories flow into
 * mutableCategories, wraps each result as success or error, and toggles loading around it. refresh
 * either fetches again or posts the held result again. clearCategories empties the result so that
 * the next refresh fetches again.
 */
package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.categories.GetCategoriesWithContractsParam
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.domain.ProgramSetting
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.buy.domain.interactor.GetCategoriesWithContracts
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class BuyViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getLocationMode: GetLocationMode,
    private val getCategoriesWithContracts: GetCategoriesWithContracts,
    private val getGymSettings: GetGymSettings,
) : ViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = mutableLoading

    private val mutableTitle = MutableLiveData<String?>()
    private var title: LiveData<String?> = mutableTitle

    fun getTitle() = title

    /**
     * Categories with contracts
     */
    private val mutableCategories = MutableLiveData<ApiResult<List<ProgramSetting>?>>()
    private val categories: LiveData<ApiResult<List<ProgramSetting>?>> = mutableCategories

    fun getCategories() = categories

    /**
     * Runs in viewModelScope, so onComplete is called from that coroutine only if the ViewModel is
     * still alive when the settings arrive.
     */
    fun getAutopayLabel(onComplete: (label: AutopaysLabel) -> Unit) {
        viewModelScope.launch {
            getGymSettings.fetchSettings().autopayLabel.let {
                onComplete(it)
            }
        }
    }

    /**
     * Each call starts a new collection in viewModelScope, and earlier collections keep running.
     * Because catch comes before onEach, it handles only errors from the categories flow. It turns
     * such an error into an error result and ends the collection, while every emitted list becomes
     * a success result.
     */
    fun fetchCategories(forceRefresh: Boolean = false) {
        getCategoriesWithContracts(
            GetCategoriesWithContractsParam(forceRefresh)
        )
            .onStart {
                mutableLoading.postValue(true)
            }
            .catch { error ->
                mutableLoading.postValue(false)
                mutableCategories.postValue(ApiResult.createError(error))
            }
            .onEach { data ->
                mutableLoading.postValue(false)
                mutableCategories.postValue(ApiResult.createSuccess(data))
            }
            .launchIn(viewModelScope)
    }

    fun clearCategories() {
        // Uses setValue rather than postValue, so this must run on the main thread. The null value
        // is what makes the next refresh fetch again.
        mutableCategories.value = null
    }

    fun isLoggedIn() = getUserLoginStatus.isAuthenticated()

    fun refresh() {
        // Reads value, so a result still pending from postValue is not seen yet. For example, a
        // success posted a moment ago may still read as null and start a second fetch.
        when (val result = mutableCategories.value) {
            null, is ApiResult.ApiResultError -> {
                // If there is no data yet or the previous fetch failed, fetch data again.
                fetchCategories()
            }

            else -> {
                // Otherwise, post the current result again.
                mutableCategories.postValue(result)
            }
        }
    }

    /**
     * False, if there is only one location. Otherwise, true.
     */
    fun shouldShowLocationSelector(): LiveData<Boolean> =
        getLocationMode().map { !it.isSingleLocation }.asLiveData()

    fun setTitle(title: String?) {
        mutableTitle.postValue(title)
    }
}
