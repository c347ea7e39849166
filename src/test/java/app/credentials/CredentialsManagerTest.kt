/*
 * Checks that CredentialsManager reads back the selected gym id, written through SetSelectedGymId
 * into the default preferences, together with the gym info it saved itself. It then checks that
 * clearSelectedGym drops the gym info and the site id.
 */
package app.credentials

import androidx.preference.PreferenceManager
import app.prefs.LongPreference
import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.data.remote.model.Contacts
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.feature.location.domain.interactor.SetSelectedGymId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CredentialsManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun selectedGymIsKeptInThePreferencesAndClearedOnAnotherGym() {
        val gymIdStorage = LongPreference(PreferenceManager.getDefaultSharedPreferences(context), "gym_id_key")
        // The id goes in as the Long 42 and is expected back from selectedGymId as the string
        // "42".
        SetSelectedGymId(gymIdStorage).setGymId(42L)
        CredentialsManager.getInstance(context).saveGymInfo(
            GymInfo(Contacts(Contact(title = "Downtown", siteId = "5", locationId = "3")), null, null, null)
        )

        val credentials = CredentialsManager[context]
        assertEquals("42", credentials.selectedGymId)
        // The site id saved as the string "5" is expected back as the number 5.
        assertEquals(5, credentials.getSiteId())
        assertEquals("3", credentials.credentials.locationId)
        assertEquals("Downtown", credentials.gymInfo?.contact?.title)

        credentials.clearSelectedGym()
        // This is read through getInstance after the clear went through
        // CredentialsManager[context], so both must reach the same state; after the clear the site
        // id reads 0.
        assertNull(CredentialsManager.getInstance(context).gymInfo)
        assertEquals(0, credentials.getSiteId())
    }
}
