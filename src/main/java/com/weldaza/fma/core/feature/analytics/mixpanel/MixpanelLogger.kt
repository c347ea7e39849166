/*
 * Turns analytics events into Mixpanel tracking calls and maintains Mixpanel super properties that
 * describe the business and location. log passes only ExperimentLogEvent instances to trackLog.
 * trackLog filters by the feature name attribute, picks an event name from the breadcrumb type,
 * rewrites and strips attributes, normalizes keys and string values, and sends the sanitized
 * result. The "business" super property is shared state: initialize seeds it with brand fields,
 * updateGymLocation merges in IDs and clears names when the IDs change, and updateLocationNames
 * fills the names back in from a matching location. Every Mixpanel access goes through the
 * injected factory.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import logging.AnalyticsEvent
import logging.EventLogger

import breadcrumbs.AttributeKey
import breadcrumbs.CancelEventLabels
import breadcrumbs.ExperimentLogEvent

import app.analytics.Analytics
import app.extensions2.dashesToUnderscores
import app.extensions2.toSnakeCase

import com.weldaza.fma.feature.authentication.domain.interactor.MultiLocationSelectionFlag
import com.weldaza.fma.util.toMap
import com.galrelor.domain.Location
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType

import timber.log.Timber

import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An [EventLogger] implementation that sends [ExperimentLogEvent] logs to Mixpanel.
 */
class MixpanelLogger : EventLogger, KoinComponent {

    /**
     * Resolved through Koin on first use; each mixpanel() call below runs the factory again to
     * obtain the SDK instance.
     */
    private val mixpanel: MixpanelClientFactory by inject()

    /**
     * Allow-list checked in trackLog: events whose Name attribute is not one of these values are
     * dropped without any Mixpanel call.
     */
    private val trackedFeatures = listOf(
        Analytics.ElementId.classBooking,
        Analytics.ElementId.waitlistBooking,
        Analytics.ElementId.appointmentBooking,
        Analytics.ElementId.tabNavigation,
        Analytics.ElementId.shareVisit,
        Analytics.ElementId.addToCalendar,
        Analytics.ElementId.milestones,
        Analytics.ElementId.shareMilestone,
        Analytics.ElementId.selectLocation,
        Analytics.ElementId.selectDate,
        Analytics.ElementId.filterStaff,
        Analytics.ElementId.appLaunch,
        Analytics.ElementId.appInstall,
        Analytics.ElementId.webLink,
        Analytics.ElementId.familyAccounts,
        Analytics.ElementId.more,
        Analytics.ElementId.selectMultiLocation,
        Analytics.ElementId.notifications,
        Analytics.ElementId.selectPricingOption,
        Analytics.ElementId.cartCheckout,
        Analytics.ElementId.notificationsRequest,
        Analytics.ElementId.appointmentAddOns,
        Analytics.ElementId.refreshTokenDelegation,
        Analytics.ElementId.selectPaymentMethod,
        Analytics.ElementId.giftCard,
        Analytics.ElementId.promoEntry,
        Analytics.ElementId.accountCredit,
        Analytics.ElementId.paymentAuthorization,
        Analytics.ElementId.addCard,
        Analytics.ElementId.consumerPreferences,
        Analytics.ElementId.payment,
        Analytics.ElementId.serviceFeeInfo,
    )

    /**
     * Reads the current "business" super property back as a plain map so callers can compare and
     * merge it. Returns an empty map when nothing has been registered under that key.
     */
    private fun getBusinessProperties(): Map<String, Any> {
        return if (mixpanel().superProperties.has("business")) {
            (mixpanel().superProperties.get("business") as JSONObject).toMap().toMutableMap() as Map<String, Any>
        } else {
            mutableMapOf()
        }
    }

    /**
     * Produces the service_type value: class and waitlist bookings both report "class",
     * appointments report "appointment", and any other feature passes through unchanged.
     */
    private fun mapFeatureName(feature: String): String {
        return when (feature) {
            Analytics.ElementId.classBooking -> "class"
            Analytics.ElementId.waitlistBooking -> "class"
            Analytics.ElementId.appointmentBooking -> "appointment"
            else -> feature
        }
    }

