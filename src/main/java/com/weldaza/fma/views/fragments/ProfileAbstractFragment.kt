/*
 * Loads gym settings and two subscriber client profiles in parallel once the fragment is created,
 * then hands all three to a subclass hook. The loads run in a coroutine tied to the fragment's
 * lifecycleScope. The hook is invoked from inside whenResumed, so the subclass receives the
 * results only while the fragment is at least resumed. A profile reaches the hook as null whenever
 * its interactor returns anything other than ProfileState.Available.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import app.profile.ProfileState
import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

abstract class ProfileAbstractFragment : BaseFragment() {

    /**
     * Koin's inject returns a lazy delegate, so each interactor is resolved on first use inside
     * the coroutine, not when the fragment is constructed.
     */
    private val selectedSubscriberClientProfileInteractor by KoinJavaComponent.inject<GetSelectedSubscriberClientProfile>(
        GetSelectedSubscriberClientProfile::class.java
    )

    private val primarySubscriberClientProfileInteractor by KoinJavaComponent.inject<GetPrimarySubscriberClientProfile>(
        GetPrimarySubscriberClientProfile::class.java
    )
    private val gymSettingsInteractor by KoinJavaComponent.inject<GetGymSettings>(
        GetGymSettings::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // lifecycleScope cancels this coroutine, along with the async loads started within it,
        // when the lifecycle is destroyed.
        lifecycleScope.launch {
            // Start all three loads in parallel.
            val gymSettingsDeferred = async { gymSettingsInteractor.fetchSettings() }

            // The safe cast turns any state other than Available into null instead of throwing.
            val selectedSubscriberClientProfile = async {
                (selectedSubscriberClientProfileInteractor.invoke(null) as? ProfileState.Available)?.profile
            }
            val primarySubscriberClientProfile = async {
                (primarySubscriberClientProfileInteractor.invoke(null) as? ProfileState.Available)?.profile
            }

            // Gets called the next time the view is in RESUMED state.
            whenResumed {
                // The hook runs only after all three awaits complete.
                onProfilesLoaded(
                    gymSettingsDeferred.await(),
                    selectedSubscriberClientProfile.await(),
                    primarySubscriberClientProfile.await(),
                )
            }
        }
    }

    /**
     * @param selectedSubscriberClientProfile can be null
     * @param primarySubscriberClientProfile can be null
     */
    protected abstract fun onProfilesLoaded(
        gymSettings: WapLocationSettingsEntity,
        selectedSubscriberClientProfile: SubscriberClientProfileEntity?,
        primarySubscriberClientProfile: SubscriberClientProfileEntity?,
    )
}
