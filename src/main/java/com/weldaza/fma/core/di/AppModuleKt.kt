/*
 * Builds one Koin module that tells the container how to construct the app's location, navigation,
 * "more" tab and settings objects, each from dependencies it resolves from the container. Each
 * create helper takes the resolving Scope, either as a parameter or as the receiver, and fills
 * constructor arguments with get(), so objects are built lazily when first requested rather than
 * in declaration order. Several singles hold state that others share: one LocationCache, one
 * CurrentItemStore and one BreadcrumbDecorator are each handed to several consumers. Location
 * switching is layered: SelectGym feeds SwitchToSelectedLocation, which the notification decorator
 * can wrap before BreadcrumbDecorator wraps the result.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.FavoriteLocationIdRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.FavoriteWapLocationDao
import com.weldaza.fma.feature.authentication.domain.interactor.MpnsNotificationsFlag
import com.weldaza.fma.feature.book.presentation.viewmodel.SwitchAndBookViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.SwitchingLocationViewModel
import com.weldaza.fma.feature.customtab.CustomTabViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.MultiLocationSelectorViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationViewModel
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.navigation.NavigationViewModel
import com.weldaza.fma.feature.navigation.domain.LocationContextCache
import com.weldaza.fma.feature.navigation.domain.interactor.BreadcrumbDecorator
import com.weldaza.fma.feature.navigation.domain.interactor.BookNavigationHandler
import com.weldaza.fma.feature.navigation.domain.interactor.BreadcrumbsUpdater
import com.weldaza.fma.feature.navigation.domain.interactor.ClassEntityGymParamMapper
import com.weldaza.fma.feature.navigation.domain.interactor.ClearLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetContractManagementUri
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationId
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreUserState
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedClass
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetTooltipStatus
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.MarkTooltipSeen
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationStateProvider
import com.weldaza.fma.feature.navigation.domain.interactor.RegisterForNotificationsDecorator
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGymBreadcrumbListener
import com.weldaza.fma.feature.navigation.domain.interactor.SwitchToSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.settings.SettingsViewModel
import com.google.android.libraries.places.api.net.PlacesClient
import app.datasource.CurrentItemStore
import app.datasource.EntityStore
import com.weldaza.fma.core.domain.ClassEntity
import app.datasource.FavoriteLocationIdRepository
import app.datasource.LocationCache
import com.weldaza.fma.feature.book.classes.domain.interactor.param.MultiLocationCache
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module as KoinModule
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * single definitions yield one instance per Koin container, created on first request; viewModel
 * definitions yield one instance per ViewModelStoreOwner; factory yields a new instance on every
 * resolution. Because resolution happens inside the lambdas at request time, a definition may
 * depend on one declared below it, but a cycle between definitions fails at runtime when first
 * resolved.
 */
fun appModuleDefinitions(): KoinModule = module {
    // The explicit type argument registers MultiLocationCache only under LocationCache, so callers
    // must ask for LocationCache; BreadcrumbsUpdater, ClearLocations and ClassEntityGymParamMapper
    // all receive this one instance.
    single<LocationCache> { MultiLocationCache(get()) }
    single { createSubscriberClientHasRequiredInfo(this) }
    single { createBmaDatabaseDao() }
    single { createFavoriteLocationIdRepository() }
    single { createUpdateLocationFavoriteStatus() }
    single { createLocationSwitchInteractor() }
    single { createGetWapLocationsV2() }
    single {createGetLocationMode(this)}
    single{createLoginStatusInteractor(this)}
    single {createMarkTooltipSeen(this)}
    single {createGetMasterLocationId(this)}
    single {createGetMoreTabItems(this)}
    single {createGetMoreUserState(this)}
    single {createGetQuickPickerLocations(this)}
    single{createGetLocations(this)}
    single{createBreadcrumbsUpdater(this)}
    single{createClearLocations(this)}
    single{createGetSelectedSubscriberClientState(this)}
    single { createSelectGym(this) }
    // Registered inline under its fully qualified name; SelectGym receives this single as
    // ensureBusinessSettingsCached.
    single { com.weldaza.fma.core.domain.interactor.EnsureBusinessSettingsCached(get()) }
    single { createPlacesClient(this) }
    single { createLocationContextCache(this)}
    single{createClassEntityGymParamMapper(this)}
    single{createBookNavigationHandler(this)}
    single{createGetSelectedClass(this)}
    single{createSwitchToSelectedLocation(this)}
    single{createRegisterForNotificationsDecorator(this)}
    single{createBreadcrumbDecorator(this)}
    single{createSelectGymBreadcrumbListener(this)}
    single{createNavigationStateProvider(this)}

    viewModel { createLocationPickerViewModel(this) }
    viewModel { createLocationPickerV2ViewModel(this)}
    viewModel { createLocationQuickPickerViewModel(this) }
    viewModel { createMultiLocationSelectorViewModel(this) }
    viewModel { createMoreViewModel(this) }

    // As a factory, each MoreViewModel resolution builds a fresh GetContractManagementUri, so its
    // ownerId and siteId arguments are resolved again at that moment rather than fixed by the
    // first request.
    factory { createGetContractManagementUri(this) }

    viewModel { createSettingsViewModel(this) }
    viewModel {createBottomNavigationViewModel(this)}
    viewModel{createNavigationStateHolder(this)}
    viewModel{createSwitchAndBookViewModel(this)}
    viewModel{createSwitchingLocationViewModel(this)}
    viewModel{createCustomTabViewModel(this)}
}

