package identity

/** The same token grants as [domain.IdentityAuthService]. */
typealias IdentityAuthService = domain.IdentityAuthService
