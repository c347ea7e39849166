/*
 * Three schedule modes, each carrying its exact text in the value property.
 */
package com.lorrenor.dalrono.data

enum class BillingScheduleConfig (val value: String) {

  CYCLE("Cycle"),
  CONTINUOUS("Continuous"),
  AS_PASS_EXPIRES("AsPassExpires")

}
