/*
 * Hosts a WebView that loads a URL emitted by CustomTabViewModel and sends extra request headers
 * with the session token, profile check-in id, brand colours and selected site and location.
 * onViewCreated sets up the WebView and then starts two collectors. One loads each new URL. The
 * other clears web data and reloads the remembered URL whenever login status changes after its
 * first value. Taps on booking-host links are rebuilt into class or appointment URIs and passed to
 * BottomNavigationActivity. A geolocation prompt is allowed at once when location permission is
 * held. Otherwise its callback is kept as the single pending prompt until the permission launcher
 * answers, a newer prompt replaces it, or the view is destroyed.
 */
package com.weldaza.fma.feature.customtab

import app.analytics.Analytics
import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import booking.BookingRepository
import com.weldaza.fma.core.compose.utils.colorResourceToHex
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.Permissions
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import com.galrelor.data.services.SessionService
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import app.profile.ProfileState

class CustomTabFragment : BaseFragment(R.layout.fragment_custom_tab) {

    private var webView: WebView? = null
    /**
     * Last non-blank URL from the view model; the login-status collector reloads it, and it is
     * reset to null in onDestroyView.
     */
    private var url: String? = null
    /**
     * Origin and callback of the one geolocation prompt awaiting a permission result; they are set
     * and cleared together.
     */
    private var geolocationOrigin: String? = null
    private var geolocationCallback: GeolocationPermissions.Callback? = null

