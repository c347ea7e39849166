package com.weldaza.fma.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ObjectStringCodecTest {

    @Test
    fun contractDataSurvivesTheTripBetweenScreens() {
        // Bytes at or above 0x80 are where a missing sign mask would corrupt the text.
        val contract = hashMapOf("name" to "10 classes – Ünlimited", "price" to "€120.00")
        val text = ObjectStringCodec.serialize(contract)
        assertEquals(true, text.all { it in 'a'..'p' })
        assertEquals(contract, ObjectStringCodec.deserialize(text))
    }

    @Test
    fun nothingToPassGivesNothingBack() {
        assertEquals("", ObjectStringCodec.serialize(null))
        assertNull(ObjectStringCodec.deserialize(""))
    }
}
