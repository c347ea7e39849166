/*
 * Builds analytics breadcrumb events for booking, cart checkout, gym search, milestones,
 * authorization and screen views, and hands each one to AnalyticsTracker.instance as an
 * ExperimentLogEvent or as an event from createStatusBreadcrumb. Most public track functions put
 * only their non-null optional arguments into a map keyed by AttributeKey and then call
 * sendBreadcrumb. sendBreadcrumb adds type, feature, region and screen, merges the extra map,
 * appends the current flag values and derives the event name from the breadcrumb type. Some entry
 * points first normalize names, regions, features, actions and statuses with the breadcrumbs value
 * helpers, while others forward strings unchanged. Callers of the unchanged ones must pass values
 * that are already normalized. The cart builders turn a Cart or DalronoCart into string, boolean
 * and JSON attributes, using empty strings where data is absent.
 */
@file:JvmName("AnalyticsEventsKt")

package app.analytics

import app.analytics.Analytics.ActionName
import app.analytics.Analytics.ElementId
import app.analytics.Analytics.EventName
import app.analytics.Analytics.NavSource
import app.analytics.Analytics.ParamKey
import app.analytics.Analytics.ScreenView
import app.analytics.Analytics.Screens
import android.net.Uri
import breadcrumbs.ActionValue
import breadcrumbs.AttributeKey
import breadcrumbs.ExperimentLogEvent
import breadcrumbs.FeatureValue
import breadcrumbs.NameValue
import breadcrumbs.RegionValue
import breadcrumbs.StatusValue
import breadcrumbs.StringEncoder
import breadcrumbs.createStatusBreadcrumb
import app.cart2.findClassInstanceGuest
import app.cart2.findSelectedPaymentMethod
import app.cart2.hasAccountSelected
import com.weldaza.fma.core.data.filterNonNullValues
import com.weldaza.fma.core.di.FeatureFlags
import com.weldaza.fma.core.feature.navigation.data.ReferrerData
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.core.flags.FlagType
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel
import com.weldaza.fma.util.DeepLink
import com.google.gson.Gson
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.SelectedPaymentMethods
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.utils.DiscountType
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.CartStatusUtils
import com.galrelor.connect.utils.POSPaymentUtils
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import java.math.BigDecimal
import java.util.Locale
import app.metrics.MetricName
import app.metrics.MetricValue
import analytics.AnalyticsTracker
import logging.AnalyticsEvent
import app.cart.validation.hasAlternatePayment
import app.cart.validation.isCreditOrExchangeCard

/**
 * Sends the name and map exactly as given. Nothing is normalized and no flag values or base fields
 * are added, unlike the sendBreadcrumb path.
 */
fun logBreadcrumb(name: String, additionalValues: Map<String, Any>) {
    AnalyticsTracker.instance.track(ExperimentLogEvent(name, additionalValues))
}

fun trackCalendarView(
    feature: String,
    region: String,
    isCalendarAuthorized: Boolean
) {
    // The feature string is sent twice, once as the serviceType attribute here and once as the
    // breadcrumb feature below. The event goes out as a SCREEN_VIEW of the book confirmation
    // screen.
    val mixedAttributes = mutableMapOf<AttributeKey, Any>(
        ParamKey.isCalendarAuthorized to isCalendarAuthorized,
        ParamKey.serviceType to feature
    )

    sendScreenView(Screens.bookConfirmation, feature, region, mixedAttributes)
}

/**
 * Central builder for most events in this file. Every event gets type, feature, region and screen
 * under the string form of their keys, and action, status and errorMessage are added only when
 * non-null. additionalAttributes are merged after these, and flags after everything. A caller key
 * or a flag name equal to a base key therefore replaces the base value.
 */
private fun sendBreadcrumb(
    name: String,
    type: BreadcrumbType,
    feature: String,
    region: String,
    screen: String,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    additionalAttributes: Map<AttributeKey, Any>? = null
) {
    val attributeMap = mutableMapOf<String, Any>(
        AttributeKey.Type.Value.key() to type.value,
        AttributeKey.Feature.Value.key() to feature,
        Analytics.appRegion.key() to region,
        AttributeKey.Screen.Value.key() to screen
    )
    action?.let { attributeMap[AttributeKey.Action.Value.key()] = it }
    status?.let { attributeMap[AttributeKey.Status.Value.key()] = it }
    errorMessage?.let { attributeMap[AttributeKey.ErrorMessage.Value.key()] = it }
    // AttributeKey keys are turned into strings through key(), so they share one map with the base
    // entries and can collide with them.
    additionalAttributes?.let { attributionMap ->
        val stringValueMap = attributionMap.mapKeys { it.key.key() }
        attributeMap.putAll(stringValueMap)
    }

    // Flags are read again for every event, so each breadcrumb records the flag state at the
    // moment it is sent.
    attributeMap.putAll(getFeatureFlags())

    // A FEATURE named Checkout with status success becomes Checkout: success. A SCREEN_VIEW
    // becomes Checkout: view, an INTERACTION with action tap becomes Checkout: tap, and METRIC
    // keeps the bare name. Any other type, including the ERROR type used by trackFeatureError,
    // gets the fixed text Type not specified, and the name argument is not used in the event name.
    val eventName = when (type) {
        BreadcrumbType.FEATURE -> "$name: $status"
        BreadcrumbType.SCREEN_VIEW -> "$name: view"
        BreadcrumbType.INTERACTION -> "$name: $action"
        BreadcrumbType.METRIC -> name
        else -> "Type not specified"
    }

    AnalyticsTracker.instance.track(ExperimentLogEvent(eventName, attributeMap))
}

/**
 * Bug events do not go through sendBreadcrumb, so they carry only the given string attributes and
 * no type, region or flag values. The number is prefixed with Bug and the whole name is then
 * normalized.
 */
fun logBug(bugNumber: String, attributes: Map<String, String>) {
    AnalyticsTracker.instance.track(
        createBreadcrumbEvent(
            NameValue.normalize("Bug $bugNumber"),
            attributes
        )
    )
}

/**
 * Only the details that are present become attributes, so an absent value leaves no key at all
 * rather than an empty one. The other values go through sendBreadcrumb unchanged.
 */