/**
 * Seven positional get() calls are each resolved by the type of the matching constructor
 * parameter, so reordering the constructor's parameters changes which definition each call must
 * find.
 */
private fun createSubscriberClientHasRequiredInfo(scope: Scope): GetSubscriberClientHasRequiredInfo =
    GetSubscriberClientHasRequiredInfo(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )

/**
 * Declared as a Scope extension so it can be called directly inside a single lambda, whose
 * receiver is the Scope. The DAO comes from the BmaDatabase instance the container supplies, so
 * the DAO single and the database share one lifetime within the container.
 */
private fun Scope.createBmaDatabaseDao(): FavoriteWapLocationDao {
    val bmaDatabase: BmaDatabase = get()
    return bmaDatabase.favoriteWapLocationDao()
}

/**
 * The declared return type registers the implementation under FavoriteLocationIdRepository only; a
 * request for FavoriteLocationIdRepositoryImpl itself would find no definition.
 */
private fun Scope.createFavoriteLocationIdRepository(): FavoriteLocationIdRepository =
    FavoriteLocationIdRepositoryImpl(get<FavoriteWapLocationDao>())

private fun Scope.createUpdateLocationFavoriteStatus() =
    UpdateLocationFavoriteStatus(
        favoriteLocationIdRepository = get(),
        dispatcherProvider = get()
    )

/**
 * Despite the helper's name, this registers a GetLocationList built from an owner-id source and a
 * location repository.
 */
private fun Scope.createLocationSwitchInteractor() =
    GetLocationList(
        getOwnerId = get(),
        locationRepository = get()
    )

private fun Scope.createGetWapLocationsV2() =
    GetWapLocationsV2(
        getOwnerId = get(),
        locationRepository = get(),
        favoriteLocationIdRepository = get()
    )

private fun createLocationPickerViewModel(scope: Scope): LocationPickerViewModel {
    return LocationPickerViewModel(
        clearLocationData = scope.get(),
        getWapLocations = scope.get(),
        initializeApplicationData = scope.get()
    )
}

/**
 * Uses the PlacesClient single, which needs an Android context supplied when Koin is started.
 */
private fun createLocationPickerV2ViewModel(scope: Scope): LocationPickerV2ViewModel {
    return LocationPickerV2ViewModel(
        getWapLocations = scope.get(),
        initializeApplicationData = scope.get(),
        updateLocationFavoriteStatus = scope.get(),
        placesClient = scope.get()
    )
}

private fun createLocationQuickPickerViewModel(scope: Scope): LocationQuickPickerViewModel {
    return LocationQuickPickerViewModel(
        quickPickerLocations = scope.get(),
        updateFavoriteStatus = scope.get(),
        wapLocations = scope.get(),
        setBreadcrumb = scope.get(),
        locationSwitcher = scope.get()
    )
}

/**
 * getQuickPickerLocations resolves the single GetQuickPickerLocations, so this ViewModel shares
 * that interactor with BreadcrumbDecorator rather than owning its own.
 */
private fun createMultiLocationSelectorViewModel(scope: Scope): MultiLocationSelectorViewModel {
    return MultiLocationSelectorViewModel(
        getQuickPickerLocations = scope.get(),
        updateLocationFavoriteStatus = scope.get(),
        getMultiLocationSelections = scope.get(),
        updateMultiLocationSelections = scope.get(),
        getSelectedLocation = scope.get(),
        locationRepository = scope.get(),
        getWapLocations = scope.get()
    )
}

private fun createMoreViewModel(scope: Scope): MoreViewModel {
    return MoreViewModel(
        getMoreTabItems = scope.get(),
        getMoreUserState = scope.get(),
        logoutUser = scope.get(),
        getLocationMode = scope.get(),
        getContractManagementUri = scope.get()
    )
}

private fun createGetContractManagementUri(scope: Scope): GetContractManagementUri {
    return GetContractManagementUri(
        contractManagementService = scope.get(),
        ownerId = scope.get(),
        siteId = scope.get()
    )
}

