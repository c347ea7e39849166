/*
 * Defines the fixed values an analytics layer records: event names, navigation sources, screen
 * views, element IDs, action names and attribute keys. They are grouped into nested singleton
 * objects under Analytics. Each constant passes one literal to Parser, RegionValue, StringEncoder,
 * BookAction, CartDomainInteractor or AttributeKey, so callers receive the literal, not the Kotlin
 * property name. ScreenView is the only part with logic: its private constructor leaves two
 * factories as the way to build one, and Screens uses them to either derive or state each screen
 * slug. Every member is a val, and each nested object is initialised on its first access,
 * independently of the others.
 */
package app.analytics

import breadcrumbs.AttributeKey
import breadcrumbs.BookAction
import breadcrumbs.CartDomainInteractor
import breadcrumbs.Parser
import breadcrumbs.RegionValue
import breadcrumbs.StringEncoder
import java.util.Locale

/**
 * Entry point for the analytics taxonomy values: event names, screen views,
 * element IDs, navigation sources, action names and attribute keys.
 */
object Analytics {

    /**
     * Sits directly on Analytics rather than inside ParamKey, so callers reach it as
     * Analytics.appRegion. Its literal "appRegion" does not appear among the ParamKey entries.
     */
    val appRegion =
        AttributeKey(
            "appRegion",
        )

    /**
     * Event names are kept exactly as written and mix styles: title case with spaces ("Screen
     * Tap"), sentence case ("Add to calendar", "Select payment method") and joined words
     * ("StripePollingTask", "FTCAuditLog"). Editing a literal changes the recorded event name.
     * Renaming a property only affects Kotlin call sites.
     */
    object EventName {

        // Each entry hands its literal to Parser and stores the result. The same Parser call on
        // the same literal also builds the names of several Screens entries, as with the add-ons
        // and pass-pricing entries below.
        val screenTap =
            Parser(
                "Screen Tap",
            )
        val bookAppointment =
            Parser(
                "Book Appointment",
            )
        val requestAppointment =
            Parser(
                "Request Appointment",
            )
        val cancelAppointment =
            Parser(
                "Cancel Appointment",
            )
        // Same literal as the name of Screens.appointmentAddOns, "Appointment Add-ons", including
        // the hyphen and lowercase "ons".
        val appointmentAddOns =
            Parser(
                "Appointment Add-ons",
            )
        // Matches the literal used for Screens.selectPassPricingOption, so event and screen carry
        // identical name text.
        val selectPassPricingOption =
            Parser(
                "Select Pass Pricing Option",
            )
        val shareVisit =
            Parser(
                "Share Visit",
            )
        val bookClass =
            Parser(
                "Book Class",
            )
        val cancelClass =
            Parser(
                "Cancel Class",
            )
        val cart =
            Parser(
                "Cart",
            )
        // "Checkin" is written as one word here, so a search for "Check In" will not find this
        // event.
        val checkinClientToClass =
            Parser(
                "Checkin Client to Class",
            )
        val editClientProfile =
            Parser(
                "Edit Client Profile",
            )
        val selectLocation =
            Parser(
                "Select Location",
            )
        val selectMultiLocation =
            Parser(
                "Select Multi-Location",
            )
        val switchLocationsToBook =
            Parser(
                "Switch Locations to Book",
            )
        val favoriteLocation =
            Parser(
                "Favorite Location",
            )
        val locationSearchResult =
            Parser(
                "Location Search Result",
            )
        val useCurrentLocation =
            Parser(
                "Use Current Location",
            )
        val selectDate =
            Parser(
                "Select Date",
            )
        val selectFamilyMember =
            Parser(
                "Select Family Member",
            )
        val filterStaff =
            Parser(
                "Filter Staff",
            )
        // Sentence case, unlike the "Add To Calendar" name of Screens.addToCalendar. The two
        // literals differ only in letter case and are therefore distinct strings.
        val addToCalendar =
            Parser(
                "Add to calendar",
            )
        val authorization =
            Parser(
                "Authorization",
            )
        val shareMilestone =
            Parser(
                "Share Milestone",
            )
        val appLaunch =
            Parser(
                "App Launch",
            )
        val appInstall =
            Parser(
                "App Install",
            )
        // Written as one joined word with no spaces, unlike most neighbouring event names. The
        // same holds for stripeWebViewCheckout below.
        val stripePollingTask =
            Parser(
                "StripePollingTask",
            )
        val stripeWebViewCheckout =
            Parser(
                "StripeWebViewCheckout",
            )
        val savingNotificationsPreferences =
            Parser(
                "Saving Notifications Preferences",
            )
        // Another joined-word literal; its capitalised prefix is kept exactly as written.
        val ftcAuditLog =
            Parser(
                "FTCAuditLog",
            )
        val selectPaymentMethod =
            Parser(
                "Select payment method",
            )
        val paymentResult =
            Parser(
                "Payment Result",
            )
        val cartCompleteButton =
            Parser(
                "Cart Complete Button",
            )
        val serviceFeeInfoIcon =
            Parser(
                "Service Fee Info Icon",
            )
        // The GooglePay entries join "GooglePay" into one word but space the rest of the phrase,
        // e.g. "GooglePay URL Launch".
        val googlePayUrlLaunch =
            Parser(
                "GooglePay URL Launch",
            )
        val googlePayCustomTabUnavailable =
            Parser(
                "GooglePay Custom Tab Unavailable",
            )
        val googlePayBrowserUnavailable =
            Parser(
                "GooglePay Browser Unavailable",
            )
        val googlePayPaymentStatus =
            Parser(
                "GooglePay Payment Status",
            )
        // A bare "Error" name. Calls that need more detail have to carry it through attributes
        // such as ParamKey.errorType or errorMessage.
        val error =
            Parser(
                "Error",
            )
        val classBookingDetails =
            Parser(
                "Class Booking Details",
            )
        val bookAnotherClass =
            Parser(
                "Book Another Class",
            )
        // The same drawer appears in three styles across this object: title case here, kebab-case
        // in NavSource and ElementId-free form in Screens as "class-book-a-guest-drawer".
        val classBookAGuestDrawer =
            Parser(
                "Class Book A Guest Drawer",
            )
        val giftCardApplied =
            Parser(
                "Gift Card Applied",
            )
        val giftCardRemoved =
            Parser(
                "Gift Card Removed",
            )
        val addPromoCode =
            Parser(
                "Add Promo Code",
            )
        val removePromoCode =
            Parser(
                "Remove Promo Code",
            )
        val accountCreditApplied =
            Parser(
                "Account Credit Applied",
            )
        val accountCreditRemoved =
            Parser(
                "Account Credit Removed",
            )
        val paymentAuthorization =
            Parser(
                "Payment Authorization",
            )
        val addCard =
            Parser(
                "Add Card",
            )
        val validateCardDetails =
            Parser(
                "Validate Card Details",
            )
        val saveCard =
            Parser(
                "Save Card",
            )
        // Same literal as the name of Screens.card3dsWebview, so event and screen share "Card 3DS
        // Webview".
        val card3dsWebview =
            Parser(
                "Card 3DS Webview",
            )
        // Last event name. New names are added as further Parser entries in this object.
        val saveConsumerPreferences =
            Parser(
                "Save Consumer Preferences",
            )
    }

