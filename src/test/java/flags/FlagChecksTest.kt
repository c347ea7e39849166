/*
 * Loads a block list into Remote Config as fetched values, activates it and checks
 * isCountryAreaBlocked against it.
 */
package flags

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlagChecksTest {

    @Test
    fun invitesAreBlockedOnlyInTheListedPlaces() {
        FirebaseRemoteConfig.getInstance().apply {
            putFetchedValues(
                mapOf("invite_a_friend_locations_to_block" to """{"locations":[{"country":"US","areas":["CA","NY"]},{"country":"ca"}]}""")
            )
            activate()
        }

        // The cases expect matching that ignores case, a country listed without areas blocking all
        // its areas, and a null area going unblocked.
        assertTrue(isCountryAreaBlocked("US", "ny"))
        assertFalse(isCountryAreaBlocked("US", "TX"))
        assertTrue(isCountryAreaBlocked("CA", "ON"))
        assertFalse(isCountryAreaBlocked("US", null))
    }
}
