/*
 * Reads one site's settings list, either once or as an observable stream; only the stream lets the
 * fetch policy be left out.
 */
package app.datasource

import com.weldaza.fma.core.domain.SiteSettingEntity
import kotlinx.coroutines.flow.Flow

interface SiteSettingsRepository {
    fun observeSiteSettings(siteId: String, source: FetchPolicy? = null): Flow<List<SiteSettingEntity>>
    suspend fun getSiteSettings(siteId: String, source: FetchPolicy?): List<SiteSettingEntity>
}
