/*
 * Every alias here is another name for the same class, not a new type, so values pass between
 * alias and target without conversion, and any change to a target class reaches every alias of it.
 */
package com.weldaza.fma.core.data.cache.entities

/*
 * The cached entities under the other names the DAOs, adapters and repositories use.
 */
typealias WapLocationEntity = CachedWapLocation
/**
 * CachedWapLocation has four names in this file.
 */
typealias RoomWapLocationEntity = CachedWapLocation
typealias WapLocationCacheEntity = CachedWapLocation
typealias DexusWapLocationEntity = CachedWapLocation
typealias WapLocationInfo = CachedWapLocationInfo
typealias WapGlobalSettingsEntity = CachedWapGlobalSettings
typealias BusinessLocationInfo = CachedBusinessLocationInfo
typealias ClientCreditCard = CachedClientCreditCard
typealias ClientCreditCardEntity = CachedClientCreditCard
typealias BlockedReviewEntity = CachedBlockedReview
/**
 * Here the Cached-prefixed name is the alias and PassEntity is the real class.
 */
typealias CachedPass = PassEntity
typealias SalesPaymentMethodEntity = PaymentMethodEntity
typealias ConsumerProfilePreferencesEntity = OptionEntity
typealias UserSiteEntity = CachedUserSite
typealias FamilyAccountEntity = CachedUserBusinessLink
typealias SubscriberTabEntity = CachedSubscriberTab
