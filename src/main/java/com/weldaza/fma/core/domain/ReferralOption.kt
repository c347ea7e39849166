package com.weldaza.fma.core.domain

/**
 * A "referred by" choice a site offers on the client profile.
 */
data class ReferralOption(val name: String, val id: String = name)