fun trackBookingEvent(
    name: String,
    type: BreadcrumbType,
    feature: String,
    region: String,
    screen: ScreenView,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    bookabilityStatusId: Int?,
    dayOfWeek: String?,
    isBookingForDependent: Boolean?,
    isLivestream: Boolean?,
    isSyreNix: Boolean?,
    isSingleDayEnrollment: Boolean?,
    numberOfDaysFromToday: Int?,
    numberOfGymsSelected: Int? = null,
    bookedFromReferral: Boolean? = null,
    campaign: String? = null,
    isBookingForGuest: Boolean? = null,
    wapSetRadius: Int? = null,
    distanceOutsideRadius: Float? = null
) {
    val eventAttributes = mutableMapOf<AttributeKey, Any>().apply {
        // The numeric id is sent as its text label from toBookabilityName. For example, 6 becomes
        // waitlistable and an unknown 42 becomes not specified.
        bookabilityStatusId?.let {
            put(
                AttributeKey.Bookability.Value,
                toBookabilityName(it)
            )
        }
        dayOfWeek?.let { put(ParamKey.dayOfWeek, it) }
        isBookingForDependent?.let { put(ParamKey.isBookingForDependent, it) }
        isLivestream?.let { put(AttributeKey.Livestream.Value, it) }
        isSyreNix?.let { put(AttributeKey.SyreNix.Value, it) }
        isSingleDayEnrollment?.let { put(AttributeKey.SingleDayEnrollment.Value, it) }
        numberOfDaysFromToday?.let { put(ParamKey.numberOfDaysFromToday, it) }
        numberOfGymsSelected?.let { put(ParamKey.numberOfGymsSelected, it) }
        bookedFromReferral?.let { put(ParamKey.bookedFromReferral, it) }
        campaign?.let { put(ParamKey.campaign, it) }
        isBookingForGuest?.let { put(ParamKey.isBookingForGuest, it) }
        wapSetRadius?.let { put(ParamKey.wapSetRadius, it) }
        distanceOutsideRadius?.let { put(ParamKey.distanceOutsideRadius, it) }
    }
    sendBreadcrumb(
        name,
        type,
        feature,
        region,
        screen.screen,
        action,
        status,
        errorMessage,
        eventAttributes
    )
}

/**
 * Sends a FEATURE breadcrumb fixed to the cart checkout feature, the cart screen and the checkout
 * action. A null cart or client still produces an event, with empty strings in the cart fields.
 */
fun trackCartEvent(
    name: String,
    region: String,
    status: String,
    clientId: Int?,
    cart: Cart?,
    studioLocale: Locale?,
    errorMessage: String? = null,
    additionalAttributes: Map<AttributeKey, Any>? = null
) {
    // The summary map is created fresh for this call, so merging extras into it leaves the
    // caller's additionalAttributes map untouched. Keys that both maps share take the caller's
    // value.
    val eventAttributes: MutableMap<AttributeKey, Any> = buildCartSummaryAttributes(cart, clientId, studioLocale)
    additionalAttributes?.let { eventAttributes.putAll(it) }

    sendBreadcrumb(
        name = name,
        type = BreadcrumbType.FEATURE,
        feature = ElementId.cartCheckout,
        region = region,
        screen = Screens.cart.screen,
        action = ActionName.cartCheckout,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = eventAttributes,
    )
}

/**
 * Normalizes name and region and validates status before delegating. No additional attributes are
 * passed, so only the cart summary fields are sent.
 */
fun trackCartResult(
    name: String,
    region: String,
    status: String,
    clientId: Int?,
    cart: Cart?,
    studioLocale: Locale?,
    errorMessage: String?
) {
    trackCartEvent(
        NameValue.normalize(name),
        RegionValue.normalize(region),
        StatusValue.validate(status),
        clientId,
        cart,
        studioLocale,
        errorMessage
    )
}

/**
 * Reports a DalronoCart with fewer fields than buildDalronoCartAttributes: there are no studio,
 * currency, fee or checkout flow fields. Each field falls back to an empty string or false when
 * the cart or the value is null.
 */
fun trackDalronoCart(
    name: String,
    region: String,
    status: String,
    clientId: Int?,
    cart: DalronoCart?,
    studioLocale: Locale?,
    errorMessage: String?,
    additionalAttributes: Map<AttributeKey, Any>?
) {
    // Each selected payment id is matched against the client payment methods in the reference
    // details, and selections with no match are dropped. The method values of the matches are
    // joined with commas, so matches with methods A and B give A,B. A null cart gives an empty
    // string.
    val extractPaymentMethodTypes = cart?.selectedPaymentMethods
        ?.mapNotNull { selected ->
            cart.referenceDetails?.clientPaymentMethods?.firstOrNull { selected.id == it.id }
        }
        ?.map { paymentMethod -> paymentMethod.method }?.joinToString(",").orEmpty()

    // isContractPurchase is true when any item has the CONTRACT item type. isBookingForGuest is
    // true when findClassInstanceGuest returns a guest.
    val eventAttributes =
        mutableMapOf<AttributeKey, Any>(
            ParamKey.cartId to (cart?.id ?: ""),
            ParamKey.clientId to (clientId?.toString() ?: ""),
            ParamKey.locationId to (cart?.locationId ?: ""),
            ParamKey.country to (studioLocale?.country ?: ""),
            ParamKey.numberOfItems to (cart?.items?.size?.toString() ?: ""),
            ParamKey.numberOfPaymentMethods to (cart?.selectedPaymentMethods?.size?.toString()
                ?: ""),
            ParamKey.paymentMethods to extractPaymentMethodTypes,
            ParamKey.cartTotal to (cart?.totals?.total?.toString() ?: ""),
            ParamKey.isContractPurchase to (cart?.items?.any { it.itemType == CartItem.CONTRACT.value }
                ?: false),
            ParamKey.isBookingForGuest to (cart?.findClassInstanceGuest() != null),
        )

    // Caller attributes are applied last, so a caller can replace any computed cart field, for
    // example paymentMethods.
    additionalAttributes?.let { eventAttributes.putAll(it) }

    sendBreadcrumb(
        name = name,
        type = BreadcrumbType.FEATURE,
        feature = ElementId.cartCheckout,
        region = region,
        screen = Screens.cart.screen,
        action = ActionName.cartCheckout,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = eventAttributes,
    )
}

/**
 * Returns an empty string when the method is null, so the list joined in
 * buildDalronoCartAttributes contains no null text.
 */
private fun ClientPaymentMethod.getPaymentMethodLabel(): String {
    return this.method.orEmpty()
}

/**
 * Sends an ERROR-type breadcrumb with no action or status. The event name follows the fallback
 * rule in sendBreadcrumb's name switch.
 */
