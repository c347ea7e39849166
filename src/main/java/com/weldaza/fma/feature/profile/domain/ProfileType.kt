package com.weldaza.fma.feature.profile.domain

/**
 * Represents the different types of profile users can navigate
 */
enum class ProfileType {
    /**
     * A profile is always exactly one of these two types.
     */
    CUSTODIAN, DEPENDENT
}
