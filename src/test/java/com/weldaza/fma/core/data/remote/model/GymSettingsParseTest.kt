/*
 * Checks that Gson reads a gym settings payload whose switches arrive as the text "1", the text
 * "true" or the number 0 into Boolean fields. The same payload carries a plain text field and a
 * list of custom More tab links.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GymSettingsParseTest {

    @Test
    fun studioSettingsSentAsTextAndNumbersReadAsBooleans() {
        val json = """
            {"feedback_email":"desk@studio.example","enable_appointments":"1","enable_classes":"true",
             "enable_my_info_appointments":0,
             "more_tab_custom_urls":[{"tab_name":"Blog","url":"https://studio.example/blog"}]}
        """.trimIndent()
        val settings = Gson().fromJson(json, GymSettings::class.java)
        assertEquals("desk@studio.example", settings.feedbackEmail)
        assertTrue(settings.enableAppointments!!)
        assertTrue(settings.enableClasses!!)
        // The number 0 must come back false rather than null, since the !! would throw on null.
        assertFalse(settings.enableMyInfoAppointments!!)
        assertEquals("Blog", settings.moreTabCustomUrls!!.single().tabName)
    }
}
