package configuration

import domain.EnvironmentManager
import tokens.AccessTokenManager

/** The app configuration service of the current environment, sending through [accessTokenManager]. */
class ConfigurationService(
    val environmentManager: EnvironmentManager,
    val accessTokenManager: AccessTokenManager,
)
