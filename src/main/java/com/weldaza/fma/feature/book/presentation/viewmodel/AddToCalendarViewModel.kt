/*
 * Backs a dialog whose title is the class name from its dialog argument. It also exposes an
 * enabled flag and one-shot dismiss events that carry a DialogInterface button code.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.content.DialogInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.presentation.BookedClassDialogArgument
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityName

class AddToCalendarViewModel(
        private val getUserCalendars: GetUserCalendars,
        private val addClassesToCalendar: AddClassesToCalendar,
        private val hasRelatedUsers: HasRelatedUsers,
        private val getIdentityUserFirstName: GetSelectedUserIdentityName
) : ViewModel() {

    private val calendarResult = MutableLiveData<BookedClassDialogArgument>()

    /**
     * This only emits once calendarResult holds a value, and it is re-mapped every time that value
     * changes.
     */
    val title: LiveData<String> = calendarResult.map(::getCalendarName)

    /**
     * It starts as true, so observers see the dialog as enabled before anything else changes it.
     */
    private val enabledState = MutableLiveData(true)
    val enabled = enabledState as LiveData<Boolean>

    private val dismissEvents = ClearableSingleLiveEvent<Int>()
    private val dismissResult = dismissEvents

    /**
     * Both handlers use postValue, so the code reaches observers later on the main thread; if both
     * run before delivery, only the later code is seen.
     */
    fun onDismiss() {
        dismissEvents.postValue(DialogInterface.BUTTON_POSITIVE)
    }

    fun onConfirm() {
        dismissEvents.postValue(DialogInterface.BUTTON_NEGATIVE)
    }

    companion object {
        /**
         * It returns className unchanged, so the title is exactly the argument's class name.
         */
        private fun getCalendarName(argument: BookedClassDialogArgument): String {
            return argument.className
        }
    }
}
