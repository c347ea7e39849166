package params6

/**
 * The site-settings callers name [profile.ClientProfileSettingsParam] by this name.
 */
typealias ClientProfileSettingsParam = profile.ClientProfileSettingsParam
