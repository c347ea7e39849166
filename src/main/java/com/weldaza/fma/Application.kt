/*
 * Sets up the app process at launch. It records a launch metric, may clear old app data, starts
 * Koin, stores the singleton, and configures network SDKs on a background coroutine. It also
 * creates the default notification channel and tracks the resumed activity. When a remote config
 * update arrives, that activity shows a blocking dialog that restarts the app from the splash
 * screen. Subclasses hook in through initCrashReporting, called from onCreate, and
 * createKoinModules, which is handed to the module builder given to startKoin.
 */
package com.weldaza.fma

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.media.AudioAttributes
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import app.api.ApiClient
import appcontext.ApplicationContextProvider
import appcontext.ContextHolder
import breadcrumbs2.BreadcrumbReporter
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.di.AppDiModules
import com.weldaza.fma.core.di.setKoinLogger
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.util.ConstantsPool
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.yogasenses.R
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.galrelor.connect.utils.ConnectUtils
import com.galrelor.data.services.AuthService
import com.galrelor.data.services.ServiceHandler
import com.galrelor.syrenix.api.SyreNixApi
import app.ui.util.applyLanguage
import app.credentials.CredentialsManager
import timber.log.Timber
import files.FileCleaner
import app.eltevan.ElteVanFacade
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.metrics.MetricRecorder
import metrics.trackMetric
import okhttp3.OkHttpClient
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import app.syrenix.SyreNixProvider
import sales.api.CartRequests
import startup.AppInitializer

@SuppressLint("Registered")
open class Application : android.app.Application() {

    /**
     * Assigned in onCreate; reading it earlier, for example through getCurrentGym, throws because
     * it is lateinit.
     */
    lateinit var credentialsManager: CredentialsManager

    /** Activity that is currently resumed. */
    private var currentActivity: WeakReference<Activity>? = null

    companion object {

        /**
         * Set in onCreate only after startKoin returns; both accessors throw if called before
         * that.
         */
        private lateinit var instance: Application

        @JvmStatic
        fun requireApplication(): Application {

            // Behaves exactly like getInstance.
            return instance
        }

        @JvmStatic
        fun getInstance(): Application = instance
    }

    /**
     * Cleans up the app data directory when the "Fitmetrix_Pref" preferences hold an app id
     * and the "FMAPref" preferences are not empty.
     */
    private fun cleanupLegacyFiles() {

        val prefs = getSharedPreferences(
            "Fitmetrix_Pref",
            Context.MODE_PRIVATE
        )
        val fmaPrefs = getSharedPreferences(
            "FMAPref",
            Context.MODE_PRIVATE
        )

        // Both conditions must hold. For example, a stored appid with an empty FMAPref file
        // deletes nothing.
        if (prefs.getString("appid", null) != null && fmaPrefs.all.isNotEmpty()) {
            // The parent of filesDir is the app's data directory; a null parent skips the cleanup.
            filesDir?.parentFile?.let {
                FileCleaner.clean(it)
            }
        }
    }

    /**
     * Configures the API clients with the shared request queue and the authentication.
     */
    private fun configureSdkWith(mbAuth: AuthService) {
        // Runs on an IO thread launched from onCreate, so Koin must already be started when the
        // get calls below execute.
        CartRequests.init(this, ApiClient.getInstance().requestQueue, ServiceHandler())
        ElteVanFacade.init(this, ApiClient.getInstance().requestQueue, ServiceHandler())

        CartRequests.setAuthenticator(mbAuth.authenticator)
        if (DevelopmentFlags.MBSALES_HEADER_CHANGE.isEnabled()) {
            CartRequests.setHeaders(mapOf("X-APP-ID" to "YOUR_APP_ID"))
        }
        CartRequests.setApiClient(ApiClient.getInstance())

        ElteVanFacade.setTokenListener(mbAuth.authenticator)
        ElteVanFacade.setApiClient(ApiClient.getInstance())

        ConnectUtils.initialize()
        ContextHolder.set(ApplicationContextProvider(this))

        // The qualifier picks a specific OkHttpClient binding. initialize() is called only after
        // both httpClient and environment are assigned.
        SyreNixProvider.run {
            httpClient = get<OkHttpClient>(AppDiModules.okHttpClientQualifier())
            environment = get<SyreNixApi.Environment>()
            initialize()
        }
    }

    /**
     * Returns null when gyms is null or empty or when no id matches selectedGymId; with duplicate
     * ids the first match wins.
     */
    fun getCurrentGym(): Gym? {
        return credentialsManager.gyms?.firstOrNull {
            it.id == credentialsManager.selectedGymId
        }
    }

