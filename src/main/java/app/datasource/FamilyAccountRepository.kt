/*
 * Looks up the UserBusinessLink for an identity user at a site, given a nullable source; the
 * result is nullable, so callers must handle null.
 */
package app.datasource

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink

interface FamilyAccountRepository {

   suspend fun getFamilyAccount(userId: IdentityUserId, siteId: NumericValue, source: ClientProfileParam?): UserBusinessLink?

}
