package urls

import android.net.Uri

/**
 * Paths of the rewards (Perkville) calls, relative to the engage base URL: the studio's program
 * under its site id; the member is the one whose token the request carries.
 */
object ApiUrls {
    private fun site(siteId: String): String = "perkville/sites/${Uri.encode(siteId)}"

    @JvmStatic
    fun getBalancePath(siteId: String): String = "${site(siteId)}/balance"

    @JvmStatic
    fun getPerksPath(siteId: String): String = "${site(siteId)}/perks"

    @JvmStatic
    fun getVouchersPath(siteId: String): String = "${site(siteId)}/vouchers"

    @JvmStatic
    fun getRedeemPointsPath(siteId: String): String = "${site(siteId)}/redemptions"

    @JvmStatic
    fun getReferralPath(siteId: String): String = "${site(siteId)}/referrals"

    @JvmStatic
    fun getAddClientPath(siteId: String): String = "${site(siteId)}/members"
}