    private val viewModel: CustomTabViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    private val sessionService: SessionService by KoinJavaComponent.inject(SessionService::class.java)
    private val primaryProfileUseCase: GetPrimarySubscriberClientProfile by KoinJavaComponent.inject(GetPrimarySubscriberClientProfile::class.java)
    private val locationInteractor: GetSelectedGymInfo by KoinJavaComponent.inject(GetSelectedGymInfo::class.java)
    private val bookingUrlBuilder: BookingRepository by KoinJavaComponent.inject(BookingRepository::class.java)

    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, before it can be started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        onPermissionResult(results)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.customTabWebView)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyStatusBarInsets(view, v, insets)
        }

        webView?.apply {
            // Lets the page set and send cookies for other domains, on top of the global
            // CookieManager setting.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadsImagesAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = false
                displayZoomControls = false
                setGeolocationEnabled(true)
            }

            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()
        }

        // Null or blank emissions are skipped, so the page already shown stays loaded.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.url.collect {
                if (!it.isNullOrBlank()) {
                    url = it
                    loadWebViewWithHeaders(it)
                }
            }
        }

        // Reload the page with fresh headers whenever the login status changes after the first value
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.observeLoginStatus()
                .drop(1)
                .collect {
                    // Nothing happens before a first URL arrives. Cookies and cache are cleared
                    // first so the previous session's state is not sent with the reload.
                    url?.let { url ->
                        clearWebData()
                        loadWebViewWithHeaders(url)
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Deny any geolocation prompt still waiting for a permission result
        geolocationCallback?.invoke(geolocationOrigin, false, false)
        geolocationCallback = null
        geolocationOrigin = null
        // Once webView is null, a header load still in flight ends as a no-op at its loadUrl call.
        webView = null
        url = null
    }

    private fun clearWebData() {
        webView?.apply {
            clearCache(true)
            clearHistory()
            clearFormData()
        }
        // Clears the app-wide cookie store, not just this WebView's cookies. A null callback means
        // completion is not observed.
        CookieManager.getInstance().removeAllCookies(null)
    }

    private fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning false lets the WebView load the link itself; this happens when the URL or
            // host is missing, or the host is not a booking host.
            val uri = request?.url ?: return false
            val host = uri.host ?: return false
            if (!isBookingHost(host)) return false

            val deepLink = DeepLink(uri)
            // A class id is checked before an appointment id, so a link carrying both opens the
            // class. A booking link with neither loads in the WebView.
            val newBookingUri = when {
                deepLink.hasClassId -> bookingUrlBuilder.buildClassInstanceUri(
                    siteId = deepLink.siteId,
                    locationId = deepLink.locationId,
                    classInstanceId = deepLink.classId,
                    region = Analytics.NavSource.deepLink,
                    isBookable = deepLink.isBookable,
                    isEnrollment = false,
                    fromTab = deepLink.tab
                )

                deepLink.hasAppointmentId -> bookingUrlBuilder.buildAppointmentUri(
                    siteId = deepLink.siteId,
                    locationId = deepLink.locationId,
                    appointmentId = deepLink.appointmentId,
                    region = Analytics.NavSource.deepLink,
                    fromTab = deepLink.tab
                )

                else -> return false
            }

            (activity as? BottomNavigationActivity)
                ?.handleDeepLink(DeepLink(newBookingUri), Analytics.NavSource.deepLink)
            // Returns true even when the activity is not a BottomNavigationActivity, so the
            // WebView never loads the booking link.
            return true
        }
    }

    /**
     * Matches the exact host or any subdomain of it, ignoring case. For example,
     * "X.APP.booking.example" matches, but "otherapp.booking.example" does not, because the suffix
     * needs a leading dot.
     */
    private fun isBookingHost(host: String): Boolean =
        host.equals("app.booking.example", ignoreCase = true) ||
                host.endsWith(".app.booking.example", ignoreCase = true)

    private fun createWebChromeClient(): WebChromeClient = object : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // A detached fragment has no context to check permissions, so the prompt is denied
            // straight away.
            val context = context ?: run {
                callback.invoke(origin, false, false)
                return
            }

            val hasPermission = Permissions.hasFineLocationPermission(context) ||
                    Permissions.hasCoarseLocationPermission(context)

            if (hasPermission) {
                // retain is false, so the WebView asks again on the next request instead of
                // remembering the grant.
                callback.invoke(origin, true, false)
            } else {
                // Deny the prompt that is still waiting before asking for the new one
                geolocationCallback?.invoke(geolocationOrigin, false, false)

                // Stored before launching, so onPermissionResult can answer this prompt.
                geolocationOrigin = origin
                geolocationCallback = callback
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    )
                )
            }
        }
    }

    /**
     * Builds headers inside a coroutine on the fragment's lifecycleScope. WebView sends extra
     * headers only with this top-level request, not with subresources or later navigations. Token
     * and user-id headers are left out when null or empty, but colour, site and location headers
     * are always sent.
     */
    private fun loadWebViewWithHeaders(url: String) {
        lifecycleScope.launch {
            val accessToken = sessionService.getToken()?.getAccessToken()
            val checkInId = (primaryProfileUseCase() as? ProfileState.Available)?.profile?.subscriberClientCheckInId?.value
            // For example, "#1A2B3C" becomes "1A2B3C".
            val primaryHex = colorResourceToHex(requireContext(), R.color.primary_brand).removePrefix("#")
            val secondaryHex = colorResourceToHex(requireContext(), R.color.secondary_brand).removePrefix("#")
            val extraHeaders = mutableMapOf<String, String>()

            if (!accessToken.isNullOrEmpty()) {
                extraHeaders["X-User-Token"] = accessToken
            }
            if (!checkInId.isNullOrEmpty()) {
                extraHeaders["X-User-Id"] = checkInId
            }
            extraHeaders["X-Primary-Brand-Color"] = primaryHex
            extraHeaders["X-Secondary-Brand-Color"] = secondaryHex

            locationInteractor.loadGymInfo().let {
                // Site and location ids are sent as their toString forms, whatever the selected
                // gym info holds.
                extraHeaders["X-Site-Id"] = it.siteId.toString()
                extraHeaders["X-Location-Id"] = it.locationId.toString()
            }

            webView?.loadUrl(url, extraHeaders)
        }
    }

    /**
     * Granted if either permission was granted. For example, fine denied and coarse granted gives
     * true. The pending prompt is answered once and then cleared, so a late result with nothing
     * pending does nothing.
     */
    private fun onPermissionResult(results: Map<String, Boolean>) {
        val isGranted = results[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                results[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        geolocationCallback?.invoke(geolocationOrigin, isGranted, false)
        geolocationOrigin = null
        geolocationCallback = null
    }

    private fun applyStatusBarInsets(
        view: View,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Sizes the statusBarBackground view to the top status-bar inset. The insets are returned
        // unchanged rather than consumed, so child views still receive them.
        val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val statusBar = view.findViewById<View>(R.id.statusBarBackground)
        statusBar.layoutParams = statusBar.layoutParams.apply {
            height = statusBarHeight
        }
        return insets
    }
}
