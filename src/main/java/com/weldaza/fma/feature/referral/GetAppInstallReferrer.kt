package com.weldaza.fma.feature.referral

import app.analytics.Analytics.NavSource
import app.analytics.trackReferrer
import android.content.Context
import android.net.Uri
import android.os.Bundle
import booking.BookingRepository
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.GlobalKeyPair
import com.weldaza.fma.util.GlobalPrefWriter
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.util.StringPrefReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import requestparams.SelectGymParam
import requestparams.WapLocationsParam

class GetAppInstallReferrer(
  private val getGlobalStringValue: StringPrefReader,
  private val storeGlobalKeyValue: GlobalPrefWriter,
  private val deepLinkRepository: BookingRepository,
  private val getWapLocations: GetLocationList,
  private val selectGym: SelectGym,
) : ParamResultFunction<Context, Unit> {

  /**
   * Loads the install referrer once and applies tracking, persistence, and optional deep link routing.
   *
   * Side effects:
   * - Stores the referrer URL when none is stored yet.
   * - Stores the UTM campaign when present.
   * - Tracks the parsed referrer ([trackReferrer]).
   * - When a deep link with a site and location is present, selects the matching gym
   *   and opens the navigation activity with the deep link data.
   */
  fun fetchInstallReferrer(param: Context?) {
    if (param == null) return
    // With the flag off, nothing is fetched, stored or tracked.
    if (!DevelopmentFlags.PLAY_INSTALL_REFERRER.isEnabled()) return
    // The stored "referrerUrl" is the only guard that keeps this from running more than once.
    // Non-OK response codes store nothing, so a later call connects again.
    if (getGlobalStringValue("referrerUrl") == null) {
      val referrerClient = InstallReferrerClient.newBuilder(param).build()
      referrerClient.startConnection(object : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
          when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
              val installReferrer = referrerClient.getInstallReferrer().installReferrer
              // This is saved before parsing, so a referrer with no campaign or deep link still
              // blocks later fetches.
              storeGlobalKeyValue(GlobalKeyPair("referrerUrl", installReferrer))

              val referrerData = ReferrerParser.parse(installReferrer)
              referrerData.let { referrer ->
                // Record that the user installed from a referral campaign
                referrer.utmCampaign?.apply {
                  storeGlobalKeyValue(
                    GlobalKeyPair("installedFromReferralCampaign", this)
                  )
                }
                trackReferrer(referrer)
                // Check if there is a Deep link and route
                referrer.deepLink?.apply {
                  Uri.parse(this)?.apply {
                    DeepLink(this).let { deepLinkData ->
                      DeepLink(
                        deepLinkRepository.buildClassInstanceUri(
                          deepLinkData.siteId,
                          deepLinkData.locationId,
                          deepLinkData.classId,
                          NavSource.deepLink,
                          deepLinkData.isBookable,
                          false,
                          deepLinkData.tab,
                        )
                      ).run {
                        // A zero site or location id skips the gym lookup and navigation, but
                        // createDeepLink has already run for it.
                        if (deepLinkData.siteId == 0L || deepLinkData.locationId == 0L) return@run
                        // The location list and gym selection load in the background, off the
                        // listener's callback thread.
                        CoroutineScope(Dispatchers.IO).launch {
                          val wapLocation = getWapLocations.getLocations(
                            WapLocationsParam()
                          )
                          // Only the first location matching both ids is used. With no match, no
                          // gym is selected and no activity starts.
                          wapLocation.find {
                            (it.siteId == deepLinkData.siteId) && (it.locationId == deepLinkData.locationId)
                          }?.apply {
                            selectGym(SelectGymParam(this.id))
                            Bundle().apply {
                              // this@run is the DeepLink wrapping the createDeepLink result, not
                              // the one parsed from the referrer.
                              putParcelable("deep_link_arg", this@run)
                              putString("region", NavSource.deepLink)
                            }.also { bundle ->
                              NavigationActivityHelper.startBottomNavigationActivity(
                                param,
                                bundle
                              )
                            }
                          }

                        }
                      }
                    }
                  }
                }
              }
            }
          }
          referrerClient.endConnection()
        }

        // A disconnect is ignored and no reconnection is attempted. The stored-URL check then
        // allows a retry on the next call only if nothing was saved.
        override fun onInstallReferrerServiceDisconnected() {

        }
      })
    }
  }

  override fun invoke(param: Context?) = fetchInstallReferrer(param)
}