private fun createSettingsViewModel(scope: Scope): SettingsViewModel {
    return SettingsViewModel(
        getSelectedGymInfo = scope.get(),
        sharedPreferencesUserSettingsStorage = scope.get(),
        dalronoRepository = scope.get(),
        getStandardId = scope.get(),
        getUserLoginStatus = scope.get(),
        getSelectedSubscriberClientProfile = scope.get(),
        getConsumerProfileOptInRules = scope.get()
    )
}

/**
 * Despite its name, this helper builds GetTooltipStatus from the login-status interactor and a
 * tooltip storage.
 */
private fun createLoginStatusInteractor(scope: Scope): GetTooltipStatus {
    return GetTooltipStatus(
        getUserLoginStatus = scope.get(),
        tooltipStorage = scope.get()
    )
}

private fun createMarkTooltipSeen(scope: Scope): MarkTooltipSeen =
    MarkTooltipSeen(scope.get())

/**
 * Its getSubscriberClientHasRequiredInfo argument is the single built by
 * createSubscriberClientHasRequiredInfo; SelectGym in turn consumes this interactor.
 */
private fun createGetSelectedSubscriberClientState(scope: Scope): GetSelectedSubscriberClientState = GetSelectedSubscriberClientState(
    getGymSettings = scope.get(),
    getSubscriberClientHasRequiredInfo = scope.get(),
    getSelectedSubscriberClientId = scope.get(),
    getUserLoginStatus = scope.get()
)

/**
 * Shared by GetMoreTabItems and SelectGym through the container, so both see the same instance.
 */
private fun createGetMasterLocationId(scope: Scope): GetMasterLocationId = GetMasterLocationId(
    credentialsManager = scope.get(),
    locationService = scope.get(),
    mbCacheService = scope.get(),
    businessLocationInfoRepository = scope.get()
)

private fun createGetMoreTabItems(scope: Scope): GetMoreTabItems = GetMoreTabItems(
    getSelectedSubscriberClientProfile = scope.get(),
    getSelectedGymInfo = scope.get(),
    getPrimarySubscriberClientCheckInId = scope.get(),
    getUserLoginStatus = scope.get(),
    getMasterLocationId = scope.get(),
    getSiteSettings = scope.get(),
    getIncentivizedReferralBannerConfig = scope.get()
)

private fun createGetMoreUserState(scope: Scope): GetMoreUserState = GetMoreUserState(
    getGymSettings = scope.get(),
    getUserLoginStatus = scope.get(),
    getSelectedConnectUserProfile = scope.get(),
    getSelectedSubscriberClientCheckInId = scope.get()
)

/**
 * androidContext() requires Koin to have been started with an Android context; without one,
 * resolving this interactor throws.
 */
private fun createGetQuickPickerLocations(scope: Scope): GetQuickPickerLocations = GetQuickPickerLocations(
    getSelectedLocation = scope.get(),
    getWapLocations = scope.get(),
    favoriteLocationIdRepository = scope.get(),
    context = scope.androidContext()
)

private fun createGetLocations(scope: Scope) =
    GetLocations(scope.get())

/**
 * Asking explicitly for LocationCache picks up the shared MultiLocationCache binding;
 * ClearLocations below does the same, so clearing empties the cache that breadcrumb updates write
 * to.
 */
private fun createBreadcrumbsUpdater(scope: Scope) =
    BreadcrumbsUpdater(scope.get<LocationCache>())

private fun createClearLocations(scope: Scope) =
    ClearLocations(scope.get<LocationCache>())

private fun createPlacesClient(scope: Scope): PlacesClient =
    providePlacesClient(scope.androidContext())

/**
 * A new LocationContextCache is exposed as CurrentItemStore; being a single, the same store is
 * given to BookNavigationHandler and SwitchToSelectedLocation.
 */
private fun createLocationContextCache(scope: Scope): CurrentItemStore =
    LocationContextCache()

/**
 * The mapper is bound as EntityStore<ClassEntity>, and BookNavigationHandler asks for exactly that
 * type.
 */
private fun createClassEntityGymParamMapper(scope: Scope): EntityStore<ClassEntity> =
    ClassEntityGymParamMapper(scope.get<LocationCache>())

private fun createBookNavigationHandler(scope: Scope): BookNavigationHandler =
    BookNavigationHandler(
        history = scope.get<CurrentItemStore>(),
        mapper = scope.get<EntityStore<ClassEntity>>()
    )

/**
 * Apart from gymIdStorage, which needs the named gymIdStorageQualifier definition, every argument
 * is resolved by type. Creating SelectGym pulls in GetSelectedSubscriberClientState,
 * GetMasterLocationId and EnsureBusinessSettingsCached from their singles.
 */