fun trackFeatureError(
    feature: String,
    region: String,
    screen: String,
    additionalAttributes: Map<AttributeKey, Any>?
) {
    sendBreadcrumb(
        name = EventName.error,
        type = BreadcrumbType.ERROR,
        feature = feature,
        region = region,
        screen = screen,
        additionalAttributes = additionalAttributes
    )
}

/**
 * Same shape as logBug. The name gets an Exception: prefix and is normalized, and only the string
 * attributes are sent.
 */
fun logException(exception: String, attributes: Map<String, String>) {
    AnalyticsTracker.instance.track(
        createBreadcrumbEvent(
            NameValue.normalize("Exception: $exception"),
            attributes
        )
    )
}

/**
 * Same shape as logException, with a Failure: prefix on the normalized name.
 */
fun logFailure(failure: String, attributes: Map<String, String>) {
    AnalyticsTracker.instance.track(
        createBreadcrumbEvent(
            NameValue.normalize("Failure: $failure"),
            attributes
        )
    )
}

/**
 * Builds the event through createStatusBreadcrumb instead of sendBreadcrumb, so this file adds no
 * flag map to it. region may be null, and every value is forwarded unchanged.
 */
fun sendFeatureEvent(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any> = mapOf()
) {
    AnalyticsTracker.instance.track(
        createStatusBreadcrumb(
            name = name,
            breadcrumbType = BreadcrumbType.FEATURE,
            region = region,
            feature = feature,
            action = action,
            status = status,
            additionalAttributes = additionalAttributes
        )
    )
}

/**
 * Normalizes each string field before calling sendFeatureEvent. The region helper runs only when a
 * region is given, so a null region stays null.
 */
fun sendNormalizedFeatureEvent(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any>
) {
    sendFeatureEvent(
        name = NameValue.normalize(name),
        region = region?.let {
            RegionValue.normalize(it)
        },
        feature = FeatureValue.normalize(feature),
        action = ActionValue.normalize(action),
        status = StatusValue.validate(status),
        additionalAttributes = additionalAttributes
    )
}

/**
 * Normalizes name, feature, region and action, validates status and encodes the screen before
 * sending a FEATURE breadcrumb. The event name is therefore built from the normalized name and the
 * validated status.
 */
fun trackScreenFeature(
    name: String,
    feature: String,
    region: String,
    screen: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any>?
) {
    sendBreadcrumb(
        name = NameValue.normalize(name),
        type = BreadcrumbType.FEATURE,
        feature = FeatureValue.normalize(feature),
        region = RegionValue.normalize(region),
        screen = StringEncoder.encode(screen),
        action = ActionValue.normalize(action),
        status = StatusValue.validate(status),
        additionalAttributes = additionalAttributes
    )
}

/**
 * Forwards every value unchanged. Callers such as trackStaffSelection and trackDayStatus normalize
 * region and status themselves before calling it.
 */
fun trackFeatureAction(
    name: String,
    feature: String,
    region: String,
    screen: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any>? = null
) {
    sendBreadcrumb(
        name = name,
        type = BreadcrumbType.FEATURE,
        feature = feature,
        region = region,
        screen = screen,
        action = action,
        status = status,
        additionalAttributes = additionalAttributes
    )
}

/**
 * Sends an INTERACTION breadcrumb named name: action, with no status or error message. Several
 * callers pass arguments by position, so their third argument lands in the region slot.
 */
fun trackInteraction(
    name: String,
    feature: String,
    region: String,
    screen: String,
    action: String,
    additionalAttributes: Map<AttributeKey, Any>? = null
) {
    sendBreadcrumb(
        name = name,
        type = BreadcrumbType.INTERACTION,
        feature = feature,
        region = region,
        screen = screen,
        action = action,
        additionalAttributes = additionalAttributes
    )
}

/**
 * Search breadcrumb fixed to the selectLocation feature. Only the search details that are non-null
 * become attributes, so an empty map is sent when none are given.
 */
fun trackGymSearch(
    name: String,
    type: BreadcrumbType,
    region: String,
    screen: ScreenView,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    isFavorite: Boolean? = null,
    totalNumberOfGyms: Int? = null,
    numberOfGymsDisplayed: Int? = null,
    isLocationUsageAuthorized: Boolean? = null
) {
    val eventAttributes = mutableMapOf<AttributeKey, Any>().apply {
        isFavorite?.let { put(ParamKey.isFavorite, it) }
        totalNumberOfGyms?.let { put(ParamKey.totalNumberOfGyms, it) }
        numberOfGymsDisplayed?.let { put(ParamKey.numberOfGymsDisplayed, it) }
        isLocationUsageAuthorized?.let { put(ParamKey.isLocationUsageAuthorized, it) }
    }

    sendBreadcrumb(
        name = name,
        type = type,
        feature = ElementId.selectLocation,
        region = region,
        screen = screen.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = eventAttributes
    )
}

/**
 * METRIC breadcrumbs keep the bare name as the event name. They carry no action, status or extra
 * attributes.
 */
fun trackMetric(name: String, feature: String, region: String, screen: String) =
    sendBreadcrumb(
        name = name,
        type = BreadcrumbType.METRIC,
        feature = feature,
        region = region,
        screen = screen
    )

/**
 * Sends directly to the tracker rather than through sendBreadcrumb, so no region, screen or flag
 * values are attached.
 */
fun trackTimedMetric(metricsName: MetricName, metricsValue: MetricValue) {
    // time is timeInLong divided by 1000 as a double; for example, 1500 becomes 1.5.
    val metricAttributes = mutableMapOf<String, Any>(
        AttributeKey.Type.Value.key() to "timedMetric",
        "timedEventName" to (metricsName.getMetricName()),
        "time" to metricsValue.timeInLong.toDouble() / 1000
    )
    // Extra data is merged only when it is non-empty and after filterNonNullValues has run. It is
    // put after the three base keys, so an extra entry named time or timedEventName replaces the
    // base one.
    metricsValue.passedThroughAdditionalData?.takeIf { it.isNotEmpty() }?.let {
        metricAttributes.putAll(it.filterNonNullValues())
    }

    AnalyticsTracker.instance.track(
        ExperimentLogEvent(
            "timedMetric",
            metricAttributes
        )
    )
}

/**
 * Builds one entry from FeatureFlags plus one entry per DevelopmentFlags and ProductFlags value,
 * creating a new FeatureFlags instance on every call. ProductFlags are written after
 * DevelopmentFlags, so when two flags share an analytics name the product flag's value is kept.
 */
