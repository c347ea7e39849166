package app.datasource

/**
 * The user profile repository LiabilityWaiverRepository stands as; its callers use no member of it.
 */
interface UserProfileRepository