private fun createSelectGym(scope: Scope) =
    SelectGym(
        credentialsManager = scope.get(),
        getSelectedSubscriberClientState = scope.get(),
        clearLocationData = scope.get(),
        gymIdStorage = scope.get(gymIdStorageQualifier),
        getGymInfo = scope.get(),
        getSiteSettings = scope.get(),
        getMasterLocationId = scope.get(),
        getUserLoginStatus = scope.get(),
        storeSelectedSubscribedLocation = scope.get(),
        ensureBusinessSettingsCached = scope.get()
    )

/**
 * history is resolved by the constructor's parameter type.
 */
private fun createGetSelectedClass(scope: Scope): GetSelectedClass =
    GetSelectedClass(
        history = scope.get()
    )

/**
 * Requests SwitchToSelectedLocation by explicit type, so this decorator always wraps the plain
 * switcher, never another decorator.
 */
private fun createRegisterForNotificationsDecorator(scope: Scope): RegisterForNotificationsDecorator =
    RegisterForNotificationsDecorator(
        locationSwitcher = scope.get<SwitchToSelectedLocation>(),
        checkAndRestoreRegisterDeviceStatus = scope.get()
    )


/**
 * MpnsNotificationsFlag() is read only when this single is first created; the chosen switcher
 * stays in place for the container's lifetime even if the flag later changes. With the flag on,
 * the chain is BreadcrumbDecorator, then RegisterForNotificationsDecorator, then
 * SwitchToSelectedLocation, then SelectGym.
 */
private fun createBreadcrumbDecorator(scope: Scope): BreadcrumbDecorator =
    BreadcrumbDecorator(
        // Wrap the notification-registering switch only while the flag is enabled
        locationSwitcher = if (MpnsNotificationsFlag()) {
            scope.get<RegisterForNotificationsDecorator>()
        } else {
            scope.get<SwitchToSelectedLocation>()
        },
        getWapLocations = scope.get(),
        getQuickPickerLocations = scope.get(),
        navHistory = scope.get(),
        context = scope.androidContext()
    )

// Both interfaces resolve to the shared BreadcrumbDecorator instance
private fun createSelectGymBreadcrumbListener(scope: Scope): SelectGymBreadcrumbListener =
    scope.get<BreadcrumbDecorator>()

/**
 * Resolves BreadcrumbDecorator itself, so this type also maps to the shared decorator; the
 * decorator must implement NavigationStateProvider or this will not compile.
 */
private fun createNavigationStateProvider(scope: Scope): NavigationStateProvider =
    scope.get<BreadcrumbDecorator>()

private fun createNavigationStateHolder (scope: Scope): NavigationViewModel = NavigationViewModel()
/**
 * Combines the single SelectGym with the shared CurrentItemStore, the same store
 * BookNavigationHandler reads as its history.
 */
private fun createSwitchToSelectedLocation(scope: Scope): SwitchToSelectedLocation = SwitchToSelectedLocation(scope.get<SelectGym>(), scope.get<CurrentItemStore>())
/**
 * Both arguments are resolved positionally by their constructor parameter types; MoreViewModel
 * receives this single as getLocationMode.
 */
private fun createGetLocationMode(scope: Scope) = GetLocationMode(scope.get(), scope.get())
/**
 * Every argument is a named parameter resolved by type; each ViewModelStoreOwner gets its own
 * ViewModel, while the interactors it receives are resolved from the container.
 */
private fun createBottomNavigationViewModel(scope: Scope) = BottomNavigationViewModel(
    getWapGlobalSettings = scope.get(),
    getGymSettings = scope.get(),
    checkAndRestoreRegisterDeviceStatus = scope.get(),
    getSelectedLocationSubscriberId = scope.get(),
    getConsumerProfileOptInRules = scope.get(),
    getStandardId = scope.get(),
    dalroNoRepository = scope.get()
)

/**
 * getSelectedClass is the GetSelectedClass single, which reads the shared navigation history.
 */
private fun createSwitchAndBookViewModel(scope: Scope): SwitchAndBookViewModel {
    return SwitchAndBookViewModel(
        getSelectedLocation = scope.get(),
        getSelectedClass = scope.get()
    )
}

/**
 * switchLocation is resolved by its constructor parameter type.
 */
private fun createSwitchingLocationViewModel(scope: Scope): SwitchingLocationViewModel {
    return SwitchingLocationViewModel(
        switchLocation = scope.get()
    )
}

/**
 * Needs only the gym-settings interactor from the container.
 */
private fun createCustomTabViewModel(scope: Scope): CustomTabViewModel {
    return CustomTabViewModel(
        getGymSettings = scope.get()
    )
}
