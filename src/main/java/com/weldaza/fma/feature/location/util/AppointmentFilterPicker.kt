package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.feature.book.StaffFilterData
import com.weldaza.fma.feature.book.StaffFilterView
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel

/**
 * Shows the staff filter over this fragment with the view model's staff list and current
 * selection. Cancel closes the sheet; apply closes it and hands the picked staff on.
 */
fun Fragment.showAppointmentFilterPicker(
    filterViewModel: AppointmentFilterViewModel,
    onSelectionApplied: (List<StaffEntity>) -> Unit
) = showBottomSheet { dismiss ->
    StaffFilterView(
        staffData = StaffFilterData(
            fullStaffList = filterViewModel.staffListLiveData.value.orEmpty(),
            selectedStaff = filterViewModel.selectedStaffList
        ),
        onCancel = dismiss,
        onApply = { staff ->
            dismiss()
            onSelectionApplied(staff)
        }
    )
}
