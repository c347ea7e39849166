/*
 * Checks that applyLanguage reads the language saved under preference_key_language and applies it
 * both to the returned context's configuration and as the JVM default locale.
 */
package app.ui.util

import androidx.preference.PreferenceManager
import com.weldaza.yogasenses.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ApplyLanguageTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test object is built, before the test changes the default, and restored
     * afterwards so later tests keep their own locale.
     */
    private val original = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(original)

    @Test
    fun theChosenLanguageBecomesTheContextsAndTheDefaultLocale() {
        // commit writes synchronously, so the value is there when applyLanguage reads it; "fr_CA"
        // is expected to become Locale.CANADA_FRENCH.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.preference_key_language), "fr_CA").commit()

        val context = app.applyLanguage()

        assertEquals(Locale.CANADA_FRENCH, context.resources.configuration.locales[0])
        assertEquals(Locale.CANADA_FRENCH, Locale.getDefault())
    }
}