private fun getFeatureFlags(): HashMap<String, Any> {
    val map = hashMapOf<String, Any>()
    val featureFlags = FeatureFlags()
    map["isMixpanelEnabled"] = featureFlags.featureFlags()

    DevelopmentFlags.values().forEach { flagEntry -> putFlag(map, flagEntry) }
    ProductFlags.values().forEach { flagEntry -> putFlag(map, flagEntry) }

    return map
}

/**
 * Flags with no value report isEnabled as a boolean. Integer flags report their value, or an empty
 * string when it is null. Any other flag type is left out of the map.
 */
private fun putFlag(map: HashMap<String, Any>, flag: FlagManager.FlagDefinition) {
    when (flag.getFlagType()) {
        is FlagType.NoValueType -> map.put(flag.getAnalyticsName(), flag.isEnabled())
        is FlagType.IntFlag -> map.put(flag.getAnalyticsName(), flag.getIntValue() ?: "")
        else -> Unit
    }
}

/**
 * Sends a SCREEN_VIEW of the milestone details screen with whichever card details are non-null.
 * The card index is sent as text, so 2 becomes "2".
 */
fun trackAchievementCard(
    region: String,
    indexOfCard: Int?,
    isAchieved: Boolean?,
    isNewAchievement: Boolean?,
    nameOfCard: String?,
) {
    val localScreens = Screens.milestoneDetails
    val eventTitle = ElementId.milestones

    val mixedAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()

    indexOfCard?.let { mixedAttributes[ParamKey.indexOfCard] = indexOfCard.toString() }
    isAchieved?.let { mixedAttributes[ParamKey.isAchieved] = isAchieved }
    isNewAchievement?.let { mixedAttributes[ParamKey.isNewAchievement] = isNewAchievement }
    nameOfCard?.let { mixedAttributes[ParamKey.nameOfCard] = nameOfCard }

    sendScreenView(localScreens, eventTitle, region = region, mixedAttributes)
}

/**
 * Maps a numeric bookability status to a label. Each code from 0 to 20 has a label, for example 3
 * gives booked-at-this-time. Any other value, including negatives, gives not specified.
 */
fun toBookabilityName(status: Int): String = when (status) {
    0 -> "error"
    1 -> "bookable"
    2 -> "booked"
    3 -> "booked-at-this-time"
    4 -> "outside-booking-window"
    5 -> "online-capacity-full"
    6 -> "waitlistable"
    7 -> "overlapping-waitlist-restriction"
    8 -> "payment-required"
    9 -> "unavailable"
    10 -> "prerequisites-not-met"
    11 -> "no-online-booking"
    12 -> "cannot-cancel"
    13 -> "waitlisted"
    14 -> "late-cancelable"
    15 -> "late-cancelled"
    16 -> "signed-in"
    17 -> "pay-waitlist"
    18 -> "possible-cross-region-payment"
    19 -> "class-full"
    20 -> "possible-cross-region-waitlist"
    else -> "not specified"
}

/**
 * Same pattern as trackAchievementCard, but for the milestones screen and with only the index and
 * name attributes.
 */
fun trackCardDisplay(region: String, indexOfCard: Int?, nameOfCard: String?) {
    val localScreens = Screens.milestones
    val eventTitle = ElementId.milestones

    val mixedAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()

    indexOfCard?.let { mixedAttributes[ParamKey.indexOfCard] = indexOfCard.toString() }
    nameOfCard?.let { mixedAttributes[ParamKey.nameOfCard] = nameOfCard }

    sendScreenView(localScreens, eventTitle, region = region, mixedAttributes)
}

/**
 * Reports the share tap on the milestone details screen as an INTERACTION. The arguments are
 * passed by position, so NavSource.milestoneDetails fills trackInteraction's region slot and
 * ElementId.shareMilestone fills its feature slot.
 */
fun trackCardAchievement(
    indexOfCard: Int?,
    isNewAchievement: Boolean?,
    nameOfCard: String?
) {
    val localElementTitle = ElementId.shareMilestone
    val localActionType = ActionName.tap
    val localElementName = EventName.shareMilestone
    val localScreen = Screens.milestoneDetails.screen
    val localSource = NavSource.milestoneDetails

    val mixedAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()

    indexOfCard?.let { mixedAttributes[ParamKey.indexOfCard] = indexOfCard.toString() }
    isNewAchievement?.let { mixedAttributes[ParamKey.isNewAchievement] = isNewAchievement }
    nameOfCard?.let { mixedAttributes[ParamKey.nameOfCard] = nameOfCard }

    trackInteraction(
        localElementName,
        localElementTitle,
        localSource,
        localScreen,
        localActionType,
        mixedAttributes
    )
}

/**
 * Labels milestone badges by their class count. badgeText must hold a decimal integer, because
 * toInt throws NumberFormatException otherwise. Counts outside the listed set, such as 2 or 30,
 * give null.
 */
fun AchievementModel.getMilestoneLabel(): String? = when (badgeText.toInt()) {
    1 -> "1-class"
    3 -> "3-classes"
    5 -> "5-classes"
    10 -> "10-classes"
    25 -> "25-classes"
    50 -> "50-classes"
    100 -> "100-classes"
    250 -> "250-classes"
    else -> null
}

/**
 * The feature, screen and region are fixed here. The region slot always gets NavSource.schedule,
 * and the screen is always the appointment summary.
 */
fun trackServiceBooking(
    name: String, type: BreadcrumbType,
    action: String?,
    status: String?,
    errorMessage: String?,
    serviceCategoryName: String?,
    dayOfWeek: String?,
    isBookingForDependent: Boolean?,
    isNotesSubmitted: Boolean?,
    numberOfDaysFromToday: Int?,
    numberOfSelectedAddOns: Int?
) {
    val eventAttributes = mutableMapOf<AttributeKey, Any>().apply {
        serviceCategoryName?.let { put(ParamKey.serviceCategoryName, it) }
        dayOfWeek?.let { put(ParamKey.dayOfWeek, it) }
        isBookingForDependent?.let { put(ParamKey.isBookingForDependent, it) }
        isNotesSubmitted?.let { put(ParamKey.isNotesSubmitted, it) }
        numberOfDaysFromToday?.let { put(ParamKey.numberOfDaysFromToday, it) }
        numberOfSelectedAddOns?.let { put(ParamKey.numberOfSelectedAddOns, it) }
    }
    sendBreadcrumb(
        name = name,
        type = type,
        feature = ElementId.appointmentBooking,
        region = NavSource.schedule,
        screen = Screens.appointmentSummary.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = eventAttributes
    )
}

