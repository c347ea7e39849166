/*
 * Mutable booking draft for one selected service, holding an optional start time, user, staff
 * name, location and staff ids, and the picked add-ons. It implements Parcelable and Serializable,
 * so it can be put into a Bundle or Intent.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@SuppressLint("ParcelCreator")
@Parcelize
data class PendingServiceData(
    var selectedService: SelectedService,
    var startTime: String? = null,
    var user: UserIdentityState? = null,
    var staffName: String? = null,
    var locationStandardIdModel: StandardIdDataModel? = null,
    var staffStandardIdModel: StandardIdDataModel? = null,
    val selectedAddOns: MutableList<SelectedAddOn> = mutableListOf()
) : Parcelable, Serializable {

    /**
     * Returns null when no user is set or that user has no id.
     */
    fun getUserId(): String? {
        return user?.userId?.value
    }
}
