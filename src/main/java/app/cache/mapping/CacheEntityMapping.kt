package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.CachedGenderOption
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity
import com.weldaza.fma.core.data.cache.entities.WapLocationEntity
import com.weldaza.fma.core.domain.AccountReference
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.WapLocation
import com.weldaza.fma.core.data.cache.entities.CachedConnectUserProfile
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import com.weldaza.fma.core.data.cache.entities.CachedWapGlobalSettings
import com.weldaza.fma.core.data.cache.entities.FamilyAccountEntity
import com.weldaza.fma.core.data.remote.model.toLabelString
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.SiteSelection
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink

/*
 * Domain models to the rows the DAOs store.
 */

fun WapLocation.toEntity(): WapLocationEntity = WapLocationEntity(
    id = id,
    name = locationName,
    country = country,
    city = city,
    state = state,
    address = address,
    siteId = siteId,
    locationId = locationId,
    latitude = latitude,
    longitude = longitude,
    isFavorite = isFavorite
)

/**
 * The row stores these as Int, so the site id and the client id's value both go through toInt().
 * The user id is written in its format() form.
 */
fun AccountReference.toEntity(): UserSiteEntity = UserSiteEntity(
    id = id,
    connectUserId = connectUserId.format(),
    siteId = siteId.toInt(),
    siteName = siteName,
    siteClientId = siteClientId.value.toInt()
)

/**
 * The option's name is stored in genderOptionName. GenderOptionSortMapper orders these rows by the
 * "gender_option_name" key.
 */
fun GenderOptionEntity.toEntity(): CachedGenderOption = CachedGenderOption(
    id = id,
    siteId = siteId,
    genderOptionName = name,
    isActive = isActive,
    isSystem = isSystem
)

/**
 * Fields are renamed on the way in: email is kept as username, photoUrl as profileImageUrl and
 * birthday as birthDate. The id goes through toLong().
 */
fun ConnectUserProfile.toEntity(): CachedConnectUserProfile = CachedConnectUserProfile(
    id = id.toLong(),
    username = email,
    firstName = firstName,
    lastName = lastName,
    address = address,
    city = city,
    state = state,
    zip = zip,
    gender = gender,
    country = country,
    marketingOptIn = marketingOptIn,
    mobilePhone = mobilePhone,
    profileImageUrl = photoUrl,
    identityUserId = identityUserId.value,
    corporationNames = corporationNames,
    birthDate = birthday
)

fun SubscriberClientProfile.toEntity(): CachedSubscriberClientProfile = CachedSubscriberClientProfile(
    userId = identityUserId.value,
    siteId = siteId.rawValue,
    addressLine = addressLine,
    birthDate = birthDate,
    city = city,
    country = countryCode,
    email = email,
    emailOptIn = emailOptIn,
    emergencyContactInfoEmail = emergencyContactInfoEmail,
    emergencyContactInfoName = emergencyContactInfoName,
    emergencyContactInfoPhone = emergencyContactInfoPhone,
    emergencyContactInfoRelationship = emergencyContactInfoRelationship,
    firstName = firstName,
    gender = gender,
    homePhone = homePhone,
    isCompany = isCompany,
    isMale = isMale,
    lastName = lastName,
    liabilityRelease = liabilityRelease,
    middleName = middleName,
    mobilePhone = mobilePhone,
    postalCode = postalCode,
    referredBy = referredBy,
    state = state,
    workPhone = workPhone
)

/** The cached profile back as the domain profile. */
fun CachedSubscriberClientProfile.toDomain(): SubscriberClientProfile = SubscriberClientProfile(
    identityUserId = IdentityUserId(userId),
    siteId = NumericValue(siteId),
    addressLine = addressLine,
    birthDate = birthDate,
    city = city,
    countryCode = country,
    email = email,
    emailOptIn = emailOptIn,
    emergencyContactInfoEmail = emergencyContactInfoEmail,
    emergencyContactInfoName = emergencyContactInfoName,
    emergencyContactInfoPhone = emergencyContactInfoPhone,
    emergencyContactInfoRelationship = emergencyContactInfoRelationship,
    firstName = firstName,
    gender = gender,
    homePhone = homePhone,
    isCompany = isCompany,
    isMale = isMale,
    lastName = lastName,
    liabilityRelease = liabilityRelease,
    middleName = middleName,
    mobilePhone = mobilePhone,
    postalCode = postalCode,
    referredBy = referredBy,
    state = state,
    workPhone = workPhone
)

/** One link row per user and site, so the key joins the two. */
fun UserBusinessLink.toEntity(): FamilyAccountEntity = FamilyAccountEntity(
    cacheId = "${identityUserId.value}_${siteId.rawValue}",
    id = identityUserId.value,
    clientId = clientId.value,
    siteId = siteId.toLong()
)

/** videoTab is stored as "all", "disabled" or the single site's id, as the settings arrive. */
fun GlobalSettings.toEntity(): CachedWapGlobalSettings = CachedWapGlobalSettings(
    id = ownerId,
    showSignedInVisitsOnly = showSignedInVisitsOnly,
    showVisitClassCount = showVisitClassCount,
    deferAddUser = deferAddUser,
    hideHomeScreen = hideHomeScreen,
    videoTab = when (val tab = videoTab) {
        is SiteSelection.AllSites -> "all"
        is SiteSelection.NoSites -> "disabled"
        is SiteSelection.SingleSite -> tab.siteId.toString()
    },
    syncCreditCardWithProfile = syncCreditCardWithProfile,
    enableMetrics = enableMetrics,
    whatsHotLabel = whatsHotLabel.toLabelString(),
    enableAchievements = enableAchievements,
    enableInviteAFriend = enableInviteAFriend
)
