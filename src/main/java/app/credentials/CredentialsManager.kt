package app.credentials

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.galrelor.data.services.SessionService
import com.galrelor.domain.Location
import com.galrelor.domain.Token
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.data.remote.model.Contacts
import com.weldaza.fma.core.data.remote.model.ExtraLink
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.model.LocationMBOSettings
import java.util.TimeZone
import org.koin.java.KoinJavaComponent

/**
 * The signed-in user, the studio's gyms and the selected gym, kept in the app's preferences so
 * that every instance sees the same values.
 */
class CredentialsManager private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The selected gym id is the one the gym id storage keeps in the default preferences. */
    private val defaultPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    private val gson = Gson()

    /** The selected gym's info, or null when no gym is selected. */
    val gymInfo: GymInfo?
        get() = read(KEY_GYM_INFO, GymInfo::class.java)

    /** The studio's gyms, or null when none were stored. */
    val gyms: List<Gym>?
        get() = read(KEY_GYMS, object : TypeToken<List<Gym>>() {}.type)

    /** The selected gym's id as the gyms carry it, or null when no gym is selected. */
    val selectedGymId: String?
        get() = defaultPreferences.getLong(KEY_SELECTED_GYM_ID, NO_GYM).takeIf { it != NO_GYM }?.toString()

    /** The selected gym's site and location. */
    val credentials: SiteLocation
        get() {
            val info = gymInfo
            return object : SiteLocation {
                override val siteId: String = info?.siteId?.toString() ?: "0"
                override val locationId: String = info?.siteLocationId?.toString() ?: "0"
            }
        }

    /** The time zone of the selected master location, or null when it is not known. */
    val timeZoneId: String?
        get() {
            val masterLocationId = getMasterLocationId()
            return getLocations()?.firstOrNull { it.id == masterLocationId }?.timezoneId
        }

    /** The selected location's time zone, or the device's when it is not known. */
    val timeZone: TimeZone
        get() = timeZoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()

    /** The studio's locale as a language tag such as "en-US", or null when not known. */
    val languageTag: String?
        get() = getLocationSettings()?.studioLocale

    fun saveGymInfo(info: GymInfo?) = write(KEY_GYM_INFO, info)

    /**
     * Stores the selected gym as its domain info gives it (a selection read from the cache); the
     * settings, LiveEdit config and promo groups already stored for the gym are kept.
     */
    fun setGymInfo(info: WapLocationInfoEntity) = with(info.contactInfo) {
        val contact = Contact(
            address, address2, name, comments, latitude, longitude, phone, email, website,
            businessHourMonday, businessHourTuesday, businessHourWednesday, businessHourThursday,
            businessHourFriday, businessHourSaturday, businessHourSunday,
            socialLinks.map { ExtraLink(it.url, it.label) }, info.siteId.toString(), info.locationId.toString()
        )
        val stored = gymInfo
        saveGymInfo(GymInfo(Contacts(contact), stored?.settings, stored?.liveEdit, stored?.promoGroups))
    }

    fun setGyms(gyms: List<Gym>?) = write(KEY_GYMS, gyms)

    /** The selected gym's site id; 0 when no gym is selected. */
    fun getSiteId(): Int = gymInfo?.siteId?.toInt() ?: 0

/** Review reminders are on unless the selected gym disables its reviews tab. */
    fun isReviewsEnabled(): Boolean = gymInfo?.settings?.disableReviewsTab != true

    fun getGymSettings(): GymSettings? = gymInfo?.settings

    fun getGym(): GymInfo? = gymInfo

    /** The selected gym's site location id; 0 when no gym is selected. */
    fun getLocationId(): Int = gymInfo?.siteLocationId ?: 0

    /** The studio's country code, or an empty string when not known. */
    fun getCountry(): String = getLocationSettings()?.locationCountryCode.orEmpty()

    fun getLocationSettings(): LocationMBOSettings? = read(KEY_LOCATION_SETTINGS, LocationMBOSettings::class.java)

    fun setLocationMboSettings(settings: LocationMBOSettings?) = write(KEY_LOCATION_SETTINGS, settings)

    fun getLocations(): List<Location>? = read(KEY_LOCATIONS, object : TypeToken<List<Location>>() {}.type)

    fun setLocations(locations: List<Location>?) = write(KEY_LOCATIONS, locations)

    fun getMasterLocationId(): Int = preferences.getInt(KEY_MASTER_LOCATION_ID, 0)

    fun setMasterLocationId(masterLocationId: Int) = preferences.edit { putInt(KEY_MASTER_LOCATION_ID, masterLocationId) }

    /** The signed-in user's client id at the selected site, or null when nobody is signed in. */
    fun getSubscriberClientId(): SubscriberClientId? =
        preferences.getString(KEY_SUBSCRIBER_CLIENT_ID, null)?.let { SubscriberClientId(it) }

    fun setSubscriberClientId(clientId: SubscriberClientId?) =
        preferences.edit { putString(KEY_SUBSCRIBER_CLIENT_ID, clientId?.value) }

    fun isLoggedOut(): Boolean = getSubscriberClientId() == null

    /** The signed-in user's access token (the rewards calls' bearer), or null when nobody is signed in. */
    fun getUserToken(): String? = KoinJavaComponent.get<SessionService>(SessionService::class.java).getToken()
        ?.takeIf { it.state == Token.TokenState.User }?.getAccessToken()

    /** Forgets the selected gym and everything stored for it. */
    fun clearSelectedGym() = preferences.edit {
        remove(KEY_GYM_INFO)
        remove(KEY_LOCATION_SETTINGS)
        remove(KEY_LOCATIONS)
        remove(KEY_MASTER_LOCATION_ID)
    }

    /** Forgets the signed-in user; the selected gym stays. */
    fun clearCredentials(context: Context?) = preferences.edit {
        remove(KEY_SUBSCRIBER_CLIENT_ID)
    }

    private fun <T> read(key: String, type: java.lang.reflect.Type): T? =
        preferences.getString(key, null)?.let { gson.fromJson<T>(it, type) }

    private fun write(key: String, value: Any?) = preferences.edit {
        if (value == null) remove(key) else putString(key, gson.toJson(value))
    }

    companion object {
        private const val PREFERENCES_NAME = "bma.credentials"
        private const val KEY_GYM_INFO = "gym_info"
        private const val KEY_GYMS = "gyms"
        private const val KEY_LOCATION_SETTINGS = "location_mbo_settings"
        private const val KEY_LOCATIONS = "locations"
        private const val KEY_MASTER_LOCATION_ID = "master_location_id"
        private const val KEY_SUBSCRIBER_CLIENT_ID = "subscriber_client_id"
        private const val KEY_SELECTED_GYM_ID = "gym_id_key"
        private const val NO_GYM = -1L

        @Volatile
        private var instance: CredentialsManager? = null

        @JvmStatic
        fun getInstance(context: Context): CredentialsManager =
            instance ?: synchronized(this) {
                instance ?: CredentialsManager(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        operator fun get(context: Context): CredentialsManager = getInstance(context)
    }
}
