package com.weldaza.fma

import org.robolectric.RuntimeEnvironment
import com.weldaza.yogasenses.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun appResourcesLoad() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Yoga Senses", context.getString(R.string.bma_app_name))
    }
}