    fun createNotificationChannel() {
        val name = getString(R.string.notification_channel_name)
        val descriptionText = getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(
            "default",
            name,
            importance
        ).apply {
            description = descriptionText
            // Makes the phone vibrate if it is currently not set to silent mode.
            enableVibration(true)
            // Inside apply, sound resolves to this channel's own getSound(). The channel keeps its
            // current sound and only gets these audio attributes.
            setSound(
                sound,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
        }
        // Register the channel with the system
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)
            ?.createNotificationChannel(channel)
    }

    /**
     * Order matters here. The launch metric is taken first, and Koin starts before
     * configureSdkWith resolves dependencies. instance is assigned only after startKoin, so
     * getInstance called during Koin startup would find it uninitialized.
     */
    override fun onCreate() {
        super.onCreate()
        MetricRecorder.trackMetric(System.currentTimeMillis(), StandardMetrics.APP_LAUNCH)
        cleanupLegacyFiles()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        startKoin {
            setKoinLogger()
            androidContext(this@Application)
            modules(
                AppDiModules.appModules { createKoinModules() }
            )
        }
        instance = this

        initCrashReporting()

        credentialsManager = CredentialsManager.getInstance(applicationContext)

        try {
            // onCreate does not wait for this coroutine. ConstantsPool, BreadcrumbReporter and
            // AppInitializer may therefore run before the SDKs are configured.
            CoroutineScope(Dispatchers.IO).launch {
                // get() resolves the AuthService from Koin.
                configureSdkWith(get())
            }
        } catch (e: Exception) {
            throw RuntimeException("Dexus initialization failed", e.cause)
        }
        ConstantsPool.initialize()
        BreadcrumbReporter.register(applicationContext)

        createNotificationChannel()

        AppInitializer.initialize(this, true)

        registerActivityTrackingAndConfigListener()
    }

    // region Crash Reporting

    protected open fun initCrashReporting() {
        // No-op by default; subclasses may install crash reporting here.
    }

    /**
     * Override this function to return an array of koin modules to have them added into the application
     */
    protected open fun createKoinModules(): Array<Module> {
        // By default no extra modules are contributed.
        return emptyArray()
    }
    //endregion

    // region Activity tracking and config updates

    /**
     * Tracks the resumed activity and shows a dialog on it when remote config keys are updated.
     */
    private fun registerActivityTrackingAndConfigListener() {
        // Held through a WeakReference, so the application never keeps a resumed activity from
        // being collected.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {
                // Identity check: a pause from a different activity than the stored one leaves the
                // reference untouched.
                if (currentActivity?.get() === activity) {
                    currentActivity = null
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference<Activity>(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        })
        // Collects on the main dispatcher so the dialog is built on the UI thread. The scope has
        // no owner that cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            FlagManager.updatedKeysFlow.collect { updatedKeys ->
                Timber.w("Config real-time update received; updatedKeys=%s", updatedKeys)
                // An empty update is only logged.
                if (!hasUpdatedKeys(updatedKeys)) {
                    return@collect
                }
                val activity = currentActivity?.get()
                // With no live resumed activity the update is dropped, not queued for later.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    showFlagChangedDialogFor(activity)
                }
            }
        }
    }

    private fun hasUpdatedKeys(updatedKeys: Set<String>): Boolean {
        return updatedKeys.isNotEmpty()
    }

    private fun showFlagChangedDialogFor(activity: Activity) {
        // Not cancelable, so OK, which restarts the app, is the only way to close it.
        AlertDialog.Builder(activity)
            .setTitle(getString(R.string.firebase_flag_changed_dialog_title))
            .setMessage(getString(R.string.firebase_flag_changed_dialog_message))
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog, _ ->
                onFlagChangedConfirmed(activity, dialog)
            }
            .show()
    }

    /**
     * Dismisses the dialog, restarts the app from the given activity and finishes it.
     *
     * @param activity Current activity will be used to start new activity and to kill
     * @param dialog   Dialog instance will be used to close it
     */
    private fun onFlagChangedConfirmed(activity: Activity, dialog: DialogInterface) {
        dialog.dismiss()
        // The splash activity is started before the current one finishes, so the task is not left
        // empty.
        NavigationActivityHelper.startSplashActivity(activity)
        activity.finish()
    }

    // endregion

    override fun attachBaseContext(base: Context) {
        // The language is applied to the context before super, so the application's resources use
        // it. MultiDex.install runs on that same context afterwards.
        val newBase = base.applyLanguage()
        super.attachBaseContext(newBase)

        MultiDex.install(newBase)
    }
}
