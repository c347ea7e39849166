/*
 * Serializable identity record whose fields all accept null and, apart from profile, default to
 * null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * A profile missing from the input decodes to a default Profile() rather than null.
 */
@Serializable
data class AssociatedIdentity(
  val id: String? = null,
  val firstName: String? = null,
  val lastName: String? = null,
  val profileStatus: String? = null,
  val profile: Profile? = Profile(),
  val liabilityAcceptanceRequired: Boolean? = null,
  val profileImageUrl: String? = null
)
