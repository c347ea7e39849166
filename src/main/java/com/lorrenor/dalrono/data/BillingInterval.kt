/*
 * Billing periods, each paired with a text label held in value.
 */
package com.lorrenor.dalrono.data

enum class BillingInterval(val value: String) {
  UNKNOWN("Unknown"),
  WEEKLY("Week"),
  MONTHLY("Month"),
  YEARLY("Year")
}
