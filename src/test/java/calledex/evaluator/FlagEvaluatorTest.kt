/*
 * Checks FlagEvaluator.evaluateJsonConfig against JSON rule lists and a FlagContext built by at().
 * The cases cover rule order, region rules with areas and a minimum app version, and configs that
 * are disabled, blank or malformed.
 */
package calledex.evaluator

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FlagEvaluatorTest {

    /**
     * siteId is fixed at "5" and the version defaults to 8.8.1, so each case varies only country,
     * area and version.
     */
    private fun at(country: String?, area: String? = null, version: String = "8.8.1") =
        FlagContext(siteId = "5", country = country, area = area, appVersion = version)

    @Test
    fun firstMatchingRuleDecides() {
        val config = """{"rules":[{"type":"blacklist","countries":["US"]},{"type":"whitelist"}]}"""
        // Country matching ignores case: "us" hits the US blacklist, while "CA" falls through to
        // the catch-all whitelist.
        assertFalse(FlagEvaluator.evaluateJsonConfig(config, at("us")))
        assertTrue(FlagEvaluator.evaluateJsonConfig(config, at("CA")))
    }

    @Test
    fun regionWithAreasNeedsAKnownMatchingArea() {
        val config = """{"rules":[{"regions":[{"country":"US","areas":["CA"]}],"appVersionMin":"8.0.0"}]}"""
        assertTrue(FlagEvaluator.evaluateJsonConfig(config, at("US", "ca")))
        assertFalse(FlagEvaluator.evaluateJsonConfig(config, at("US", "NY")))
        // A null area fails a region that lists areas, and 7.9.9 is below appVersionMin 8.0.0.
        assertFalse(FlagEvaluator.evaluateJsonConfig(config, at("US", null)))
        assertFalse(FlagEvaluator.evaluateJsonConfig(config, at("US", "CA", version = "7.9.9")))
    }

    @Test
    fun disabledBlankOrBrokenConfigKeepsTheFeatureOff() {
        assertFalse(FlagEvaluator.evaluateJsonConfig("""{"enabled":false}""", at("US")))
        assertFalse(FlagEvaluator.evaluateJsonConfig(" ", at("US")))
        // Malformed JSON yields false, while a config with neither rules nor enabled=false yields
        // true even with no country.
        assertFalse(FlagEvaluator.evaluateJsonConfig("{rules:", at("US")))
        assertTrue(FlagEvaluator.evaluateJsonConfig("""{"extra":1}""", at(null)))
    }
}
