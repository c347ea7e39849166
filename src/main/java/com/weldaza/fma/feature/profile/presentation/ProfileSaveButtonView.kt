package com.weldaza.fma.feature.profile.presentation

/**
 * Visibility and enabled flags for the profile form's save button.
 */
data class ProfileSaveButtonView(val visible: Boolean, val enabled: Boolean)