/**
 * Event name, feature and screen are fixed to the pass and pricing option screen. Only the kind
 * flags that are given become attributes, and no status is sent.
 */
fun trackPurchaseOptions(
    type: BreadcrumbType,
    region: String,
    action: String?,
    isPass: Boolean?,
    isPricingOption: Boolean?,
    isSingleSession: Boolean?,
    isContract: Boolean?
) {
    val eventAttributes = mutableMapOf<AttributeKey, Any>().apply {
        isPass?.let { put(ParamKey.isPass, it) }
        isPricingOption?.let { put(ParamKey.isPricingOption, it) }
        isSingleSession?.let { put(ParamKey.isSingleSession, it) }
        isContract?.let { put(ParamKey.isContract, it) }
    }

    sendBreadcrumb(
        name = EventName.selectPassPricingOption,
        type = type,
        feature = ElementId.appointmentBooking,
        region = region,
        screen = Screens.selectPassPricingOption.screen,
        action = action,
        additionalAttributes = eventAttributes
    )
}

/**
 * Appointment form of trackBookingEvent. The feature is fixed to appointmentBooking, and add-on
 * counts take the place of the class booking fields.
 */
fun trackBookingAttempt(
    name: String,
    type: BreadcrumbType,
    region: String,
    screen: ScreenView,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    bookabilityStatusId: Int?,
    dayOfWeek: String?,
    isBookingForDependent: Boolean?,
    isNotesSubmitted: Boolean?,
    numberOfDaysFromToday: Int?,
    numberOfAvailableAddOns: Int? = null,
    numberOfBookedAddOns: Int? = null
) {
    val eventAttributes = mutableMapOf<AttributeKey, Any>().apply {
        bookabilityStatusId?.let {
            put(
                AttributeKey.Bookability.Value,
                toBookabilityName(it)
            )
        }
        dayOfWeek?.let { put(ParamKey.dayOfWeek, it) }
        isBookingForDependent?.let { put(ParamKey.isBookingForDependent, it) }
        isNotesSubmitted?.let { put(ParamKey.isNotesSubmitted, it) }
        numberOfDaysFromToday?.let { put(ParamKey.numberOfDaysFromToday, it) }
        numberOfAvailableAddOns?.let { put(ParamKey.numberOfAvailableAddOns, it) }
        numberOfBookedAddOns?.let { put(ParamKey.numberOfBookedAddOns, it) }
    }
    sendBreadcrumb(
        name,
        type,
        ElementId.appointmentBooking,
        region,
        screen.screen,
        action,
        status,
        errorMessage,
        eventAttributes
    )
}

/**
 * The attribute map is built inline. A count left null is absent from the event rather than sent
 * as zero.
 */
fun trackAddOns(
    type: BreadcrumbType,
    region: String,
    action: String? = null,
    numberOfAvailableAddOns: Int? = null,
    numberOfSelectedAddOns: Int? = null,
    numberOfPricingOptionsFetched: Int? = null
) {
    sendBreadcrumb(
        name = EventName.appointmentAddOns,
        type = type,
        feature = ElementId.appointmentBooking,
        region = region,
        screen = Screens.appointmentAddOns.screen,
        action = action,
        additionalAttributes = mutableMapOf<AttributeKey, Any>().apply {
            numberOfAvailableAddOns?.let { put(ParamKey.numberOfAvailableAddOns, it) }
            numberOfSelectedAddOns?.let { put(ParamKey.numberOfSelectedAddOns, it) }
            numberOfPricingOptionsFetched?.let { put(ParamKey.numberOfPricingOptionsFetched, it) }
        }
    )
}

/**
 * Multi-location form of trackGymSearch under the selectMultiLocation feature. The selected,
 * maximum and favorite counts are added only when present.
 */
fun trackGymSelection(
    name: String,
    type: BreadcrumbType,
    region: String,
    screen: ScreenView,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    numberOfGymsDisplayed: Int? = null,
    totalNumberOfGyms: Int? = null,
    numberOfGymsSelected: Int? = null,
    maxSelectableGyms: Int? = null,
    numberOfFavorites: Int? = null,
    isLocationUsageAuthorized: Boolean? = null
) {

    val eventAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()

    numberOfGymsDisplayed?.let { eventAttributes[ParamKey.numberOfGymsDisplayed] = it }
    totalNumberOfGyms?.let { eventAttributes[ParamKey.totalNumberOfGyms] = it }
    numberOfGymsSelected?.let { eventAttributes[ParamKey.numberOfGymsSelected] = it }
    maxSelectableGyms?.let { eventAttributes[ParamKey.maxSelectableGyms] = maxSelectableGyms }
    numberOfFavorites?.let { eventAttributes[ParamKey.numberOfFavorites] = numberOfFavorites }
    isLocationUsageAuthorized?.let { eventAttributes[ParamKey.isLocationUsageAuthorized] = it }

    sendBreadcrumb(
        name = name,
        type = type,
        feature = ElementId.selectMultiLocation,
        region = region,
        screen = screen.screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = eventAttributes
    )
}

/**
 * SCREEN_VIEW form of trackScreenFeature. The strings are normalized, the screen is encoded, and
 * the event is named name: view.
 */
fun trackScreenEvent(
    name: String,
    feature: String,
    region: String,
    screen: String,
    additionalAttributes: Map<AttributeKey, Any>?
) {
    sendBreadcrumb(
        name = NameValue.normalize(name),
        type = BreadcrumbType.SCREEN_VIEW,
        feature = FeatureValue.normalize(feature),
        region = RegionValue.normalize(region),
        screen = StringEncoder.encode(screen),
        additionalAttributes = additionalAttributes
    )
}

fun trackStaffSelection(
    region: String,
    status: String,
    numberOfSelectedStaff: Int,
    numberOfAvailableStaff: Int
) {
    val eventAttributes: MutableMap<AttributeKey, Any> = HashMap()
    // isAllStaff is true when no staff is selected or when every available staff member is
    // selected. For example, 0 of 5 and 5 of 5 give true, while 3 of 5 gives false.
    eventAttributes[ParamKey.isAllStaff] =
        numberOfSelectedStaff == 0 || numberOfAvailableStaff == numberOfSelectedStaff
    eventAttributes[ParamKey.numberOfSelectedStaff] = numberOfSelectedStaff
    eventAttributes[ParamKey.numberOfAvailableStaff] = numberOfAvailableStaff

    trackFeatureAction(
        name = EventName.filterStaff,
        feature = ElementId.familyAccounts,
        region = RegionValue.normalize(region),
        screen = Screens.menu.screen,
        action = ActionName.tap,
        status = StatusValue.validate(status),
        additionalAttributes = eventAttributes
    )
}

