package calledex.evaluator

import com.lorrenor.bma.kmp.utilities.calledex.evaluator.ConditionalFlagConfig
import com.lorrenor.bma.kmp.utilities.calledex.evaluator.FlagRule
import com.lorrenor.bma.kmp.utilities.calledex.evaluator.RegionConfig
import kotlinx.serialization.json.Json

/**
 * Main evaluator for conditional feature flag configurations
 */
object FlagEvaluator {

    /**
     * Extra keys in the JSON are skipped; without this they would throw, and the flag would read
     * as off.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Check if current context matches the site constraint
     */
    private fun matchesSite(allowedSites: List<String>?, currentSiteId: String?): Boolean {
        // null list means no site restriction; an empty list matches nothing
        if (allowedSites == null) return true

        // If restricted, check if we have a matching site ID
        if (currentSiteId == null) return false

        // IDs match ignoring case, so "ABC" matches "abc"; the other list checks work the same
        // way.
        return allowedSites.any { it.equals(currentSiteId, ignoreCase = true) }
    }

    /**
     * Check if current context matches the brand constraint
     */
    private fun matchesBrand(allowedBrands: List<String>?, currentBrandId: String?): Boolean {
        // null list means no brand restriction; an empty list matches nothing
        if (allowedBrands == null) return true

        // If restricted, check if we have a matching brand ID
        if (currentBrandId == null) return false

        return allowedBrands.any { it.equals(currentBrandId, ignoreCase = true) }
    }

    /**
     * Check if current context matches the location constraint
     */
    private fun matchesLocation(allowedLocations: List<String>?, currentLocationId: String?): Boolean {
        // null list means no location restriction; an empty list matches nothing
        if (allowedLocations == null) return true

        // If restricted, check if we have a matching location ID
        if (currentLocationId == null) return false

        return allowedLocations.any { it.equals(currentLocationId, ignoreCase = true) }
    }

    /**
     * Check if current context matches the owner constraint
     */
    private fun matchesOwner(allowedOwners: List<String>?, currentOwnerId: String?): Boolean {
        // null list means no owner restriction; an empty list matches nothing
        if (allowedOwners == null) return true

        // If restricted, check if we have a matching owner ID
        if (currentOwnerId == null) return false

        return allowedOwners.any { it.equals(currentOwnerId, ignoreCase = true) }
    }

    /**
     * Check if current platform matches the platform constraint
     */
    private fun matchesPlatform(allowedPlatforms: List<String>?, currentPlatform: String): Boolean {
        // null list means any platform is allowed; an empty list matches nothing
        if (allowedPlatforms == null) return true

        return allowedPlatforms.any { it.equals(currentPlatform, ignoreCase = true) }
    }

    /**
     * Check if current region matches the region/area constraints
     * Returns true if:
     * - No countries and no regions are specified, OR
     * - Current country is in the allowed countries, OR
     * - Current country matches a region whose areas are empty or contain the current area
     */
    private fun matchesCountryAndArea(
        countries: List<String>?,
        regions: List<RegionConfig>?,
        currentCountry: String?,
        currentArea: String?
    ): Boolean {
        // If no country/region constraints, allow (open globally)
        if (countries.isNullOrEmpty() && regions.isNullOrEmpty()) return true

        // If we have constraints but no current country, deny
        if (currentCountry == null) return false

        // Check if country is in the allowed countries list
        val countryAllowed = countries?.any { it.equals(currentCountry, ignoreCase = true) } ?: false
        // A country listed directly allows every area, and regions are checked only otherwise.
        // Both lists empty or null count as no restriction, unlike siteIds, where an empty list
        // matches nothing.
        if (countryAllowed) return true

        // Check if country is in the regions list with area restrictions
        regions?.forEach { region ->
            if (region.country.equals(currentCountry, ignoreCase = true)) {
                // If no areas specified, country is allowed
                if (region.areas.isEmpty()) return true

                // If current area matches one of the allowed areas, allow
                if (currentArea != null && region.areas.any { it.equals(currentArea, ignoreCase = true) }) {
                    // A region with listed areas needs a known area; a null area never matches it.
                    return true
                }
            }
        }

        // No matching country/area found
        return false
    }

    /**
     * Check if current app version matches the minimum and maximum version constraints
     * Returns true if:
     * - Both min and max are null (no version constraints), OR
     * - Version is within the specified range (inclusive)
     */
    private fun matchesAppVersionRange(appVersionMin: String?, appVersionMax: String?, appVersion: String): Boolean {
        // If neither min nor max is specified, no version restriction
        if (appVersionMin == null && appVersionMax == null) return true

        // Check if version is within the range
        return VersionComparator.isVersionInRange(appVersion, appVersionMin, appVersionMax)
    }

    /**
     * Check if a single rule matches the context
     */
    private fun matchesRule(rule: FlagRule, context: FlagContext): Boolean {
        // Check site restriction
        if (!matchesSite(rule.siteIds, context.siteId)) return false

        // Check brand restriction
        if (!matchesBrand(rule.brandIds, context.brandId)) return false

        // Check location restriction
        if (!matchesLocation(rule.locationIds, context.locationId)) return false

        // Check owner restriction
        if (!matchesOwner(rule.ownerIds, context.ownerId)) return false

        // Check platform restriction
        if (!matchesPlatform(rule.platform, context.platform)) return false

        // Check if current region (country and area) matches
        if (!matchesCountryAndArea(rule.countries, rule.regions, context.country, context.area)) {
            // Constraints combine with AND, so one failing check rejects the whole rule.
            return false
        }

        // Check app version range
        if (!matchesAppVersionRange(rule.appVersionMin, rule.appVersionMax, context.appVersion)) {
            // With a bound set, an unparsable app version fails here and the rule does not match.
            return false
        }

        // All checks passed
        return true
    }

    /**
     * Evaluate a flag configuration and return whether the feature should be available
     *
     * @param config The conditional flag configuration
     * @param context The current runtime context
     * @return true if the feature should be available, false otherwise
     */
    fun evaluateConfig(
        config: ConditionalFlagConfig,
        context: FlagContext
    ): Boolean {
        // A disabled config is off whatever rules it holds.
        if (!config.enabled) return false
        // No rules means enabled with no restrictions, so the feature is available everywhere.
        if (config.rules.isEmpty()) return true

        // Rules are tried in order and the first match decides. Example: [blacklist country US,
        // whitelist with no constraints] gives false in US and true elsewhere.
        for (rule in config.rules) {
            if (matchesRule(rule, context)) {
                // The compare is exact and case-sensitive, so any type other than "whitelist"
                // makes a matched rule deny.
                return rule.type == "whitelist"
            }
        }

        // No rule matched: available only if every rule is a blacklist rule
        return config.rules.all { it.type == "blacklist" }
    }

    /**
     * Parse a JSON flag configuration and evaluate it; blank or unparsable input yields false
     */
    fun evaluateJsonConfig(
        jsonString: String,
        context: FlagContext
    ): Boolean {
        // Blank input means no config, so the feature stays off.
        if (jsonString.isBlank()) return false
        val config = try {
            json.decodeFromString(ConditionalFlagConfig.serializer(), jsonString)
        } catch (e: Exception) {
            // Any decoding failure turns the feature off instead of propagating.
            return false
        }
        return evaluateConfig(config, context)
    }
}
