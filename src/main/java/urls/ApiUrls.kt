package urls

import android.net.Uri

/**
 * Paths of the rewards (Perkville) calls, relative to the engage base URL. The member's email is
 * path-encoded.
 */
object ApiUrls {
    private fun member(email: String): String = "perkville/members/${Uri.encode(email)}"

    @JvmStatic
    fun getBalancePath(email: String): String = "${member(email)}/balance"

    @JvmStatic
    fun getPerksPath(email: String): String = "${member(email)}/perks"

    @JvmStatic
    fun getVouchersPath(email: String): String = "${member(email)}/vouchers"

    @JvmStatic
    fun getRedeemPointsPath(email: String): String = "${member(email)}/redemptions"

    @JvmStatic
    fun getReferralPath(email: String): String = "${member(email)}/referrals"

    @JvmStatic
    fun getAddClientPath(email: String): String = member(email)
}
