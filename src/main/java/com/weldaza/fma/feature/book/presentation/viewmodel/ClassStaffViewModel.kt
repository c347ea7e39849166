/*
 * Holds the main staff member for a class and turns that person plus the assistants into a list
 * section for display. setStaffAndAssistants posts the staff and starts a coroutine that rebuilds
 * the section each time the settings emit. No section appears until setSettings has posted a value
 * at least once. Each item's callback can raise a one-shot warning that depends on the current
 * staff's name.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.booking.ClassSettings
import app.extensions.fullName
import app.home.mapping.rawPersonName
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.yogasenses.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ClassStaffViewModel : ViewModel() {

    private val staffData = MutableLiveData<StaffRole>()
    val staff: LiveData<StaffRole> = staffData
    private val staffName: LiveData<String> = staff.map { displayName(it) }

    private val settings = MutableLiveData<ClassSettings>()
    private val items = MutableLiveData<StaffSection>()
    /**
     * Cancelled and replaced on every setStaffAndAssistants call, so only the latest staff list
     * keeps collecting settings.
     */
    private var itemsJob: Job? = null
    fun getItems(): LiveData<StaffSection> = items

    // True only when the staff is a substitute and the settings ask to show substitutes in red
    private val substituteFlag = MediatorLiveData<Boolean>().apply {
        // Each source stores its latest value here and recomputes the flag, so the flag follows
        // whichever input changed last; until an input has emitted, its part counts as false.
        var showRed = false
        var isSubstitute = false
        addSource(settings) {
            showRed = it.showSubstituteInRed
            value = isSubstitute && showRed
        }
        addSource(staff) {
            isSubstitute = it is StaffRole.Substitute
            value = isSubstitute && showRed
        }
    }

    private fun displayName(entity: StaffRole): String =
        when (entity) {
            is StaffRole.Named -> entity.staff.fullName()
            is StaffRole.Substitute -> entity.staff.fullName()
            is StaffRole.Assistant -> entity.staff.fullName()
            else -> ""
        }

    /**
     * The main staff must come first, because only index 0 gets showStaffLabel: staff plus two
     * assistants gives labels true, false, false.
     */
    private fun toListItems(staffList: List<StaffRole>, showSubstituteInRed: Boolean) =
        staffList.mapIndexed { ix, staffRole ->
            StaffModel(
                name = displayName(staffRole),
                imageUrl = staffRole.rawPersonName(),
                showStaffLabel = ix == 0,
                isSub = showSubstituteInRed && (staffRole is StaffRole.Substitute),
                isAssistant = (staffRole is StaffRole.Assistant),
                nameColor = if (showSubstituteInRed && (staffRole is StaffRole.Substitute))
                    R.color.substituteRed else
                    R.color.primaryTextColor,
            ) {
                // Only roles other than Substitute and Assistant run the warning check when the
                // callback fires.
                if (staffRole !is StaffRole.Substitute && staffRole !is StaffRole.Assistant)
                    showWarningIfNamed()
            }
        }.let { StaffSection(it) }

    fun setSettings(settings: ClassSettings) {
        // postValue dispatches to the main thread later, so settings.value is not yet updated when
        // this returns.
        this.settings.postValue(settings)
    }

    fun setStaffAndAssistants(staff: StaffRole, assistants: List<StaffRole>) {
        // Because this value is posted, hasNonBlankName sees the new staff only after it has been
        // dispatched.
        this.staffData.postValue(staff)
        itemsJob?.cancel()
        itemsJob = viewModelScope.launch {
            settings.asFlow().collect {
                items.postValue(toListItems(listOf(staff) + assistants, it.showSubstituteInRed))
            }
        }
    }

    private val warningEvent = ClearableSingleLiveEvent<Boolean>()
    val warning: LiveData<Boolean> = warningEvent

    fun showWarningIfNamed() {
        if (hasNonBlankName()) {
            warningEvent.postValue(true)
        }
    }

    fun hasNonBlankName(): Boolean {
        // Returns false when no staff has been delivered yet, and Assistant and any other role
        // count as having no name.
        val field = staff.value ?: return false
        val name = when (field) {
            is StaffRole.Named -> field.staff.name
            is StaffRole.Substitute -> field.staff.name
            else -> null
        }
        return name != null && name.isNotBlank()
    }
}
