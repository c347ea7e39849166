package profile.binding

import com.weldaza.fma.feature.profile.presentation.VisitEntityState

/**
 * True when this is an available visit whose booking item matches [id] or whose
 * siteVisitId is [id].
 */
internal fun VisitEntityState.matchesEitherId(id: Long): Boolean {
    // Any non-Available state never matches, whatever the id.
    val visit = (this as? VisitEntityState.Available)?.entity ?: return false
    return visit.details.matchesId(id) || visit.siteVisitId == id
}
