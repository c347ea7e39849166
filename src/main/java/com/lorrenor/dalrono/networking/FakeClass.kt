/*
 * Declares a data class holding one string property named fake.
 */
package com.lorrenor.dalrono.networking

data class FakeClass(
    val fake: String
)