    /** NavSource values. */
    object NavSource {
        /**
         * Navigation sources are lowercase kebab-case literals passed to RegionValue.
         * appointmentDetail ("appointment-detail") here and appointmentDetails
         * ("appointment-details") below differ only by a trailing s. Each call site must therefore
         * use the exact one it means.
         */
        val appointmentDetail =
            RegionValue(
                "appointment-detail",
            )
        /**
         * The class-details sources come in several forms: this plain one plus classDetailsCta,
         * classDetailsHeader and classDetailsV2 further down, each a distinct literal.
         */
        val classDetails =
            RegionValue(
                "class-details",
            )
        val schedule =
            RegionValue(
                "schedule",
            )
        val login =
            RegionValue(
                "login",
            )
        val appointmentTimes =
            RegionValue(
                "appointment-times",
            )
        val appointmentDetails =
            RegionValue(
                "appointment-details",
            )
        val appointmentAddOns =
            RegionValue(
                "appointment-add-ons",
            )
        val appointmentSummary =
            RegionValue(
                "appointment-summary",
            )
        val home =
            RegionValue(
                "home",
            )
        val more =
            RegionValue(
                "more",
            )
        /**
         * "virtual-wellness" here is not the screen value of Screens.virtualWellness, which
         * records "video". The separate video source below also uses "video".
         */
        val virtualWellness =
            RegionValue(
                "virtual-wellness",
            )
        val menu =
            RegionValue(
                "menu",
            )
        val profile =
            RegionValue(
                "profile",
            )
        /**
         * Same literal as the screen of Screens.virtualWellness.
         */
        val video =
            RegionValue(
                "video",
            )
        val buy =
            RegionValue(
                "buy",
            )
        val appLaunch =
            RegionValue(
                "app-launch",
            )
        val app =
            RegionValue(
                "app",
            )
        val auth =
            RegionValue(
                "auth",
            )
        /**
         * Kept apart from the push-notification sources below, which each name their notification
         * kind in their own literal.
         */
        val deepLink =
            RegionValue(
                "deep-link",
            )
        val dexusAuthService =
            RegionValue(
                "dexus-auth-service",
            )
        val milestones =
            RegionValue(
                "milestones",
            )
        val milestoneDetails =
            RegionValue(
                "milestone-details",
            )
        val recentMilestones =
            RegionValue(
                "recent-milestones",
            )
        val manual =
            RegionValue(
                "manual",
            )
        /**
         * The four notification sources share the "-notification" suffix and differ only in their
         * first words.
         */
        val checkInNotification =
            RegionValue(
                "check-in-notification",
            )
        val socialPushNotification =
            RegionValue(
                "social-push-notification",
            )
        val reviewNotification =
            RegionValue(
                "review-notification",
            )
        val transactionalPushNotification =
            RegionValue(
                "transactional-push-notification",
            )
        val paymentFlow =
            RegionValue(
                "payment-flow",
            )
        val settings =
            RegionValue(
                "settings",
            )
        /**
         * "first-time" and "reminder" equal the screen values of
         * Screens.notificationsRequestFirstTime and notificationsRequestReminder, though nothing
         * here ties the constants together.
         */
        val firstTime =
            RegionValue(
                "first-time",
            )
        val reminder =
            RegionValue(
                "reminder",
            )
        val referral =
            RegionValue(
                "referral",
            )
        val list =
            RegionValue(
                "list",
            )
        /**
         * Same literal as the screen of Screens.bottomSheet and
         * Screens.consumerPreferencesBottomSheet.
         */
        val bottomSheet =
            RegionValue(
                "bottom-sheet",
            )
        val classBookAGuestDrawer =
            RegionValue(
                "class-book-a-guest-drawer",
            )
        val classDetailsCta =
            RegionValue(
                "class-details-cta",
            )
        val classDetailsHeader =
            RegionValue(
                "class-details-header",
            )
        /**
         * Carries the "-v2" suffix also used by Screens.classDetailsV2's screen value.
         */
        val classDetailsV2 =
            RegionValue(
                "class-details-v2",
            )
        /**
         * Last navigation source in this object.
         */
        val enrollmentDetails =
            RegionValue(
                "enrollment-details",
            )
    }