/**
 * Authorization breadcrumb under the authorization feature. When there is no error message the map
 * is passed as null, so sendBreadcrumb adds no extra attributes.
 */
fun trackErrorDetails(
    status: String,
    region: String,
    screen: String,
    action: String,
    errorMessage: String? = null
) {

    val eventAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()
    errorMessage?.let { eventAttributes[AttributeKey.ErrorMessage.Value] = it }

    trackFeatureAction(
        name = EventName.authorization,
        feature = ElementId.authorization,
        region = region,
        screen = screen,
        action = action,
        status = status,
        additionalAttributes = eventAttributes.takeIf { it.isNotEmpty() },
    )
}

/**
 * Records a tap interaction named from EventName.addToCalendar on the given screen.
 */
fun trackScreenLoad(region: String, screen: ScreenView) {
    trackInteraction(
        EventName.addToCalendar,
        ElementId.addToCalendar,
        region,
        screen.screen,
        ActionName.tap
    )
}

/**
 * Records a save of consumer preferences as a FEATURE event with the save action. email and sms
 * become attributes only when non-null.
 */
fun trackNotificationSettings(
    status: String,
    region: String,
    screen: String,
    email: Boolean?,
    sms: Boolean?
) {
    val eventAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()
    email?.let { eventAttributes[ParamKey.email] = it }
    sms?.let { eventAttributes[ParamKey.sms] = it }

    trackFeatureAction(
        name = EventName.saveConsumerPreferences,
        feature = ElementId.video,
        region = region,
        screen = screen,
        action = ActionName.save,
        status = status,
        additionalAttributes = eventAttributes
    )
}

/**
 * Sends a SCREEN_VIEW of the card 3DS web view screen, with the link as an attribute and
 * NavSource.video in the region slot.
 */
fun trackLinkOpened(link: String) {
    sendScreenView(
        Screens.card3dsWebview,
        ElementId.webLink,
        NavSource.video,
        additionalAttributes = mutableMapOf(ParamKey.link to link)
    )
}

/**
 * Reports an app install as an INTERACTION. The source placed in the region slot is referral when
 * a UTM campaign exists and manual otherwise. Each non-null referrer field becomes an attribute.
 */
fun trackReferrer(
    referrerData: ReferrerData
) {
    val localSource =
        if (referrerData.utmCampaign == null) NavSource.manual else NavSource.referral

    val localScreen = Screens.appLaunch.screen
    val localElementTitle = ElementId.appInstall
    val localElementName = EventName.appInstall
    val localActionType = ActionName.tap

    val mixedAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()
    referrerData.referrer?.let { mixedAttributes[ParamKey.referrer] = it }
    referrerData.utmSource?.let { mixedAttributes[ParamKey.utmSource] = it }
    referrerData.utmCampaign?.let { mixedAttributes[ParamKey.utmCampaign] = it }
    referrerData.utmMedium?.let { mixedAttributes[ParamKey.utmMedium] = it }

    trackInteraction(
        localElementName,
        localElementTitle,
        localSource,
        localScreen,
        localActionType,
        mixedAttributes
    )
}

/**
 * Same as trackErrorDetails but under the refreshTokenDelegation feature. errorMessage has no
 * default here, yet it may still be null.
 */
fun trackFailureDetails(
    status: String,
    region: String,
    screen: String,
    action: String,
    errorMessage: String?
) {

    val eventAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()
    errorMessage?.let { eventAttributes[AttributeKey.ErrorMessage.Value] = it }

    trackFeatureAction(
        name = EventName.authorization,
        feature = ElementId.refreshTokenDelegation,
        region = region,
        screen = screen,
        action = action,
        status = status,
        additionalAttributes = eventAttributes.takeIf { it.isNotEmpty() }
    )
}

/**
 * Interaction for an app launch. The subscribed location count is always sent, while the link, its
 * referrer fields and the category are sent only when present.
 */
fun trackNotificationReceived(
    region: String,
    numberOfSubscribedLocations: Int,
    link: String?,
    notificationCategory: String?
) {
    val localScreen = Screens.appLaunch.screen
    val localElementTitle = ElementId.appLaunch
    val localElementName = EventName.appLaunch
    val localActionType = ActionName.tap

    val mixedAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()

    // When a link exists it is parsed into a DeepLink, and any referrer data it carries adds the
    // same four attributes that trackReferrer sends.
    link?.let { deeplinkLink ->
        mixedAttributes[ParamKey.link] = deeplinkLink

        with(
            DeepLink(Uri.parse(deeplinkLink))
        ) {
            referrer?.let { referrerData ->
                referrerData.referrer?.let { mixedAttributes[ParamKey.referrer] = it }
                referrerData.utmSource?.let { mixedAttributes[ParamKey.utmSource] = it }
                referrerData.utmCampaign?.let { mixedAttributes[ParamKey.utmCampaign] = it }
                referrerData.utmMedium?.let { mixedAttributes[ParamKey.utmMedium] = it }
            }
        }
    }

    notificationCategory?.let { mixedAttributes[ParamKey.notificationCategory] = it }
    mixedAttributes[ParamKey.numberOfSubscribedLocations] = numberOfSubscribedLocations

    trackInteraction(
        localElementName,
        localElementTitle,
        region,
        localScreen,
        localActionType,
        mixedAttributes
    )
}

/**
 * Region and status are normalized and the screen is encoded here, because trackFeatureAction
 * forwards its values unchanged.
 */
fun trackDayStatus(
    region: String,
    screen: String,
    status: String,
    numberOfDaysFromToday: Int?,
    dayOfWeek: String?
) {
    val eventAttributes: MutableMap<AttributeKey, Any> = HashMap()
    numberOfDaysFromToday?.let { eventAttributes[ParamKey.numberOfDaysFromToday] = it }
    dayOfWeek?.let { eventAttributes[ParamKey.dayOfWeek] = it }

    trackFeatureAction(
        name = EventName.selectDate,
        feature = ElementId.selectDate,
        region = RegionValue.normalize(region),
        screen = StringEncoder.encode(screen),
        action = ActionName.tap,
        status = StatusValue.validate(status),
        additionalAttributes = eventAttributes
    )
}

/**
 * Joins payment method types with a comma and a space, so card and cash give card, cash. An empty
 * array gives an empty string.
 */
