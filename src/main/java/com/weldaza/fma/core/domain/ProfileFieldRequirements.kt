package com.weldaza.fma.core.domain

/**
 * The profile fields a site requires, under the name the profile editor uses.
 */
typealias ProfileFieldRequirements = SubscriberProfileRequiredFields
