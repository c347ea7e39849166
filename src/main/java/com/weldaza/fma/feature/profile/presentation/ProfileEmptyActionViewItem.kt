package com.weldaza.fma.feature.profile.presentation

/**
 * Represents the view state for an empty-state action item in the Profile screen.
 * Contains the title, message, and the associated [ProfileAction].
 */

data class ProfileEmptyActionViewItem(
  val title: String,
  val message: String,
  val actionState: ProfileAction
)