    /** ScreenView name/screen keys. */
    data class ScreenView private constructor(
        val name: String,
        val screen: String,
    ) {
        /**
         * With the primary constructor private, these two factories are the only way code outside
         * ScreenView builds one. Both pass name through Parser and screen through StringEncoder.
         * Because the constructor takes String parameters, those calls must yield Strings.
         * Data-class equals and hashCode compare both name and screen.
         */
        companion object {
            /**
             * Creates a [ScreenView] from a human-readable screen name and slugifies it
             * into a default screen identifier.
             */
            fun fromName(name: String): ScreenView {
                // Builds the slug in three steps. First it lowercases with Locale.ROOT, so the
                // result does not depend on the device locale; under a Turkish default, "I" would
                // otherwise become a dotless ı. Then it trims outer whitespace, then replaces each
                // single space with a hyphen. Example: "Add To Calendar Bottom Sheet" becomes
                // "add-to-calendar-bottom-sheet", and "Appointment Add-ons" becomes
                // "appointment-add-ons" with its own hyphen kept.
                val normalizedScreen =
                    name
                        .lowercase(Locale.ROOT)
                        .trim()
                        .replace(" ", "-")
                // Trimming before the replace keeps edge spaces from becoming leading or trailing
                // hyphens. Inner runs are not collapsed: "Go  To" with two spaces gives "go--to".
                // Only the space character is replaced, so a tab stays in the slug, and an empty
                // or all-blank name gives an empty screen. The name itself goes to Parser
                // unnormalised.
                return ScreenView(
                    name = Parser(name),
                    screen = StringEncoder(normalizedScreen),
                )
            }

            /**
             * Creates a [ScreenView] from explicit name and screen values.
             */
            fun create(
                name: String,
                screen: String,
            ): ScreenView =
                ScreenView(
                    name = Parser(name),
                    screen = StringEncoder(screen),
                )
        }
    }

