/*
 * Declares the Room database behind this package's cache. It lists the entity classes that become
 * tables, the schema version, the type converters used when reading and writing columns, and the
 * DAO accessors through which the app reaches those tables. Room generates the concrete subclass.
 * Callers get an instance from a Room builder, then call an accessor to get a DAO. All DAOs taken
 * from one instance share its connection and its transactions.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import app.cache.CachedPromoGroup
import app.cache.CachedWapSocialLink
import com.galrelor.videoplayer.data.cache.CalendarConverter
import converters.EnumConverter
import converters.LocalDateConverter
import converters.StringListConverter

import com.weldaza.fma.core.data.cache.entities.BusinessLocationInfo
import com.weldaza.fma.core.data.cache.entities.CachedBusinessSettings
import com.weldaza.fma.core.data.cache.entities.CachedCountry
import com.weldaza.fma.core.data.cache.entities.CachedConnectUserProfile
import com.weldaza.fma.core.data.cache.entities.CachedConsumerProfileConfiguration
import com.weldaza.fma.core.data.cache.entities.CachedFavoriteWapLocationId
import com.weldaza.fma.core.data.cache.entities.CachedGenderOption
import com.weldaza.fma.core.data.cache.entities.CachedGuestBooking
import com.weldaza.fma.core.data.cache.entities.CachedLiabilityWaiverAgreementState
import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory
import com.weldaza.fma.core.data.cache.entities.CachedStaff
import com.weldaza.fma.core.data.cache.entities.CachedStandardId
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientCheckInId
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import com.weldaza.fma.core.data.cache.entities.CachedClientCreditCard
import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.core.data.cache.entities.ConsumerProfilePreferencesEntity
import com.weldaza.fma.core.data.cache.entities.FamilyAccountEntity
import com.weldaza.fma.core.data.cache.entities.GenericCachedSiteSetting
import com.weldaza.fma.core.data.cache.entities.PassEntity
import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity
import com.weldaza.fma.core.data.cache.entities.CachedPromo
import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import com.weldaza.fma.core.data.cache.entities.SubscriberTabEntity
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity
import com.weldaza.fma.core.data.cache.entities.WapGlobalSettingsEntity
import com.weldaza.fma.core.data.cache.entities.WapLocationEntity
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo

/**
 * Each listed class maps to one table. Adding, removing or changing one changes the schema, and
 * Room checks a hash of that schema when it opens the file. Such a change therefore needs the
 * version raised above 62 plus a migration path, or opening an existing database fails.
 */
@Database(
    entities = [
        WapLocationEntity::class,
        CachedConnectUserProfile::class,
        WapGlobalSettingsEntity::class,
        PassEntity::class,
        UserSiteEntity::class,
        PaymentMethodEntity::class,
        PurchaseHistoryEntity::class,
        CachedGenderOption::class,
        CachedFavoriteWapLocationId::class,
        CachedServiceCategory::class,
        CachedCountry::class,
        SubscriberTabEntity::class,
        ConsumerProfilePreferencesEntity::class,
        WapLocationInfo::class,
        CachedPromoGroup::class,
        CachedWapSocialLink::class,
        CachedStaff::class,
        GenericCachedSiteSetting::class,
        ClientEntity::class,
        FamilyAccountEntity::class,
        CachedLiabilityWaiverAgreementState::class,
        CachedSubscriberClientProfile::class,
        CachedClientCreditCard::class,
        CachedSubscriberClientCheckInId::class,
        CachedPromo::class,
        CachedGuestBooking::class,
        CachedStandardId::class,
        CachedBusinessSettings::class,
        CachedConsumerProfileConfiguration::class,
        BusinessLocationInfo::class
    ],
    version = 62
)
/**
 * Because they are declared at database level, these converter classes apply to fields in every
 * listed entity and to parameters of every DAO method here. A field type with neither a converter
 * nor a built-in Room mapping makes the build fail.
 */
@TypeConverters(EnumConverter::class, CalendarConverter::class, StringListConverter::class, LocalDateConverter::class)
abstract class BmaDatabase : RoomDatabase() {

    /**
     * Room's generated subclass implements each abstract accessor. The return type, not the method
     * name, decides which DAO comes back. Room requires each such return type to be annotated as a
     * DAO.
     */
    abstract fun subscriberTabDao(): SubscriberTabDao
    abstract fun userBusinessLinkDao(): UserBusinessLinkDao
    abstract fun userDao(): UserDao
    abstract fun userSiteDao(): UserSiteDao
    abstract fun favoriteWapLocationDao(): FavoriteWapLocationDao
    abstract fun wapGlobalSettingsDao(): WapGlobalSettingsDao
    abstract fun wapLocationDao(): WapLocationDao
    abstract fun wapLocationInfoDao(): WapLocationInfoDao
    abstract fun consumerProfileConfigurationDao(): BusinessLocationInfoDao
    abstract fun businessSettingsDao(): BusinessSettingsDao
    abstract fun clientCreditCardDao(): ClientCreditCardDao
    abstract fun consumerProfileConfigDao(): ConsumerProfileConfigDao
    abstract fun countryDao(): CountryDao
    abstract fun genderOptionsDao(): GenderOptionsDao
    abstract fun guestBookingDao(): ForcedLogoutCache
    abstract fun liabilityWaiverDao(): LiabilityWaiverDao
    /**
     * Returns the PassesDao declared in this package, whose queries work on the passes table.
     */
    abstract fun passesDao(): PassesDao
    abstract fun paymentMethodDao(): PaymentMethodDao
    abstract fun bmaDao(): BmaDao
    abstract fun provinceDao(): ProvinceDao
    abstract fun purchaseHistoryDao(): PurchaseHistoryDao
    abstract fun relatedUserIdentityInfoDao(): RelatedUserIdentityInfoDao
    abstract fun serviceCategoryDao(): ServiceCategoryDao
    abstract fun siteSettingsDao(): SiteSettingsDao
    abstract fun staffDao(): StaffDao
    abstract fun standardIdDao(): StandardIdDao
    abstract fun clientAssignableIdDao(): ClientAssignableIdDao
    abstract fun subscriberUserProfileDao(): SubscriberUserProfileDao
}
