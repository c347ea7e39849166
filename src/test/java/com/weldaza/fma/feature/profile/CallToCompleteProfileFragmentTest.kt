/*
 * Shows CallToCompleteProfileFragment as a dialog over a themed AppCompatActivity and checks it.
 * For booking, the message starts with the booking text and ends with the display number, and the
 * positive button dials the raw number; with no raw number the button is hidden.
 */
package com.weldaza.fma.feature.profile

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.weldaza.yogasenses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CallToCompleteProfileFragmentTest {

    /**
     * Pending fragment transactions and main looper tasks are run before returning, so the
     * fragment's dialog exists and is showing when the caller reads it.
     */
    private fun show(rawPhoneNumber: String?, action: CallToCompleteProfileFragment.Action): Pair<AppCompatActivity, AlertDialog> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // get() returns the activity before it is created, so the theme applies before setup()
        // builds its views.
        controller.get().setTheme(R.style.FitnessBmaTheme)
        val activity = controller.setup().get()
        val fragment = CallToCompleteProfileFragment().apply {
            arguments = bundleOf("rawPhoneNumber" to rawPhoneNumber, "displayPhoneNumber" to "(555) 010-2030", "action" to action)
        }
        fragment.show(activity.supportFragmentManager, "complete")
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return activity to fragment.dialog as AlertDialog
    }

    @Test
    fun bookingClientIsAskedToCallTheStudioAndCallDialsItsNumber() {
        val (activity, dialog) = show("5550102030", CallToCompleteProfileFragment.Action.BOOK)

        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message.startsWith(activity.getString(R.string.call_to_complete_profile_message_book)))
        assertTrue(message.endsWith("(555) 010-2030"))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent uses the raw digits, not the formatted display number.
        assertEquals("tel:5550102030", dial.data.toString())
    }

    @Test
    fun withoutAStudioNumberThereIsNothingToDial() {
        val (_, dialog) = show(null, CallToCompleteProfileFragment.Action.BUY)

        // isShown is false when the button or any of its parents is not visible.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown)
    }
}
