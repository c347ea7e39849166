/*
 * Serializable record of an optional agreement flag and date, given value equality so equal field
 * pairs compare and hash alike.
 */
package com.lorrenor.dalrono.data.consumerProfile

import kotlinx.serialization.Serializable

@Serializable
class Liability(
  val agreed: Boolean? = null,
  val agreementDate: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Liability) return false

    if (agreed != other.agreed) return false
    if (agreementDate != other.agreementDate) return false

    return true
  }

  override fun hashCode(): Int {
    var result = agreed?.hashCode() ?: 0
    // Null fields count as 0, so an all-null instance hashes to 0.
    result = 31 * result + (agreementDate?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Liability(agreed=$agreed, agreementDate=$agreementDate)"
  }
}
