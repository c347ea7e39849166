/*
 * An immutable value holding preformatted class details for sharing, where only the deep link may
 * be null.
 */
package com.weldaza.fma.feature.book.presentation

data class ClassShareView(
    val className: String,
    val locationName: String,
    val startFormattedDate: String,
    val startFormattedTime: String,
    val booked: Boolean,
    val classDeepLink: String?
)
