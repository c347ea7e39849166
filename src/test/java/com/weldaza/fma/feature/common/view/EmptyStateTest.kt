/*
 * Checks the bindEmptyStateWithAction extension on EmptyViewBinding under Robolectric. It checks
 * which of the views it shows or hides for a header, subheader and optional action. It also checks
 * that the action receives the tapped button.
 */
package com.weldaza.fma.feature.common.view

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ProcessLifecycleOwner
import app.binding.EmptyViewBinding
import com.weldaza.yogasenses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmptyStateTest {

    /**
     * Inflated through a context carrying the app theme so the layout's theme attributes resolve;
     * there is no parent, so the view stays unattached.
     */
    private fun binding() = EmptyViewBinding.inflate(
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FitnessBmaTheme)),
        null,
        false
    )

    @Test
    fun emptyStateWithActionShowsItsTextsAndRunsTheActionOnTap() {
        val binding = binding()
        var tapped: View? = null

        binding.bindEmptyStateWithAction("No classes", "Try another day", R.drawable.ic_clock_icon, "Refresh") { tapped = it }
        // Safe clicks are debounced app-wide; a screen stop lets the next click through.
        (shadowOf(binding.emptyActionButton).onClickListener as DebouncedClickListener).onStop(ProcessLifecycleOwner.get())
        // Without the onStop call above, this click could be swallowed by the debounce and tapped
        // would stay null.
        binding.emptyActionButton.performClick()

        assertEquals("No classes", binding.emptyHeader.text.toString())
        assertEquals("Try another day", binding.emptySubHeader.text.toString())
        assertEquals(View.VISIBLE, binding.emptyActionButton.visibility)
        assertEquals(View.GONE, binding.refreshButton.visibility)
        assertTrue(tapped === binding.emptyActionButton)
    }

    @Test
    fun aBlankSubheaderIsHiddenAndWithoutAnActionTheButtonIsToo() {
        val binding = binding()

        // A whitespace-only subheader counts as blank, and a null action hides the button even
        // though a label is passed.
        binding.bindEmptyStateWithAction("No classes", "   ", R.drawable.ic_clock_icon, "Refresh", null)

        assertEquals(View.GONE, binding.emptySubHeader.visibility)
        assertEquals(View.GONE, binding.emptyActionButton.visibility)
    }
}
