/*
 * Defines a closed set of entries a navigation list can hold, each passing a display title to the
 * base class. Entries built from a name use that name as their title. The barcode, referral banner
 * and three placeholder objects pass an empty title instead. Because the class is sealed, a when
 * over it can cover every entry without an else branch.
 */
package app.navigation

import com.google.zxing.BarcodeFormat

sealed class NavigationItem(val title: String) {
  /**
   * All four barcode fields are nullable, so whatever shows this entry must cope with any of them
   * being absent.
   */
  data class UserBarcode(val clientName: String?, val clientId: String?, val imageUrl: String?, val barcodeFormat: BarcodeFormat?) :
    NavigationItem("")

  object BlankItem : NavigationItem("")
  data class IncentivizedReferralBanner(val locationName: String, val rewardAmount: String) :
      NavigationItem("")

  object SpacerItem : NavigationItem("")

  data class Profile(val name: String) : NavigationItem(name)
  data class Perkville(val name: String) : NavigationItem(name)
  data class RecentNotifications(val name: String) : NavigationItem(name)
  data class Settings(val name: String) : NavigationItem(name)

  data class HelpCenter(val name: String) : NavigationItem(name)
  data class ContactUs(val name: String) : NavigationItem(name)
  data class ManageContracts(val name: String) : NavigationItem(name)
  data class Buy(val name: String) : NavigationItem(name)
  data class GiveUsFeedback(val name: String) : NavigationItem(name)
  data class Reviews(val name: String) : NavigationItem(name)

  object EmptyItem : NavigationItem("")
  data class CustomLink(val name: String, val url: String): NavigationItem(name)
}
