/*
 * Checks that ReplaceableTextView calls its doBeforeTextReplaced callback once with the old and
 * new text on a replacement. It also checks that the new text is still shown afterwards.
 */
package com.weldaza.fma.feature.common.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReplaceableTextViewTest {

    @Test
    fun replacingTheTextReportsOldAndNewBeforeItIsShown() {
        val view = ReplaceableTextView(RuntimeEnvironment.getApplication())
        // Set before the callback is registered, so only the later replacement is recorded.
        view.text = "Yoga basics"
        val seen = mutableListOf<Pair<String?, String?>>()
        view.doBeforeTextReplaced { old, new -> seen += old?.toString() to new?.toString() }

        view.text = "Yoga basics, level 2"

        assertEquals(listOf("Yoga basics" to "Yoga basics, level 2"), seen)
        assertEquals("Yoga basics, level 2", view.text.toString())
    }
}
