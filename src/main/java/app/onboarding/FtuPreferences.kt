package app.onboarding

import android.content.SharedPreferences
import app.ui.Toggleable
import com.weldaza.fma.feature.common.preference.SharedPreferenceDelegate.DefaultSharedPreferenceDelegateFactory
import com.weldaza.fma.feature.common.preference.SharedPreferenceDelegate.SharedPreferenceDelegateFactory

/**
 * User preferences tracking whether first-time user (FTU) screens have been shown.
 *
 * @param sharedPreferences Preferences to read and write these values
 * @param preferenceFactory Delegate factory to use for creating preference values
 */
class FtuPreferences(
    sharedPreferences: SharedPreferences,
    preferenceFactory: SharedPreferenceDelegateFactory = DefaultSharedPreferenceDelegateFactory
) : Toggleable {

    /**
     * Stored under the key "isScheduleFtuShown" and reads as false until it is first written.
     */
    private var isScheduleFtuShown: Boolean by preferenceFactory.createDelegate(
        sharedPreferences = sharedPreferences,
        key = "isScheduleFtuShown",
        defaultValue = false
    )

    private var isProfileFtuShown: Boolean by preferenceFactory.createDelegate(
        sharedPreferences = sharedPreferences,
        key = "isProfileFtuShown",
        defaultValue = false
    )

    /**
     * Sets whether the schedule FTU has been shown.
     *
     * @param enabled True if the schedule FTU has been shown, false to clear that state
     */
    override fun setEnabled(enabled: Boolean) {
        // The Toggleable state maps only to the schedule flag. The write goes through the
        // delegate, so it lands in sharedPreferences under that key.
        isScheduleFtuShown = enabled
    }

    /**
     * Whether the schedule FTU has been shown.
     */
    override fun isEnabled(): Boolean = isScheduleFtuShown

    companion object
}