    /**
     * fromName entries get their screen from the slug rule. create entries state it, which matters
     * when it differs from the slug: virtualWellness would slug to "virtual-wellness" but records
     * "video", and cart records "cart-checkout" instead of "cart". Several create calls, such as
     * menu, classDetails, appLaunch and webLink, pass exactly the slug fromName would produce, so
     * switching those changes nothing.
     */
    object Screens {
        val viewDetails = ScreenView.fromName("View Details")
        /**
         * Slugs to "phone-call"; name stays "Phone Call".
         */
        val phoneCall = ScreenView.fromName("Phone Call")
        val addToCalendar = ScreenView.fromName("Add To Calendar")
        val addToCalendarBottomSheet = ScreenView.fromName("Add To Calendar Bottom Sheet")
        val home = ScreenView.fromName("Home")
        val schedule = ScreenView.fromName("Schedule")
        val buy = ScreenView.fromName("Buy")
        val profile = ScreenView.fromName("Profile")
        /**
         * Records screen "video", matching NavSource.video rather than the slug
         * "virtual-wellness".
         */
        val virtualWellness =
            ScreenView.create(
                "Virtual Wellness",
                "video",
            )
        /**
         * Records "profile", the same screen the fromName-built profile entry above slugs to. The
         * two differ only by name. editClientProfile below builds on it as "profile-edit".
         */
        val clientProfile =
            ScreenView.create(
                "Client Profile",
                "profile",
            )
        val editClientProfile =
            ScreenView.create(
                "Edit Client Profile",
                "profile-edit",
            )
        val more = ScreenView.fromName("More")
        val menu =
            ScreenView.create(
                "Menu",
                "menu",
            )
        val classDetails =
            ScreenView.create(
                "Class Details",
                "class-details",
            )
        val classDetailsV2 =
            ScreenView.create(
                "Class Details V2",
                "class-details-v2",
            )
        val appointmentDetails =
            ScreenView.fromName(
                "Appointment Details",
            )
        val staffDetail =
            ScreenView.fromName(
                "Staff Detail",
            )
        val videoDetail =
            ScreenView.fromName(
                "Video Detail",
            )
        /**
         * The three Select Location views share one name and are told apart only by screen:
         * "quick-view", "list-view" and "map-view". Any consumer keyed on name alone sees them as
         * one.
         */
        val selectLocationQuickView =
            ScreenView.create(
                "Select Location",
                "quick-view",
            )
        val selectLocationListView =
            ScreenView.create(
                "Select Location",
                "list-view",
            )
        val selectLocationMapView =
            ScreenView.create(
                "Select Location",
                "map-view",
            )
        /**
         * Records "search" instead of the slug "location-search".
         */
        val locationSearch =
            ScreenView.create(
                "Location Search",
                "search",
            )
        /**
         * The name keeps its inner hyphen, but the screen is stated as "multi-location-view"
         * rather than the slug "select-multi-location".
         */
        val selectMultiLocation =
            ScreenView.create(
                "Select Multi-Location",
                "multi-location-view",
            )
        val switchLocationsToBook =
            ScreenView.create(
                "Switch Locations to Book",
                "switch-locations-and-book",
            )
        val promo =
            ScreenView.fromName(
                "Promo",
            )
        val promoLink =
            ScreenView.fromName(
                "Promo Link",
            )
        val promoCaption =
            ScreenView.fromName(
                "Promo Caption",
            )
        /**
         * Records screen "promo", the same value fromName gives the promo entry above. Only the
         * name tells a long press apart from the plain promo view.
         */
        val promoLongPress =
            ScreenView.create(
                "Promo Long Press",
                "promo",
            )
        /**
         * Screen "cart-checkout" equals the literal of ElementId.cartCheckout and
         * ActionName.cartCheckout, though each is a separate constant.
         */
        val cart =
            ScreenView.create(
                "Cart",
                "cart-checkout",
            )
        val familyAccounts =
            ScreenView.create(
                "Family Accounts",
                "family-accounts",
            )
        val dialog =
            ScreenView.create(
                "Dialog",
                "dialog",
            )
        /**
         * Shares screen "bottom-sheet" with consumerPreferencesBottomSheet at the end of this
         * object.
         */
        val bottomSheet =
            ScreenView.create(
                "Bottom Sheet",
                "bottom-sheet",
            )
        val selectPricingOption =
            ScreenView.fromName(
                "Select Pricing Option",
            )
        val app =
            ScreenView.fromName(
                "App",
            )
        val login =
            ScreenView.fromName(
                "Login",
            )
        val horizontalCalendar =
            ScreenView.fromName(
                "Horizontal Calendar",
            )
        val appointmentBookableTimes =
            ScreenView.fromName(
                "Appointment Bookable Times",
            )
        /**
         * fromName keeps the hyphen already in "Add-ons", giving "appointment-add-ons", the same
         * literal as NavSource.appointmentAddOns.
         */
        val appointmentAddOns =
            ScreenView.fromName(
                "Appointment Add-ons",
            )
        val appointmentServiceBottomSheet =
            ScreenView.fromName(
                "Appointment Service Bottom Sheet",
            )
        val appointmentSummary =
            ScreenView.fromName(
                "Appointment Summary",
            )
        val selectPassPricingOption =
            ScreenView.fromName(
                "Select Pass Pricing Option",
            )
        val goToDate =
            ScreenView.fromName(
                "Go To Date",
            )
        val goToWeek =
            ScreenView.fromName(
                "Go To Week",
            )
        val milestones =
            ScreenView.fromName(
                "Milestones",
            )
        val milestoneDetails =
            ScreenView.fromName(
                "Milestone Details",
            )
        /**
         * Passes the same "app-launch" that fromName would derive. It also equals
         * NavSource.appLaunch and ElementId.appLaunch.
         */
        val appLaunch =
            ScreenView.create(
                "App Launch",
                "app-launch",
            )
        val webLink =
            ScreenView.create(
                "Web Link",
                "web-link",
            )
        val clientIdCard =
            ScreenView.fromName(
                "Client Id Card",
            )
        val settings =
            ScreenView.fromName(
                "Settings",
            )
        val contactUs =
            ScreenView.fromName(
                "Contact Us",
            )
        val moreTabCustomLink =
            ScreenView.fromName(
                "More Tab Custom Link",
            )
        val perkville =
            ScreenView.fromName(
                "Perkville",
            )
        val recentNotifications =
            ScreenView.fromName(
                "Recent Notifications",
            )
        val reviews =
            ScreenView.fromName(
                "Reviews",
            )
        val helpCenter =
            ScreenView.fromName(
                "Help Center",
            )
        val giveUsFeedback =
            ScreenView.fromName(
                "Give Us Feedback",
            )
        /**
         * Sentence-case "Sign in" still slugs to "sign-in" because lowercasing runs first. signOut
         * below gives "sign-out".
         */
        val signIn =
            ScreenView.fromName(
                "Sign in",
            )
        val signOut =
            ScreenView.fromName(
                "Sign out",
            )
        val createAccount =
            ScreenView.fromName(
                "Create Account",
            )
        /**
         * Long descriptive names slug word by word, here to "stripe-web-checkout-screen"; the next
         * entry gives "google-pay-checkout-screen".
         */
        val stripeWebCheckout =
            ScreenView.fromName(
                "Stripe web checkout screen",
            )
        val googlePayCheckout =
            ScreenView.fromName(
                "Google Pay checkout screen",
            )
        val notificationsPreferences =
            ScreenView.fromName(
                "Notifications Preferences",
            )
        val notificationsLocations =
            ScreenView.fromName(
                "Notifications Locations",
            )
        /**
         * States "first-time" instead of the slug "notifications-request-first-time". The reminder
         * entry below does the same with "reminder".
         */
        val notificationsRequestFirstTime =
            ScreenView.create(
                "Notifications Request First Time",
                "first-time",
            )
        val notificationsRequestReminder =
            ScreenView.create(
                "Notifications Request Reminder",
                "reminder",
            )
        val okayAllow =
            ScreenView.fromName(
                "Okay Allow",
            )
        /**
         * Lowercase "settings" in the name gives "go-to-settings", the same slug a title-case
         * spelling would give.
         */
        val goToSettings =
            ScreenView.fromName(
                "Go to settings",
            )
        val dismiss =
            ScreenView.fromName(
                "Dismiss",
            )
        /**
         * Slugs to "call-button"; the name keeps its lowercase "button".
         */
        val callButton =
            ScreenView.fromName(
                "Call button",
            )
        val bookAnotherClass =
            ScreenView.fromName(
                "Book Another Class",
            )
        val bookConfirmation =
            ScreenView.fromName(
                "Book Confirmation",
            )
        val classBookAGuestDrawer =
            ScreenView.create(
                "Class Book A Guest Drawer",
                "class-book-a-guest-drawer",
            )
        val paymentMethodList =
            ScreenView.create(
                "Payment Method List",
                "payment-method-list",
            )
        val addCardDetails =
            ScreenView.create(
                "Add Card Details",
                "add-card-details",
            )
        val addBillingDetails =
            ScreenView.create(
                "Add Billing Details",
                "add-billing-details",
            )
        /**
         * fromName would also yield "card-3ds-webview" here, since digits pass through and only
         * case and spaces change.
         */
        val card3dsWebview =
            ScreenView.create(
                "Card 3DS Webview",
                "card-3ds-webview",
            )
        /**
         * Uses screen "bottom-sheet" like the bottomSheet entry, so only the name separates this
         * sheet from the generic one.
         */
        val consumerPreferencesBottomSheet =
            ScreenView.create(
                "Consumer Preferences Bottom Sheet",
                "bottom-sheet",
            )
    }

