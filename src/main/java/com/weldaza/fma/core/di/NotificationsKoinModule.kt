/*
 * Declares the Koin dependency graph for the push-notification feature: interactors that read and
 * store notification settings, subscriptions, mobile user ids and device tokens; the register and
 * unregister steps; a repository behind its interface; and the screen's view model. Each
 * definition builds its object from constructor arguments resolved out of the same graph, so the
 * interactors receive one another without constructing each other. androidContext() and
 * androidApplication() work only after Koin has been started with an Android context, so this
 * module must be loaded after that setup.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.notifications.data.PushNotificationRepository
import com.weldaza.fma.feature.notifications.data.PushNotificationRepositoryImpl
import com.weldaza.fma.feature.notifications.domain.interactors.CheckAndRestoreRegisterDeviceStatus
import com.weldaza.fma.feature.notifications.domain.interactors.GetDeviceToken
import com.weldaza.fma.feature.notifications.domain.interactors.RegisterDevice
import com.weldaza.fma.feature.notifications.domain.interactors.RegisterUser
import com.weldaza.fma.feature.notifications.domain.interactors.UnregisterDevice
import com.weldaza.fma.feature.notifications.domain.interactors.UnregisterUser
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.ClearMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMpnsSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetNotificationSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetSubscribedLocations
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetSubscribedTopics
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetWapSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreNotificationSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreSelectedSubscribedLocation
import com.weldaza.fma.feature.notifications.presentation.NotificationsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The order of definitions inside the block does not matter. Koin resolves each get() by the
 * parameter's type when the object is first requested, so a type that no loaded module declares
 * fails only at that moment.
 */
fun notificationsModule() = module {
    // Each single is one shared instance per Koin container, so every interactor below that needs
    // GetNotificationSettings gets the same object. The positional get() calls are matched by
    // parameter type, so two parameters of one type would receive the same instance.
    single {
        GetNotificationSettings(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext()
        )
    }
    single {
        GetSubscribedTopics(androidContext())
    }
    single {
        StoreNotificationSettings(
            get(),
            get(),
            get(),
            get(),
            androidContext()
        )
    }
    single {
        GetDeviceToken(
            androidContext(),
            get(),
            get()
        )
    }
    single {
        GetMpnsSharedPrefName(
            get(),
            get(),
            get()
        )
    }
    single {
        GetWapSharedPrefName(
            get(),
            get()
        )
    }
    single {
        RegisterUser(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        UnregisterUser(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        RegisterDevice(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        UnregisterDevice(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        CheckAndRestoreRegisterDeviceStatus(
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // The mobile user id is handled by three separate singles for storing, reading and clearing
    // it. Each is built from the context alone, so they resolve without any other definition.
    single {
        StoreMobileUserId(androidContext())
    }
    single {
        GetMobileUserId(androidContext())
    }
    single {
        ClearMobileUserId(androidContext())
    }
    single {
        StoreSelectedSubscribedLocation(
            get(),
            androidContext()
        )
    }
    single {
        GetSubscribedLocations(androidContext())
    }
    // The definition is bound under the interface type, so get() for a PushNotificationRepository
    // parameter yields this implementation. A request for PushNotificationRepositoryImpl itself
    // would not resolve.
    single<PushNotificationRepository> {
        PushNotificationRepositoryImpl(
            get(),
            androidContext()
        )
    }
    // Unlike the singles, viewModel gives one instance per ViewModel owner, kept across
    // configuration changes. The explicit type on the fourth get() pins that argument to
    // GetSubscribedLocations instead of leaving it to inference.
    viewModel {
        NotificationsViewModel(
            get(),
            get(),
            get(),
            get<GetSubscribedLocations>(),
            androidApplication()
        )
    }
}
