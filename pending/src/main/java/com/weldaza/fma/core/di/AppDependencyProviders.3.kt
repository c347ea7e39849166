package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.GenderOptionsRepositoryImpl
import com.weldaza.fma.core.data.LegacySubscriberProfileConfigurationRepositoryImpl
import com.weldaza.fma.core.data.PaymentMethodRepositoryImpl
import com.weldaza.fma.core.data.PurchaseHistoryRepositoryImpl
import com.weldaza.fma.core.data.UserPassesRepositoryImpl
import com.weldaza.fma.core.data.UserSitesRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.GenderOptionsDao
import com.weldaza.fma.core.data.cache.UserDao
import com.weldaza.fma.core.data.cache.SiteCacheStore
import com.weldaza.fma.core.data.cache.InMemorySiteCache
import com.weldaza.fma.core.data.remote.service.PaymentMethodServiceImpl
import com.weldaza.fma.core.data.remote.service.ReviewsServiceImpl
import com.weldaza.fma.core.data.remote.service.GenderOptionsRemoteServiceImpl
import com.weldaza.fma.core.data.remote.service.RemoteClientImpl
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetAllGuestBookings
import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPurchaseHistory
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetUpcomingVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserRegion
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitCountRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitCountV2RequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.PurgePasses
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.RequestNewVerificationLink
import com.weldaza.fma.feature.profile.domain.interactor.CheckCredentialsValidity
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfileUri
import com.weldaza.fma.feature.profile.domain.interactor.GetPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSites
import com.galrelor.connect.utils.DefaultUtils
import com.galrelor.connect.utils.DefaultUtilsImpl
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.datasource.ContentRepository
import app.datasource.ItemRepository
import app.datasource.PassRepository
import app.datasource.PaymentMethodRepository
import repository.PurchaseHistoryRepository
import repository.SubscriberProfileConfigurationRepository
import remote.GenderOptionsRemoteService
import remote.PaymentMethodRemoteService as PaymentMethodService
import service.RemoteClient
import service.RemoteProfileConfigSource
import service.RemoteProfileConfigSourceImpl
import services.ReviewsService

// Koin provider functions for the profile feature's repositories, services and use cases.
object AppDependencyProviders {

    /**
     * Every provider here has the (Scope, ParametersHolder) shape that Koin passes to a definition
     * lambda; each scope.get() resolves from that scope at the moment the definition is first
     * resolved.
     */
    private fun provideSessionService(scope: Scope, params: ParametersHolder): ReviewsService {
        return ReviewsServiceImpl(scope.get())
    }

    private fun provideGuestBookings(scope: Scope, params: ParametersHolder): GetAllGuestBookings {
        return GetAllGuestBookings(scope.get())
    }

    private fun provideRemoteService(scope: Scope, params: ParametersHolder): GenderOptionsRemoteService {
        return GenderOptionsRemoteServiceImpl(scope.get())
    }

