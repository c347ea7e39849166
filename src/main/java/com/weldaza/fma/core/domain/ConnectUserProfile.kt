package com.weldaza.fma.core.domain

import android.os.Parcelable
import app.units.InlineLong
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.time.LocalDate
import kotlinx.parcelize.Parcelize

/**
 * The signed-in person's Connect (consumer) profile. A missing birthday is [LocalDate.MAX].
 */
@Parcelize
data class ConnectUserProfile(
    val id: InlineLong,
    val email: String,
    val firstName: String,
    val lastName: String,
    val address: String,
    val city: String,
    val state: String,
    val zip: String,
    val gender: String,
    val country: String,
    val marketingOptIn: Boolean,
    val mobilePhone: String,
    val photoUrl: String,
    val identityUserId: IdentityUserId,
    val corporationNames: List<String>,
    val birthday: LocalDate,
) : Parcelable
