package environment

/** The same environment setting as [domain.EnvironmentManager]. */
typealias EnvironmentManager = domain.EnvironmentManager