    private fun provideProfileScheduleVisits(scope: Scope, params: ParametersHolder): GetProfileScheduleVisits {
        // Each scope.get() infers its type from the constructor parameter it fills, so the six
        // arguments are matched by type, not by order. Two parameters of the same type would both
        // receive the same definition. A new constructor parameter needs a definition for its
        // type, or resolution fails at runtime with NoBeanDefFoundException when this provider
        // runs, not at compile time.
        return GetProfileScheduleVisits(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideRemoteClient(scope: Scope, params: ParametersHolder): RemoteClient {
        return RemoteClientImpl(scope.get())
    }

    private fun provideActivePasses(scope: Scope, params: ParametersHolder): GetActivePasses {
        return GetActivePasses(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideUserPassesRepository(scope: Scope, params: ParametersHolder): PassRepository {
        // Both arguments are resolved by the declared parameter types of UserPassesRepositoryImpl,
        // so changing one of those types changes which definition is injected without any edit
        // here.
        return UserPassesRepositoryImpl(scope.get(), scope.get())
    }

    private fun provideInactivePasses(scope: Scope, params: ParametersHolder): GetInactivePasses {
        return GetInactivePasses(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideUserSitesRepository(scope: Scope, params: ParametersHolder): ContentRepository {
        return UserSitesRepositoryImpl(
            scope.get(), scope.get()
        )
    }

    private fun providePurgePasses(scope: Scope, params: ParametersHolder): PurgePasses {
        return PurgePasses(scope.get(), scope.get())
    }

    private fun providePaymentMethodService(scope: Scope, params: ParametersHolder): PaymentMethodService {
        return PaymentMethodServiceImpl(
            scope.get(), scope.get(), scope.get()
        )
    }

    private fun providePurchaseHistoryDao(scope: Scope, params: ParametersHolder): PurchaseHistoryDao {
        // Resolving the DAO resolves BmaDatabase first; without a BmaDatabase definition reachable
        // from this scope, this fails at runtime.
        return scope.get<BmaDatabase>().purchaseHistoryDao()
    }

    private fun providePaymentMethodRepository(scope: Scope, params: ParametersHolder): PaymentMethodRepository {
        return PaymentMethodRepositoryImpl(scope.get(), scope.get())
    }

    private fun provideRequestNewVerificationLink(
        scope: Scope,
        params: ParametersHolder
    ): RequestNewVerificationLink {
        return RequestNewVerificationLink(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun providePurchaseHistoryRepository(scope: Scope, params: ParametersHolder): PurchaseHistoryRepository {
        return PurchaseHistoryRepositoryImpl(
            scope.get(), scope.get()
        )
    }

    private fun providePaymentMethodInteractor(scope: Scope, params: ParametersHolder): GetPaymentMethods {
        return GetPaymentMethods(scope.get())
    }

    private fun providePurgePaymentMethods(scope: Scope, params: ParametersHolder): PurgePaymentMethods {
        return PurgePaymentMethods(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideClearLocationData(scope: Scope, params: ParametersHolder): ClearLocationData {
        return ClearLocationData(scope.get(), scope.get())
    }

    private fun provideGenderOptionsRepository(scope: Scope, params: ParametersHolder): ItemRepository {
        return GenderOptionsRepositoryImpl(
            scope.get(), scope.get()
        )
    }

    private fun provideAccountInteractor(scope: Scope, params: ParametersHolder): CheckCredentialsValidity {
        return CheckCredentialsValidity(
            scope.get(), scope.get()
        )
    }

    private fun provideFallbackGenderOption(scope: Scope, params: ParametersHolder): GetFallbackGenderOption {
        return GetFallbackGenderOption(
            scope.get()
        )
    }

    private fun providePurchaseHistoryInteractor(scope: Scope, params: ParametersHolder): GetPurchaseHistory {
        return GetPurchaseHistory(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideDefaultUtils(scope: Scope, params: ParametersHolder): DefaultUtils {
        // DefaultUtilsImpl is a Kotlin object, so every call returns the same instance, whatever
        // kind of definition wraps this provider.
        return DefaultUtilsImpl
    }

    private fun provideProfilePaymentMethodItems(
        scope: Scope,
        params: ParametersHolder
    ): GetProfilePaymentMethodItems {
        return GetProfilePaymentMethodItems(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideGenderOptions(scope: Scope, params: ParametersHolder): GetGenderOptions {
        // Five separately resolved dependencies; a missing definition for any one of them makes
        // the whole GetGenderOptions resolution fail.
        return GetGenderOptions(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideUserRegion(scope: Scope, params: ParametersHolder): GetUserRegion {
        return GetUserRegion(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideBillingDao(scope: Scope, params: ParametersHolder): UserDao {
        // Returns the UserDao taken from BmaDatabase, so it shares the same database requirement
        // as the other DAO providers.
        return scope.get<BmaDatabase>().userDao()
    }

    private fun provideUserService(scope: Scope, params: ParametersHolder): RemoteProfileConfigSource {
        return RemoteProfileConfigSourceImpl(scope.get())
    }

    private fun provideUserSites(scope: Scope, params: ParametersHolder): GetUserSites {
        return GetUserSites(scope.get())
    }

    private fun provideSiteCacheStore(scope: Scope, params: ParametersHolder): SiteCacheStore {
        // Each call builds a new, empty cache. Cached sites are only visible to callers holding
        // the same instance, so sharing depends on this provider being invoked once for all of
        // them.
        return InMemorySiteCache()
    }

    private fun provideUserSiteIds(scope: Scope, params: ParametersHolder): GetUserSiteIds {
        return GetUserSiteIds(scope.get(), scope.get())
    }

    private fun provideLegacyProfileConfigurationRepository(
        scope: Scope,
        params: ParametersHolder
    ): SubscriberProfileConfigurationRepository {
        return LegacySubscriberProfileConfigurationRepositoryImpl(scope.get(), scope.get())
    }

    private fun provideVisitsRequestBuilder(
        scope: Scope,
        params: ParametersHolder
    ): GetVisitsRequestBuilder {
        return GetVisitsRequestBuilder(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideSubscriberCacheDao(scope: Scope, params: ParametersHolder): GenderOptionsDao {
        // Returns the GenderOptionsDao taken from BmaDatabase; resolution fails if no database
        // definition is reachable from this scope.
        return scope.get<BmaDatabase>().genderOptionsDao()
    }

    private fun provideVisitCountRequestBuilder(
        scope: Scope,
        params: ParametersHolder
    ): GetVisitCountRequestBuilder {
        // Only two dependencies, unlike the three of GetVisitsRequestBuilder; each is still
        // matched by its parameter type.
        return GetVisitCountRequestBuilder(
            scope.get(),
            scope.get(),
        )
    }

    private fun provideReferralTypes(scope: Scope, params: ParametersHolder): GetReferralTypes {
        // Five dependencies resolved by type; a parameter added to GetReferralTypes needs its own
        // definition before this provider can run.
        return GetReferralTypes(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideVisitCountV2RequestBuilder(
        scope: Scope,
        params: ParametersHolder
    ): GetVisitCountV2RequestBuilder {
        return GetVisitCountV2RequestBuilder(
            scope.get(),
            scope.get()
        )
    }

    private fun provideClientLookupInteractor(scope: Scope, params: ParametersHolder): GetConnectUserProfileUri {
        return GetConnectUserProfileUri(scope.get())
    }

    /**
     * The definitions come from declareProfileModule; each call builds a new Module instance
     * rather than returning a shared one.
     */
    fun createDomainModule(): Module = module(
        moduleDeclaration = ::declareProfileModule
    )

    private fun provideUpcomingVisits(scope: Scope, params: ParametersHolder): GetUpcomingVisits {
        return GetUpcomingVisits(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideLiabilityWaiver(scope: Scope, params: ParametersHolder): GetLiabilityWaiver {
        return GetLiabilityWaiver(
            scope.get(),
            scope.get()
        )
    }
}