    /**
     * Translates one breadcrumb into at most one Mixpanel event. The event name is set only in the
     * ScreenType branches below; when it stays null, the attributes are still rewritten but
     * nothing is tracked.
     */
    private fun trackLog(log: ExperimentLogEvent) {
        var eventName: String? = null
        var attributes: MutableMap<String, Any> = log.attributes

        if (attributes.containsKey(AttributeKey.Name.key)) {
            // Precondition: the Name attribute, when present, must be a String, otherwise this
            // cast throws.
            val selectedFeature = attributes[AttributeKey.Name.key] as String

            // only log traffic for tracked features
            if (trackedFeatures.contains(selectedFeature)) {
                // A missing ScreenType yields null, which falls through to the else branch and
                // suppresses the event.
                when (attributes.getOrElse(AttributeKey.ScreenType.key) { null }) {
                    BreadcrumbType.SCREEN_VIEW.value -> {
                        // Without a ScreenName attribute the event is still named "viewed" but
                        // carries no key or type.
                        if (attributes.containsKey(AttributeKey.ScreenName.key)) {
                            // for these features, log the feature name instead of the screen name
                            val eventKey = if (attributes.getOrElse(AttributeKey.Name.key) { null } == Analytics.ElementId.selectLocation ||
                                attributes.getOrElse(AttributeKey.Name.key) { null } == Analytics.ElementId.notifications ||
                                attributes.getOrElse(AttributeKey.Name.key) { null } == Analytics.ElementId.notificationsRequest
                            ) {
                                attributes.getOrElse(AttributeKey.Name.key) { null } as String
                            } else {
                                // For the other tracked features the screen name becomes the key,
                                // so views of different screens within one feature stay
                                // distinguishable.
                                attributes[AttributeKey.ScreenName.key] as String
                            }

                            attributes["key"] = eventKey
                            attributes["type"] = "screen"
                        }
                        eventName = "viewed"
                    }
                    BreadcrumbType.INTERACTION.value -> {
                        // Interactions are keyed by the feature; the action becomes the type, with
                        // the default tap reported as "tapped".
                        attributes["key"] = selectedFeature
                        // the default tap action is reported as "tapped"
                        attributes["type"] =
                            if (attributes.getOrElse(AttributeKey.ActionName.key) { null } == Analytics.ActionName.tap) {
                                "tapped"
                            } else {
                                // Precondition: a non-tap interaction must carry a String
                                // ActionName, otherwise this cast fails.
                                attributes[AttributeKey.ActionName.key] as String
                            }
                        // Dropped because its value now lives under "type".
                        attributes.remove(AttributeKey.ActionName.key)
                        eventName = "interacted"
                    }
                    BreadcrumbType.FEATURE.value -> {
                        // Only the four known ActionState labels produce an event; a missing or
                        // unknown state leaves eventName null, so the feature event is not sent.
                        eventName = if (attributes.containsKey(AttributeKey.ActionState.key)) {
                            when (attributes.getOrElse(AttributeKey.ActionState.key) { null }) {
                                CancelEventLabels.ACTION_STARTED -> "action_started"
                                CancelEventLabels.ACTION_COMPLETED -> "action_completed"
                                CancelEventLabels.ACTION_FAILED -> "action_failed"
                                CancelEventLabels.ACTION_CANCELED -> "action_canceled"
                                else -> null
                            }
                        } else {
                            null
                        }
                        // Unlike interactions, feature events keep ActionName, with tap rewritten
                        // to "tapped". This runs before the waitlist mapping, so that mapping
                        // never sees the raw tap value.
                        attributes[AttributeKey.ActionName.key] =
                            if (attributes.getOrElse(AttributeKey.ActionName.key) { null } == Analytics.ActionName.tap) {
                                "tapped"
                            } else {
                                attributes[AttributeKey.ActionName.key] as String
                            }

                        attributes["key"] = selectedFeature

                        // booking related features use the generic "booking" key
                        if (selectedFeature.contains("booking")) {
                            // Any feature whose name contains "booking" is grouped under one key,
                            // with the booking kind kept in service_type.
                            attributes["key"] = "booking"
                            attributes["service_type"] = mapFeatureName(selectedFeature)

                            // This key ends in lowercase "enabled", so the case-sensitive
                            // endsWith("Enabled") filter below keeps it. Its value is an object,
                            // which sanitizeValue later sends as its string form unless putting it
                            // into a JSONObject throws.
                            attributes["is_multi_location_enabled"] = MultiLocationSelectionFlag()

                            // for waitlists, map the action to its waitlist name
                            if (selectedFeature == Analytics.ElementId.waitlistBooking) {
                                // Waitlist actions are renamed: "book" becomes "waitlist",
                                // "cancel" becomes "cancel_waitlist", and anything else keeps its
                                // string form.
                                attributes[AttributeKey.ActionName.key] = when (attributes.getOrElse(AttributeKey.ActionName.key) { null }) {
                                    "book" -> "waitlist"
                                    "cancel" -> "cancel_waitlist"
                                    else -> attributes.getOrElse(AttributeKey.ActionName.key) { null }.toString()
                                }
                            }
                        } else {
                            // for tabNavigation events, use the screen name as the key
                            if (selectedFeature.contains(Analytics.ElementId.tabNavigation)) {
                                // Precondition: tabNavigation feature events must carry a String
                                // ScreenName, since this cast fails on a missing value.
                                attributes["key"] = attributes[AttributeKey.ScreenName.key] as String
                            }
                        }
                    }
                    else -> {
                        eventName = null
                    }
                }

                // Remove unwanted attributes
                attributes.remove("name")
                // These routing attributes were only needed to build the key, type and event name,
                // so they are stripped from the payload.
                attributes.remove(AttributeKey.ScreenType.key)
                attributes.remove(AttributeKey.Name.key)
                attributes.remove(AttributeKey.ActionState.key)

                // Remove the "Enabled" flags and then normalize attributes for Mixpanel.
                attributes.filterKeys {
                    // Keys are matched case-sensitively, e.g. "pushEnabled" is removed but
                    // "isEnabledFlag" stays.
                    it.endsWith("Enabled")
                }.forEach {
                    // Removing here works because filterKeys built a separate map. Iterating
                    // attributes itself while removing from it would throw
                    // ConcurrentModificationException.
                    attributes.remove(it.key)
                }
                // Builds a fresh map with snake_case keys and dashes in string values turned to
                // underscores; if two keys convert to the same name, toMap keeps the later one.
                attributes = attributes
                    .map { (key, value) ->
                        Pair(
                            key.toSnakeCase(),
                            when (value) {
                                is String -> value.dashesToUnderscores()
                                else -> value
                            },
                        )
                    }
                    .toMap()
                    .toMutableMap()

                // Nothing reaches Mixpanel unless one of the branches above set an event name.
                eventName?.let { trackingName ->
                    val jsonObject = sanitizeAttributes(attributes)
                    // The debug log shows the event name followed by the sanitized attributes.
                    val logPayload = "$trackingName\n\t[$jsonObject]"
                    Timber.tag("BMA Mixpanel").d(logPayload)
                    mixpanel().track(trackingName, JSONObject(jsonObject))
                }
            }
        }
    }