fun joinPaymentTypes(array: Array<CartPaymentItem>): String {
    var returnVal = ""
    for (item in array) {
        returnVal = returnVal + item.paymentMethod.type + ", "
    }
    // Drops the last comma; trim() then removes the trailing space.
    return (if (returnVal.isNotEmpty()) {
        // For card and cash the built text is 12 characters long, and the range from 10 to 11
        // covers only the final comma.
        returnVal.removeRange(returnVal.length - 2, returnVal.length - 1)
    } else {
        returnVal
    }).trim()
}

/**
 * Copies the attributes into a new mutable map under the same keys and wraps them in an
 * ExperimentLogEvent. No flags, type or other base fields are added.
 */
fun createBreadcrumbEvent(name: String, additionalAttributes: Map<String, Any>): AnalyticsEvent {
    val attributes = mutableMapOf<String, Any>()
    attributes.putAll(additionalAttributes.mapKeys { it.key })
    return ExperimentLogEvent(name, attributes)
}

/**
 * Records a generic tap interaction named from EventName.screenTap on the given screen.
 */
fun trackScreenTap(region: String, screen: ScreenView) {
    trackInteraction(
        EventName.screenTap,
        ElementId.screenTap,
        region,
        screen.screen,
        ActionName.tap
    )
}

/**
 * Sends a breadcrumb under the screenStatus feature with an empty attribute map. The empty map
 * adds nothing beyond the base fields and flags.
 */
fun trackScreenStatus(
    name: String,
    type: BreadcrumbType,
    region: String,
    screen: ScreenView,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null
) {
    val eventAttributes = LinkedHashMap<AttributeKey, Any>()
    sendBreadcrumb(
        name,
        type,
        ElementId.screenStatus,
        region,
        screen.screen,
        action,
        status,
        errorMessage,
        eventAttributes
    )
}

/**
 * A null total counts as zero. compareTo is used so that 0.00 and 0 both match zero, which
 * BigDecimal.equals would not do because it also compares scale. A total of 25 gives purchase with
 * a paid payment and bookingWithPass without one.
 */
fun getCheckoutType(cartTotal: BigDecimal?, hasPaidPayment: Boolean): String {
    if ((cartTotal ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO) == 0) {
        return "zeroDollar"
    }
    if (hasPaidPayment) {
        return "purchase"
    }
    return "bookingWithPass"
}

/**
 * Builds the full attribute set for a DalronoCart checkout. Absent ids and amounts become empty
 * strings, counts are sent as text, and the guest, gift card, promo code and account credit fields
 * are booleans. checkoutType is added only when given, and cardScheme only while the
 * ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS development flag is enabled.
 */
fun buildDalronoCartAttributes(
    cart: DalronoCart,
    studioId: Int?,
    clientId: Int?,
    checkoutType: String?
): MutableMap<AttributeKey, Any> {
    val extractedCountry = cart.referenceDetails?.location?.localeDetails?.countryCode
    val currencyCode = cart.referenceDetails?.location?.localeDetails?.currency?.currencyCode
    // Selected methods are resolved by id against the client payment methods, and unmatched
    // selections are dropped. The resolved list can therefore be shorter than
    // numberOfPaymentMethods, which counts every selection.
    val selectedClientPaymentMethods = cart.selectedPaymentMethods
        .mapNotNull { selected ->
            cart.referenceDetails?.clientPaymentMethods?.firstOrNull { it.id == selected.id }
        }
    val paymentMethodTypes = selectedClientPaymentMethods.joinToString(",") { paymentMethod ->
        paymentMethod.getPaymentMethodLabel()
    }
    val serviceFees = cart.totals?.details?.fees
    // Fees become a JSON object of name to amount, so fees Booking 1.5 and Tax 0.5 give
    // {"Booking":1.5,"Tax":0.5}. A null name becomes an empty key and a null amount becomes 0.0.
    // When two fees share a name, the later amount is kept. With no fee list the value is an empty
    // string.
    val serviceFeeMap = serviceFees?.let { fees ->
        Gson().toJson(fees.associate { fee -> (fee.name ?: "") to (fee.amount ?: 0.0) })
    } ?: ""
    // Sums the same amounts, so the example above gives 2.0. With no fee list the total is
    // BigDecimal.ZERO, which is sent as 0.
    val totalServiceFee = serviceFees?.sumOf { it.amount ?: 0.0 }?.toBigDecimal() ?: BigDecimal.ZERO
    val total = cart.totals?.total?.toBigDecimal()
    // The cart counts as paid only when at least one selection was resolved. Selections that are
    // all unresolved give bookingWithPass, or zeroDollar when the total is zero.
    val checkoutFlowType = getCheckoutType(total, selectedClientPaymentMethods.isNotEmpty())
    val hasAlternate = cart.hasAlternatePayment()
    // A promo code is present when any discount's type equals the PROMO_CODE key.
    val hasPromoCode = cart.discounts
        .any { it.discountType == DiscountType.PROMO_CODE.key }

    return mutableMapOf<AttributeKey, Any>(
        ParamKey.cartId to (cart.id ?: ""),
        ParamKey.studioId to (studioId?.toString() ?: ""),
        ParamKey.clientId to (clientId?.toString() ?: ""),
        ParamKey.locationId to (cart.locationId ?: ""),
        ParamKey.country to (extractedCountry ?: ""),
        ParamKey.currency to currencyCode.orEmpty(),
        ParamKey.numberOfItems to cart.items.size.toString(),
        ParamKey.numberOfPaymentMethods to cart.selectedPaymentMethods.size.toString(),
        ParamKey.paymentMethods to paymentMethodTypes,
        ParamKey.cartTotal to (cart.totals?.total?.toString() ?: ""),
        ParamKey.isContractPurchase to cart.items.any { it.itemType == CartItem.CONTRACT.value },
        ParamKey.serviceFeeMap to serviceFeeMap,
        ParamKey.serviceFeeTotalAmount to totalServiceFee.toString(),
        ParamKey.checkoutFlowType to checkoutFlowType,
        ParamKey.isBookingForGuest to (cart.findClassInstanceGuest() != null),
        ParamKey.isApm to hasAlternate,
        ParamKey.hasGiftCard to cart.giftCards.isNotEmpty(),
        ParamKey.hasPromoCode to hasPromoCode,
        ParamKey.hasAccountCredit to cart.hasAccountSelected()
    )
        .apply {
            checkoutType?.let { put(ParamKey.checkoutType, it) }
            if (DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled) {
                put(ParamKey.cardScheme, getPrimaryCardType(cart))
            }
        }
}