    /** ElementId values. */
    object ElementId {
        /**
         * Element IDs are kebab-case literals passed to BookAction. Several reuse text found in
         * other objects, such as "cart-checkout", "add-card" and "app-launch", but each is its own
         * constant.
         */
        val phoneNumber =
            BookAction(
                "phone-number",
            )
        val bookingSuccess =
            BookAction(
                "booking-success",
            )
        val classBooking =
            BookAction(
                "class-booking",
            )
        val screenTap =
            BookAction(
                "screen-tap",
            )
        val screenStatus =
            BookAction(
                "screen-status",
            )
        /**
         * Same literal as ActionName.cartCheckout and as the screen of Screens.cart.
         */
        val cartCheckout =
            BookAction(
                "cart-checkout",
            )
        val appointmentBooking =
            BookAction(
                "appointment-booking",
            )
        val clientProfile =
            BookAction(
                "client-profile",
            )
        val waitlistBooking =
            BookAction(
                "waitlist-booking",
            )
        val selectLocation =
            BookAction(
                "select-location",
            )
        val selectMultiLocation =
            BookAction(
                "select-multi-location",
            )
        val staffDetail =
            BookAction(
                "staff-detail",
            )
        /**
         * Carries "promo". promoEntry further down carries the same literal, so records made with
         * either entry hold the same element ID.
         */
        val promo =
            BookAction(
                "promo",
            )
        val tabNavigation =
            BookAction(
                "tab-navigation",
            )
        val video =
            BookAction(
                "video",
            )
        val selectDate =
            BookAction(
                "select-date",
            )
        val familyAccounts =
            BookAction(
                "family-accounts",
            )
        val filterStaff =
            BookAction(
                "filter-staff",
            )
        val shareVisit =
            BookAction(
                "share-visit",
            )
        val addToCalendar =
            BookAction(
                "add-to-calendar",
            )
        val serviceFeeInfo =
            BookAction(
                "service-fee-info",
            )
        val selectPricingOption =
            BookAction(
                "select-pricing-option",
            )
        val authorization =
            BookAction(
                "authorization",
            )
        val milestones =
            BookAction(
                "milestones",
            )
        val shareMilestone =
            BookAction(
                "share-milestone",
            )
        val appLaunch =
            BookAction(
                "app-launch",
            )
        val appInstall =
            BookAction(
                "app-install",
            )
        val webLink =
            BookAction(
                "web-link",
            )
        val more =
            BookAction(
                "more",
            )
        val notifications =
            BookAction(
                "notifications",
            )
        val notificationsRequest =
            BookAction(
                "notifications-request",
            )
        val appointmentAddOns =
            BookAction(
                "appointment-add-ons",
            )
        val selectPaymentMethod =
            BookAction(
                "select-payment-method",
            )
        val giftCard =
            BookAction(
                "gift-card",
            )
        /**
         * Same "promo" literal as the promo entry above, under a different property name.
         */
        val promoEntry =
            BookAction(
                "promo",
            )
        val accountCredit =
            BookAction(
                "account-credit",
            )
        val paymentAuthorization =
            BookAction(
                "payment-authorization",
            )
        /**
         * Pairs by literal with the token actions in ActionName, such as "token-delegation" and
         * "use-refresh-token", which carry their own strings.
         */
        val refreshTokenDelegation =
            BookAction(
                "refresh-token-delegation",
            )
        /**
         * Same literal as ActionName.addCard.
         */
        val addCard =
            BookAction(
                "add-card",
            )
        val consumerPreferences =
            BookAction(
                "consumer-preferences",
            )
        /**
         * Last element ID in this object.
         */
        val payment =
            BookAction(
                "payment",
            )
    }