    /**
     * Any event that is not an ExperimentLogEvent is ignored; this method does not call isLoggable
     * itself.
     */
    override fun log(log: AnalyticsEvent) {
        if (log is ExperimentLogEvent) {
            trackLog(log)
        }
    }

    override fun isLoggable(log: AnalyticsEvent): Boolean {
        // Returns false for non-experiment events and for experiment events with an empty
        // attribute map.
        return log is ExperimentLogEvent && log.attributes.isNotEmpty()
    }

    /**
     * Sets the initial super properties and identifies the customer.
     */
    fun initialize(ownerId: String, ownerName: String, customerId: String) {
        // Registers "business" with only brand_name and brand_id, replacing any gym IDs or names
        // stored there earlier. Later updateGymLocation calls merge onto this map.
        setInitSuperProperties(ownerId = ownerId, ownerName = ownerName)
        identifyUser(customerId)
        Timber.tag("BMA Mixpanel").d("MixpanelLogger initialized")
    }

    /**
     * Store and update Mixpanel super properties related to the gym.
     */
    fun updateGymLocation(gymId: String, siteId: String, locationId: String) {
        // customer_id stores the site ID. Example: with stored customer_id "12" and location_id
        // "3", a call with siteId "12" and locationId "4" sees the location differ, so both names
        // are removed and the merged map is registered.
        val currentGymInfo = getBusinessProperties()
        val gymInfo = mutableMapOf<String, Any>().apply {
            putAll(currentGymInfo)
            put("bma_gym_id", gymId)
            put("customer_id", siteId)
            put("location_id", locationId)

            // whenever the IDs change, clear the location and business names
            // they will be set on the next call to updateLocationNames()
            if (siteId != currentGymInfo["customer_id"] || locationId != currentGymInfo["location_id"]) {
                // Comparison uses equals against the stored value, so a stored value that is not a
                // String also counts as changed and clears the names.
                remove("location_name")
                remove("customer_name")
            }
        }
        // Registers only when the merged map differs, so a repeat call with the same three IDs
        // sends nothing.
        updateBusinessProperties(currentGymInfo, gymInfo)
    }

