/*
 * Closed set of banner states: most are payload-free singletons, and a few data classes carry the
 * text, link or barcode fields needed to show them.
 */
package app.clientstate

sealed class BannerState {
    object LoadingBanner : BannerState()
    object ErrorBanner : BannerState()
    object EmptyBanner : BannerState()

    data class CustomLink(val tabName: String, val url: String) : BannerState()
    object HiddenBanner : BannerState()
    object DismissedBanner : BannerState()
    data class IncentivizedReferralBanner(
        val locationName: String,
        val rewardAmount: String,
    ) : BannerState()

    /**
     * Every barcode field is nullable and defaults to null, so UserBarcode() with no arguments is
     * valid and any field may be absent.
     */
    data class UserBarcode(
        val clientName: String? = null,
        val clientId: String? = null,
        val imageUrl: String? = null,
        val format: String? = null,
    ) : BannerState()

    object OfflineBanner: BannerState()
    object UnavailableBanner: BannerState()
    object IdleBanner: BannerState()
    object ReadyBanner: BannerState()
    object RefreshingBanner: BannerState()
    object ExpiredBanner: BannerState()
    object PendingBanner: BannerState()
    object SuccessBanner: BannerState()

}
