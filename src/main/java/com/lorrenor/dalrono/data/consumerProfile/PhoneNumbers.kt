/*
 * Serializable record of up to three optional phone numbers, with value equality over all three
 * fields so instances holding the same numbers compare equal and share a hash code.
 */
package com.lorrenor.dalrono.data.consumerProfile

import kotlinx.serialization.Serializable

@Serializable
class PhoneNumbers(
  val homeNumber: String? = null,
  val mobileNumber: String? = null,
  val workNumber: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PhoneNumbers) return false

    if (homeNumber != other.homeNumber) return false
    if (mobileNumber != other.mobileNumber) return false
    if (workNumber != other.workNumber) return false

    return true
  }

  override fun hashCode(): Int {
    var result = homeNumber?.hashCode() ?: 0
    // Null fields count as 0, and the 31 multiplier weights each field by its position, so swapped
    // numbers usually hash differently.
    result = 31 * result + (mobileNumber?.hashCode() ?: 0)
    result = 31 * result + (workNumber?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PhoneNumbers(homeNumber=$homeNumber, mobileNumber=$mobileNumber, workNumber=$workNumber)"
  }
}