    /**
     * Store and update Mixpanel super properties related to the gym.
     */
    fun updateLocationNames(locations: List<Location>) {
        // Names are filled only for IDs already stored by updateGymLocation; before that call
        // customer_id is absent and no location can match.
        val currentGymInfo = getBusinessProperties()

        // populate the names from the location matching the stored IDs
        val currentLocation = locations.find {
            // Compares string forms so that the Location IDs can match the stored values; find
            // takes the first location matching both IDs.
            it.siteId.toString() == currentGymInfo["customer_id"] &&
                it.siteLocationId.toString() == currentGymInfo["location_id"]
        }

        // With no matching location, the super properties stay untouched.
        currentLocation?.let {
            val gymInfo = mutableMapOf<String, Any>().apply {
                putAll(currentGymInfo)
                // Null names are stored as empty strings.
                put("location_name", currentLocation.name.orEmpty())
                put("customer_name", currentLocation.studioName.orEmpty())
            }

            updateBusinessProperties(currentGymInfo, gymInfo)
        }
    }

    fun identifyUser(userId: String?) {
        // Passes the ID straight to the SDK, including null.
        mixpanel().identify(userId)
        Timber.tag("BMA Mixpanel").d("Updating user to $userId")
    }

    /**
     * Updates the business layer of the super property if values changed.
     */
    private fun updateBusinessProperties(
        originalMap: Map<String, Any>,
        updatedMap: Map<String, Any>,
    ) {
        // Map equality compares entries, so re-registering identical content is skipped.
        if (originalMap != updatedMap) {
            // The whole "business" value is replaced with updatedMap, so callers pass the full
            // merged map rather than only the changed fields.
            mixpanel().registerSuperPropertiesMap(
                mapOf("business" to updatedMap),
            )
            Timber.tag("BMA Mixpanel").d("Updated business properties to $updatedMap")
        }
    }

    /**
     * Registers the initial Mixpanel super properties.
     */
    private fun setInitSuperProperties(ownerId: String, ownerName: String) {
        // "app" is a constant value registered alongside "business", which starts with the brand
        // fields only.
        val properties = hashMapOf<String, Any>(
            "app" to "branded_mobile",

            "business" to hashMapOf(
                "brand_name" to ownerName,
                "brand_id" to ownerId,
            ),
        )
        mixpanel().registerSuperPropertiesMap(properties)

        Timber.tag("BMA Mixpanel").d("Set init super properties: $properties")
    }

    companion object {

        /**
         * Keeps only the attributes whose values can be sent to Mixpanel.
         */
        fun sanitizeAttributes(attributes: Map<String, Any>): Map<String, Any> {
            // Entries whose value sanitizes to null are dropped rather than sent as null.
            return attributes.mapNotNull { (key, value) ->
                sanitizeValue(value)?.let { key to it }
            }.toMap()
        }

        /**
         * Returns JSON-compatible values as they are, other values as their string form,
         * or null when the value cannot be put into a [JSONObject].
         */
        fun sanitizeValue(value: Any?): Any? {
            if (value == null) {
                return null
            }
            // Known JSON types pass unchanged. Anything else is probed by putting it into a
            // throwaway JSONObject: it is sent as toString() if that put succeeds and dropped if
            // it throws.
            return when (value) {
                is String, is Boolean, is Number, is JSONObject -> value
                is JSONArray -> value
                else -> runCatching {
                    JSONObject().put("probe", value)
                    value.toString()
                }.getOrNull()
            }
        }
    }
}
