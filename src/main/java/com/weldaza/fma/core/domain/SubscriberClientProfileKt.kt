/*
 * Builds display forms of a profile's name by trimming first and last names and joining them.
 */
package com.weldaza.fma.core.domain

import app.extensions2.capitalizeFirst

/**
 * The outer trim drops the space when a name is blank: "Ann" and " " give "Ann".
 */
fun SubscriberClientProfile.formatFullName() = "${firstName.trim()} ${lastName.trim()}".trim()

fun SubscriberClientProfile.formatFirstNameCompact() = firstName.trim().capitalizeFirst()

fun SubscriberClientProfile.formatLastNameCompact() = lastName.trim().capitalizeFirst()

/**
 * Joins with no separator, unlike formatFullName.
 */
fun SubscriberClientProfile.formatCompactFullName() = formatFirstNameCompact() + formatLastNameCompact()
