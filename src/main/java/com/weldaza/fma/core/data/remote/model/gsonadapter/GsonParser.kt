package com.weldaza.fma.core.data.remote.model.gsonadapter

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.BufferedSource
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass

@Instrumented
@StabilityInferred(parameters = 0)
data class GsonParser(
    private val gson: Gson
) : JsonParser {

    /**
     * Any Gson failure, including malformed JSON, is rewrapped so callers catch a single error
     * type.
     */
    @Throws(JsonParser.JsonParsingError::class)
    override fun <T: Any> parse(json: String, type: KClass<T>): T {
        return try {
            gson.fromJson(json, type.java)
        } catch (e: Exception) {
            throw JsonParser.JsonParsingError(cause = e)
        }
    }

    @Throws(JsonParser.JsonParsingError::class)
    override fun <T> parse(json: String, type: Type): T {
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            throw JsonParser.JsonParsingError(cause = e)
        }
    }

    /**
     * Parses the JSON read from a BufferedSource and closes the source.
     *
     * @param json BufferedSource object.
     * @param type KClass object of the data type.
     * @return The parsed object.
     */
    @Throws(IOException::class)
    override fun <T : Any> parse(json: BufferedSource, type: KClass<T>): T {
        return try {
            // The source is wrapped as a ResponseBody only to get a character stream, which
            // decodes as UTF-8 unless a byte-order mark says otherwise.
            gson.fromJson(json.asResponseBody().charStream(), type.java)
        } catch (e: Exception) {
            throw JsonParser.JsonParsingError(cause = e)
        } finally {
            // The source is closed whether parsing succeeds or throws, so callers must not reuse
            // it afterwards.
            json.close()
        }
    }

    /**
     * Parses the JSON read from a BufferedSource and closes the source.
     *
     * @param json BufferedSource object.
     * @param type Type object of the data type.
     * @return The parsed object.
     */
    @Throws(IOException::class)
    override fun <T> parse(json: BufferedSource, type: Type): T {
        // This works like the KClass overload, but the caller's Type keeps generic arguments, such
        // as a list's element type.
        return try {
            gson.fromJson(json.asResponseBody().charStream(), type)
        } catch (e: Exception) {
            throw JsonParser.JsonParsingError(cause = e)
        } finally {
            json.close()
        }
    }
}