    /** ActionName values. */
    object ActionName {
        /**
         * Action names are kebab-case literals passed to CartDomainInteractor. They run from
         * gestures ("tap", "long-press") through booking and cart steps to token handling and the
         * screenshot-archive steps near the end.
         */
        val call =
            CartDomainInteractor(
                "call",
            )
        val tap =
            CartDomainInteractor(
                "tap",
            )
        val longPress =
            CartDomainInteractor(
                "long-press",
            )
        val book =
            CartDomainInteractor(
                "book",
            )
        val request =
            CartDomainInteractor(
                "request",
            )
        val cancel =
            CartDomainInteractor(
                "cancel",
            )
        /**
         * A distinct literal from cancel above; "late-cancel" is not built from "cancel" plus a
         * prefix anywhere here.
         */
        val lateCancel =
            CartDomainInteractor(
                "late-cancel",
            )
        val select =
            CartDomainInteractor(
                "select",
            )
        val favorite =
            CartDomainInteractor(
                "favorite",
            )
        val unfavorite =
            CartDomainInteractor(
                "unfavorite",
            )
        val save =
            CartDomainInteractor(
                "save",
            )
        val selectSearchResult =
            CartDomainInteractor(
                "select-search-result",
            )
        val useMyLocation =
            CartDomainInteractor(
                "use-my-location",
            )
        /**
         * Same literal as ElementId.cartCheckout.
         */
        val cartCheckout =
            CartDomainInteractor(
                "cart-checkout",
            )
        val paymentAuthorize =
            CartDomainInteractor(
                "payment-authorize",
            )
        /**
         * add and remove are generic verbs with no object in their literal; what is added or
         * removed has to come from the element ID or attributes.
         */
        val add =
            CartDomainInteractor(
                "add",
            )
        val remove =
            CartDomainInteractor(
                "remove",
            )
        /**
         * The four access- and refresh-token actions share the "-access-token" or "-refresh-token"
         * suffix style; tokenDelegation below drops it.
         */
        val requestAccessToken =
            CartDomainInteractor(
                "request-access-token",
            )
        val removeAccessToken =
            CartDomainInteractor(
                "remove-access-token",
            )
        val useAccessToken =
            CartDomainInteractor(
                "use-access-token",
            )
        val useRefreshToken =
            CartDomainInteractor(
                "use-refresh-token",
            )
        val tokenDelegation =
            CartDomainInteractor(
                "token-delegation",
            )
        val back =
            CartDomainInteractor(
                "back",
            )
        /**
         * continue is a hard keyword in Kotlin and is usable as a name only in backticks. This
         * property carries the literal "continue" under the name continueFlow.
         */
        val continueFlow =
            CartDomainInteractor(
                "continue",
            )
        val seeMore =
            CartDomainInteractor(
                "see-more",
            )
        val bookWithPass =
            CartDomainInteractor(
                "book-with-pass",
            )
        /**
         * Same "add-card" literal as ElementId.addCard.
         */
        val addCard =
            CartDomainInteractor(
                "add-card",
            )
        val next =
            CartDomainInteractor(
                "next",
            )
        /**
         * The two go-to-next actions pair with the fromName screens goToDate and goToWeek, whose
         * slugs are "go-to-date" and "go-to-week".
         */
        val goToNextAvailableDate =
            CartDomainInteractor(
                "go-to-next-available-date",
            )
        val goToNextWeek =
            CartDomainInteractor(
                "go-to-next-week",
            )
        val pageLoad =
            CartDomainInteractor(
                "page-load",
            )
        /**
         * The next four actions name the screenshot-archive steps: capture, fetch a presigned URL,
         * generate the archive, upload it.
         */
        val captureScreenshot =
            CartDomainInteractor(
                "capture-screenshot",
            )
        val fetchPresignedUrl =
            CartDomainInteractor(
                "fetch-presigned-url",
            )
        val generateArchive =
            CartDomainInteractor(
                "generate-archive",
            )
        val uploadScreenshotsArchive =
            CartDomainInteractor(
                "upload-screenshots-archive",
            )
        /**
         * Last action name in this object.
         */
        val confirmContractStatus =
            CartDomainInteractor(
                "confirm-contract-status",
            )
    }