/**
 * Walks the selected methods lazily and takes the first resolved one that is a credit or exchange
 * card, then normalizes its card type. When none qualifies, or its type is missing, the result is
 * an empty string.
 */
private fun getPrimaryCardType(cart: DalronoCart): String {
    return cart.selectedPaymentMethods
        .asSequence()
        .mapNotNull { selectedPaymentMethod ->
            cart.matchPaymentMethod(selectedPaymentMethod)
        }
        .firstOrNull { paymentMethod ->
            paymentMethod.isCreditOrExchangeCard()
        }
        ?.details
        ?.cardType
        .normalizeCardType()
}

/**
 * Delegates to findSelectedPaymentMethod. A null result is skipped by mapNotNull in
 * getPrimaryCardType.
 */
private fun DalronoCart.matchPaymentMethod(
    selectedPaymentMethod: SelectedPaymentMethods
): ClientPaymentMethod? {
    return findSelectedPaymentMethod(selectedPaymentMethod)
}

/**
 * Maps card type text to a short scheme label, checking in order on the trimmed, lowercased text.
 * " MasterCard " gives mastercard and American Express gives amex. Unknown names keep their text
 * with spaces turned into underscores, so Diners Club gives diners_club. Null or blank input gives
 * an empty string.
 */
private fun String?.normalizeCardType(): String {
    if (isNullOrBlank()) return ""
    val normalized = trim().lowercase()
    return when {
        normalized.contains("master") -> "mastercard"
        normalized.contains("visa") -> "visa"
        normalized.contains("amex") || normalized.contains("american express") -> "amex"
        normalized.contains("discover") -> "discover"
        normalized.contains("exchange") -> "exchange"
        else -> normalized.replace(" ", "_")
    }
}

/**
 * Attribute set for a Cart that also includes studioId and checkoutFlowType. Every absent value is
 * an empty string, and the fee fields come from CartStatusUtils only when a cart is given.
 */
fun buildCartAttributes(
    cart: Cart?,
    studioId: Int? = null,
    clientId: Int? = null,
    studioLocale: Locale? = null
): MutableMap<AttributeKey, Any> {

    // Payment types come out comma-space separated, for example "card, cash". In contrast, the
    // DalronoCart builders join with "," only.
    val paymentMethodTypes = cart?.payments?.let { joinPaymentTypes(it) } ?: ""
    // hasPayments is false for a null cart, null payments or an empty list. In those cases only
    // the cart total decides between zeroDollar and bookingWithPass.
    val hasPayments = cart?.payments?.isNotEmpty() == true
    val checkoutFlowType = getCheckoutType(cart?.cartTotal, hasPayments)

    return mutableMapOf(
        ParamKey.cartId to (cart?.id ?: ""),
        ParamKey.studioId to (studioId?.toString() ?: ""),
        ParamKey.clientId to (clientId?.toString() ?: ""),
        ParamKey.locationId to (cart?.location?.id?.toString() ?: ""),
        ParamKey.country to (studioLocale?.country ?: ""),
        ParamKey.numberOfItems to (cart?.items?.size?.toString() ?: ""),
        ParamKey.numberOfPaymentMethods to (cart?.payments?.size?.toString() ?: ""),
        ParamKey.paymentMethods to paymentMethodTypes,
        ParamKey.cartTotal to (cart?.cartTotal?.toString() ?: ""),
        ParamKey.isContractPurchase to POSPaymentUtils.isContractPurchase(
            cart
        ),
        ParamKey.serviceFeeMap to (cart?.let { CartStatusUtils.getServiceFeeMap(it) } ?: ""),
        ParamKey.serviceFeeTotalAmount to (cart?.let {
            CartStatusUtils.getServiceFeeTotal(
                cart
            )?.toString()
        } ?: ""),
        ParamKey.checkoutFlowType to checkoutFlowType,
    )
}

/**
 * Same fields as buildCartAttributes minus studioId and checkoutFlowType. trackCartEvent starts
 * from this map and merges its extras into it.
 */
fun buildCartSummaryAttributes(
    cart: Cart?,
    clientId: Int?,
    studioLocale: Locale?
): MutableMap<AttributeKey, Any> {

    val paymentMethodTypes = cart?.payments?.let { joinPaymentTypes(it) } ?: ""

    val eventAttributes: MutableMap<AttributeKey, Any> = mutableMapOf(
        ParamKey.cartId to (cart?.id ?: ""),
        ParamKey.clientId to (clientId?.toString() ?: ""),
        ParamKey.locationId to (cart?.location?.id?.toString() ?: ""),
        ParamKey.country to (studioLocale?.country ?: ""),
        ParamKey.numberOfItems to (cart?.items?.size?.toString() ?: ""),
        ParamKey.numberOfPaymentMethods to (cart?.payments?.size?.toString() ?: ""),
        ParamKey.paymentMethods to paymentMethodTypes,
        ParamKey.cartTotal to (cart?.cartTotal?.toString() ?: ""),
        ParamKey.isContractPurchase to POSPaymentUtils.isContractPurchase(
            cart
        ),
        ParamKey.serviceFeeMap to (cart?.let { CartStatusUtils.getServiceFeeMap(it) } ?: ""),
        ParamKey.serviceFeeTotalAmount to (cart?.let {
            CartStatusUtils.getServiceFeeTotal(
                cart
            )?.toString()
        } ?: ""),
    )

    return eventAttributes
}

/**
 * The screen view's name becomes the event name, so the INTERACTION is named name: action under
 * the promo feature.
 */
fun trackScreenViewAction(screenView: ScreenView, region: String, action: String) {
    trackInteraction(
        screenView.name,
        ElementId.promo,
        region,
        screenView.screen,
        action
    )
}

/**
 * Screen view under the promo feature with no extra attributes.
 */
fun trackScreenView(screenView: ScreenView, region: String) {
    sendScreenView(screenView, ElementId.promo, region)
}

/**
 * Sends a SCREEN_VIEW breadcrumb named after the screen view, with no action or status. Most
 * screen-view helpers in this file end in this call.
 */
fun sendScreenView(
    screenView: ScreenView,
    feature: String,
    region: String,
    additionalAttributes: Map<AttributeKey, Any>? = null
) {
    sendBreadcrumb(
        name = screenView.name,
        type = BreadcrumbType.SCREEN_VIEW,
        feature = feature,
        region = region,
        screen = screenView.screen,
        additionalAttributes = additionalAttributes
    )
}
