package com.galrelor.domain

/** A user's profile as the Connect REST API returns it ("rest/user/{identityUserId}"). */
data class RemoteConnectUserProfile(
    val id: Long,
    val username: String?,
    val firstname: String?,
    val lastname: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val gender: String?,
    val country: String?,
    val isMarketingOptIn: Boolean?,
    val mobilePhone: String?,
    val profileImageUrl: String?,
    val corporationNames: List<String>?,
    val birthday: String?,
)