    /** Attribute keys. */
    object ParamKey {
        /**
         * Attribute keys are literals passed to AttributeKey. Most are camelCase, but wapSetRadius
         * and distanceOutsideRadius use kebab-case and the utm entries use snake_case. Renaming a
         * property leaves the key unchanged, while editing a literal changes it.
         */
        val addOnsCount =
            AttributeKey(
                "addOnsCount",
            )
        /**
         * The boolean-style keys in this object start with "is" or "has", for example isFavorite,
         * hasGiftCard and isApm.
         */
        val isFavorite =
            AttributeKey(
                "isFavorite",
            )
        val numberOfGymsDisplayed =
            AttributeKey(
                "numberOfGymsDisplayed",
            )
        val totalNumberOfGyms =
            AttributeKey(
                "totalNumberOfGyms",
            )
        val numberOfGymsSelected =
            AttributeKey(
                "numberOfGymsSelected",
            )
        val maxSelectableGyms =
            AttributeKey(
                "maxSelectableGyms",
            )
        val numberOfFavorites =
            AttributeKey(
                "numberOfFavorites",
            )
        val isLocationUsageAuthorized =
            AttributeKey(
                "isLocationUsageAuthorized",
            )
        val isBookingForDependent =
            AttributeKey(
                "isBookingForDependent",
            )
        val isBookingForGuest =
            AttributeKey(
                "isBookingForGuest",
            )
        val isNotesSubmitted =
            AttributeKey(
                "isNotesSubmitted",
            )
        /**
         * The id keys (cartId, clientId, locationId and later gymId, studioId, userId, recordId,
         * orderId, contractId) are all distinct literals. A value recorded under one is not found
         * under another.
         */
        val cartId =
            AttributeKey(
                "cartId",
            )
        val clientId =
            AttributeKey(
                "clientId",
            )
        val locationId =
            AttributeKey(
                "locationId",
            )
        val country =
            AttributeKey(
                "country",
            )
        val currency =
            AttributeKey(
                "currency",
            )
        val numberOfItems =
            AttributeKey(
                "numberOfItems",
            )
        val numberOfPaymentMethods =
            AttributeKey(
                "numberOfPaymentMethods",
            )
        /**
         * paymentMethods, paymentMethod, selectedPaymentMethod and paymentMethodName are four
         * separate keys differing by plural, prefix or suffix.
         */
        val paymentMethods =
            AttributeKey(
                "paymentMethods",
            )
        val cartTotal =
            AttributeKey(
                "cartTotal",
            )
        val numberOfDaysFromToday =
            AttributeKey(
                "numberOfDaysFromToday",
            )
        val dayOfWeek =
            AttributeKey(
                "dayOfWeek",
            )
        val isAllStaff =
            AttributeKey(
                "isAllStaff",
            )
        val numberOfSelectedStaff =
            AttributeKey(
                "numberOfSelectedStaff",
            )
        val numberOfAvailableStaff =
            AttributeKey(
                "numberOfAvailableStaff",
            )
        val numberOfFamilyMembers =
            AttributeKey(
                "numberOfFamilyMembers",
            )
        /**
         * addOnsCount at the top of this object is a separate key from the three numberOf...AddOns
         * keys here.
         */
        val numberOfAvailableAddOns =
            AttributeKey(
                "numberOfAvailableAddOns",
            )
        val numberOfBookedAddOns =
            AttributeKey(
                "numberOfBookedAddOns",
            )
        val numberOfSelectedAddOns =
            AttributeKey(
                "numberOfSelectedAddOns",
            )
        val serviceCategoryName =
            AttributeKey(
                "serviceCategoryName",
            )
        val numberOfPricingOptionsFetched =
            AttributeKey(
                "numberOfPricingOptionsFetched",
            )
        val isPass =
            AttributeKey(
                "isPass",
            )
        val itemType =
            AttributeKey(
                "itemType",
            )
        val isPricingOption =
            AttributeKey(
                "isPricingOption",
            )
        val isSingleSession =
            AttributeKey(
                "isSingleSession",
            )
        val isDependent =
            AttributeKey(
                "isDependent",
            )
        val isContract =
            AttributeKey(
                "isContract",
            )
        val isContractPurchase =
            AttributeKey(
                "isContractPurchase",
            )
        val indexOfCard =
            AttributeKey(
                "indexOfCard",
            )
        val isAchieved =
            AttributeKey(
                "isAchieved",
            )
        val nameOfCard =
            AttributeKey(
                "nameOfCard",
            )
        val isNewAchievement =
            AttributeKey(
                "isNewAchievement",
            )
        val link =
            AttributeKey(
                "link",
            )
        val paymentMethod =
            AttributeKey(
                "paymentMethod",
            )
        val selectedPaymentMethod =
            AttributeKey(
                "selectedPaymentMethod",
            )
        val paymentIntentId =
            AttributeKey(
                "paymentIntentId",
            )
        val isFromPollingPaymentFlow =
            AttributeKey(
                "isFromPollingPaymentFlow",
            )
        val step =
            AttributeKey(
                "step",
            )
        val result =
            AttributeKey(
                "result",
            )
        val intentStatus =
            AttributeKey(
                "intentStatus",
            )
        val errorMessage =
            AttributeKey(
                "errorMessage",
            )
        /**
         * Kebab-case, unlike the surrounding camelCase keys; distanceOutsideRadius below follows
         * the same style.
         */
        val wapSetRadius =
            AttributeKey(
                "wap-set-radius",
            )
        val distanceOutsideRadius =
            AttributeKey(
                "distance-outside-radius",
            )
        val retryCount =
            AttributeKey(
                "retryCount",
            )
        val numberOfSubscribedLocations =
            AttributeKey(
                "numberOfSubscribedLocations",
            )
        val gymId =
            AttributeKey(
                "gymId",
            )
        val notificationsMap =
            AttributeKey(
                "notificationsMap",
            )
        val notificationCategory =
            AttributeKey(
                "notificationCategory",
            )
        /**
         * A generic "action" key, separate from the ActionName constants, which are values rather
         * than keys.
         */
        val action =
            AttributeKey(
                "action",
            )
        val userId =
            AttributeKey(
                "userId",
            )
        val recordId =
            AttributeKey(
                "recordId",
            )
        val orderId =
            AttributeKey(
                "orderId",
            )
        val contractId =
            AttributeKey(
                "contractId",
            )
        val studioId =
            AttributeKey(
                "studioId",
            )
        val preSignedUrl =
            AttributeKey(
                "preSignedUrl",
            )
        val referrer =
            AttributeKey(
                "referrer",
            )
        /**
         * The three utm keys keep their underscores in the literal while the property names are
         * camelCase.
         */
        val utmCampaign =
            AttributeKey(
                "utm_campaign",
            )
        val utmSource =
            AttributeKey(
                "utm_source",
            )
        val utmMedium =
            AttributeKey(
                "utm_medium",
            )
        val bookedFromReferral =
            AttributeKey(
                "bookedFromReferral",
            )
        val campaign =
            AttributeKey(
                "campaign",
            )
        /**
         * serviceFeeMap and notificationsMap above end in "Map" in both property and literal.
         */
        val serviceFeeMap =
            AttributeKey(
                "serviceFeeMap",
            )
        val serviceFeeTotalAmount =
            AttributeKey(
                "serviceFeeTotalAmount",
            )
        val errorType =
            AttributeKey(
                "errorType",
            )
        val hasPassOnFile =
            AttributeKey(
                "hasPassOnFile",
            )
        val launchMethod =
            AttributeKey(
                "launchMethod",
            )
        val completionMethod =
            AttributeKey(
                "completionMethod",
            )
        val isCalendarAuthorized =
            AttributeKey(
                "isCalendarAuthorized",
            )
        val serviceType =
            AttributeKey(
                "serviceType",
            )
        val checkoutType =
            AttributeKey(
                "checkoutType",
            )
        val isDefaultPayment =
            AttributeKey(
                "isDefaultPayment",
            )
        val paymentMethodName =
            AttributeKey(
                "paymentMethodName",
            )
        val hasGiftCard =
            AttributeKey(
                "hasGiftCard",
            )
        val hasPromoCode =
            AttributeKey(
                "hasPromoCode",
            )
        val hasAccountCredit =
            AttributeKey(
                "hasAccountCredit",
            )
        val remainingBalance =
            AttributeKey(
                "remainingBalance",
            )
        val giftCardValue =
            AttributeKey(
                "giftCardValue",
            )
        val creditAmount =
            AttributeKey(
                "creditAmount",
            )
        val promoCode =
            AttributeKey(
                "promoCode",
            )
        /**
         * failureReason, failureCategory and cancellationReason are distinct keys; errorType and
         * errorMessage earlier are separate again.
         */
        val failureReason =
            AttributeKey(
                "failureReason",
            )
        val failureCategory =
            AttributeKey(
                "failureCategory",
            )
        val cancellationReason =
            AttributeKey(
                "cancellationReason",
            )
        val isApm =
            AttributeKey(
                "isApm",
            )
        val success =
            AttributeKey(
                "success",
            )
        val checkoutFlowType =
            AttributeKey(
                "checkoutFlowType",
            )
        val httpStatusCode =
            AttributeKey(
                "httpStatusCode",
            )
        val pageLoadTimeMs =
            AttributeKey(
                "pageLoadTimeMs",
            )
        /**
         * email and sms are bare lowercase keys with no prefix.
         */
        val email =
            AttributeKey(
                "email",
            )
        val sms =
            AttributeKey(
                "sms",
            )
        /**
         * Last attribute key; new keys are added as further AttributeKey entries in ParamKey.
         */
        val cardScheme =
            AttributeKey(
                "cardScheme",
            )
    }
}
