package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory
import com.weldaza.fma.core.domain.ProgramSetting

/**
 * There is no else branch, so a new ProgramSetting subtype must be mapped here before this
 * compiles.
 */
fun ProgramSetting.toEntity(): CachedServiceCategory = when (this) {
    is ProgramSetting.AutoPay -> {
        // Autopay entries are stored under a fixed sentinel id
        CachedServiceCategory(-99L, gymId, "", "")
    }
    is ProgramSetting.SiteCategory -> {
        CachedServiceCategory(id, gymId, type.name, name)
    }
}
