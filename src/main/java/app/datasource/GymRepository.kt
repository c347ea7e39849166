/*
 * Reads gym data: one location, location lists, owner-level global settings, owner details and gym
 * settings. Location lists and global settings each come as a Flow and as a suspend call, and most
 * methods that take a source default it to null.
 */
package app.datasource

import params.LocationQuery
import com.weldaza.fma.core.domain.CheckUserEntity
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import kotlinx.coroutines.flow.Flow

interface GymRepository {

    fun getLocation(gymId: Int, source: ClientProfileParam? = null): Flow<WapLocationInfoEntity>

    fun getLocationList(
        params: LocationQuery,
        source: ClientProfileParam? = null
    ): Flow<List<WapLocationEntity>>

    suspend fun getLocationListSuspend(
        params: LocationQuery,
        source: ClientProfileParam? = null
    ): List<WapLocationEntity>

    fun getGlobalSettings(
        ownerId: Int,
        source: ClientProfileParam? = null
    ): Flow<GlobalSettings>

    suspend fun getGlobalSettingsSuspend(
        ownerId: Int,
        source: ClientProfileParam? = null
    ): GlobalSettings

    /**
     * Takes no source parameter, unlike the other lookups here.
     */
    suspend fun getOwner(ownerId: Int): CheckUserEntity

    /**
     * Has no default for source, so every caller must pass one, possibly null.
     */
    suspend fun getGymSettings(gymId: Int, source: ClientProfileParam?): WapLocationInfoEntity
}
