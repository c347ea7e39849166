/*
 * Defines parsing of JSON text or an okio buffered source into a value of a given reflective Type
 * or Kotlin class.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass
import okio.BufferedSource

interface JsonParser {
    @Throws(JsonParsingError::class)
    fun <T> parse(json: String, type: Type): T
    @Throws(JsonParsingError::class, IOException::class)
    fun <T> parse(json: BufferedSource, type: Type): T
    @Throws(JsonParsingError::class)
    fun <T : Any> parse(json: String, type: KClass<T>): T
    @Throws(JsonParsingError::class, IOException::class)
    fun <T : Any> parse(json: BufferedSource, type: KClass<T>): T

    /**
     * Extends IOException, so callers catching IOException from the source-based overloads also
     * catch parse failures.
     */
    data class JsonParsingError @JvmOverloads constructor(
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : IOException(message, cause)
}
