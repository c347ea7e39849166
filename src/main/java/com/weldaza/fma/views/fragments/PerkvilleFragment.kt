/*
 * Base fragment that gives subclasses a Koin-provided client service and credentials manager, and
 * looks up the user's email. Each dependency is fetched from Koin on first use and reused after
 * that. getEmail prefers the selected subscriber client profile and falls back to the connect user
 * profile, throwing when neither has an email.
 */
package com.weldaza.fma.views.fragments

import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.galrelor.data.services.ClientService
import app.credentials.CredentialsManager
import org.koin.java.KoinJavaComponent
import app.profile.ProfileState

abstract class PerkvilleFragment : BaseFragment() {
    /**
     * inject returns a Lazy, so nothing is resolved until a getter reads value, and a missing Koin
     * definition only fails at that point.
     */
    private val servicesLazy: Lazy<ClientService> =
        KoinJavaComponent.inject(ClientService::class.java)
    private val subscriberProfileLazy: Lazy<GetSelectedSubscriberClientProfile> =
        KoinJavaComponent.inject(GetSelectedSubscriberClientProfile::class.java)
    private val connectProfileLazy: Lazy<GetSelectedConnectUserProfile> =
        KoinJavaComponent.inject(GetSelectedConnectUserProfile::class.java)
    private val repositoryLazy: Lazy<CredentialsManager> =
        KoinJavaComponent.inject(CredentialsManager::class.java)

    private val connectUserProfile get() = connectProfileLazy.value
    private val subscriberClientProfile get() = subscriberProfileLazy.value

    protected val clientService: ClientService get() = servicesLazy.value
    protected val repository: CredentialsManager get() = repositoryLazy.value

    protected suspend fun getEmail(): String {
        // The interactor runs again on every call; any state other than Available goes to the
        // fallback.
        val profileState = subscriberClientProfile()
        if (profileState is ProfileState.Available) {
            return profileState.profile.subscriberClientProfile.email
        }
        // Fall back to the connect user when no subscriber client profile is available
        return connectUserProfile.loadUserProfile()?.email
            ?: throw DataNotFoundException("No primary identity user was available")
    }
}
