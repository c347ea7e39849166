package nextvisit

import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.WapLocationEntity

/**
 * Whether the next-visit card offers inviting a friend: the owner's global settings turn it on,
 * and a location must be selected. False until both have arrived.
 */
fun resolveNextVisitEnabled(globalSettings: GlobalSettings?, location: WapLocationEntity?): Boolean =
    globalSettings?.enableInviteAFriend == true && location != null
