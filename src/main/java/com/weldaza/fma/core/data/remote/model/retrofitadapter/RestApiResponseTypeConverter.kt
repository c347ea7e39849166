/*
 * Turns a Retrofit response body into a RestApiResponse by checking its first bytes without
 * consuming them. A leading "<" in UTF-16 or UTF-8 is parsed as an upstream XML error, and "[" or
 * "{" is parsed as JSON. Anything else is kept as raw text. The nested Factory builds one
 * converter per RestApiResponse<X> return type, and convert turns any Exception into
 * UnexpectedResponseError.
 */
package com.weldaza.fma.core.data.remote.model.retrofitadapter

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.core.data.remote.model.RestApiResponse
import com.weldaza.fma.model.BaseLorreNorResponse
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import java.io.Reader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import kotlin.math.max
import kotlin.reflect.full.isSubclassOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.internal.closeQuietly
import okio.internal.commonAsUtf8ToByteArray
import retrofit2.Converter
import retrofit2.Retrofit
import lorrenor.parsers.XmlElementFinder

internal class RestApiResponseTypeConverter<T>(
    private val gson: Gson,
    private val typeAdapter: TypeAdapter<T>,
    private val errorTypeAdapter: TypeAdapter<ResponseError>,
    private val xmlParser: BaseLorreNorResponseParser<BaseLorreNorResponse>,
    private val expectedResponseType: Type,
) : Converter<ResponseBody, RestApiResponse<T>> {

    /**
     * True when the raw class of the payload type is a Collection or an array: List<Foo> resolves
     * to List and gives true, while Foo gives false. Any other Type kind throws while the
     * converter is being built.
     */
    private val isCollection = when (expectedResponseType) {
        is ParameterizedType -> expectedResponseType.rawType as Class<*>
        is Class<*> -> expectedResponseType
        else -> throw IllegalStateException("Cannot determine type of $expectedResponseType")
    }.let {
        it.kotlin.isSubclassOf(Collection::class) || it.isArray
    }

    /**
     * Rewraps the source with a text/xml content type that names the charset, so that charStream
     * decodes with that charset.
     */
    private fun asXmlBody(body: ResponseBody, charset: Charset = Charset.defaultCharset()) = body.source()
        .asResponseBody("text/xml; charset=${charset.name()}".toMediaType())

    /**
     * Reads the first key from a peeked copy of the source, so the body stays unread for the real
     * parse. An empty object "{}" makes nextName throw, which convert reports as an unexpected
     * response.
     */
    private fun getFirstJsonKey(value: ResponseBody): String {
        val reader = gson.newJsonReader(
            value.source()
                .peek()
                .asResponseBody()
                .charStream()
        )
        reader.beginObject()
        val key = reader.nextName()
        reader.closeQuietly()
        return key
    }

    private fun <T : BaseLorreNorResponse> parseXml(reader: Reader, parser: BaseLorreNorResponseParser<T>) =
        XmlElementFinder.parseElement(reader, parser.rootTagName, parser)

    /**
     * A top-level array is accepted only when the expected type is a collection or an array;
     * otherwise the body text is kept in the error.
     */
    private fun readAsJsonArray(value: ResponseBody): RestApiResponse<T> =
        if (isCollection) {
            readAsJsonSuccess(value)
        } else {
            RestApiResponse.unexpectedError(
                JsonIOException("Json was an array, but expected type $expectedResponseType is not"),
                value.string(),
            )
        }

    private fun readAsJsonObject(value: ResponseBody): RestApiResponse<T> =
        gson.newJsonReader(value.charStream()).let { reader ->
            try {
                // Bodies whose first key is in ResponseError.JSON_KEYS are decoded with
                // errorTypeAdapter; any other object is decoded as the success payload.
                when (getFirstJsonKey(value)) {
                    in ResponseError.JSON_KEYS -> RestApiResponse.ApiError(errorTypeAdapter.read(reader))
                    else -> readAsJsonSuccess(value)
                }
            } finally {
                // Unread content left on this reader raises JsonIOException, which convert then
                // reports as UnexpectedResponseError.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
            }
        }

    private fun readAsJsonSuccess(value: ResponseBody) = RestApiResponse.success(
        gson.newJsonReader(value.charStream()).let(typeAdapter::read)
    )

    /**
     * XML parse failures are caught here and returned together with the body text, so a malformed
     * upstream error still yields a RestApiResponse.
     */
    private fun readAsUpstreamXmlError(value: ResponseBody, charset: Charset = Charset.defaultCharset()): RestApiResponse<T> =
        try {
            RestApiResponse.xmlError(parseXml(asXmlBody(value, charset = charset).charStream(), xmlParser))
        } catch (e: Exception) {
            RestApiResponse.unexpectedError(e, value.string())
        }

    override fun convert(value: ResponseBody): RestApiResponse<T> {
        return try {
            // Peeks at most maxSize bytes without consuming them. A body shorter than that makes
            // readByteString throw EOFException, which the catch below handles.
            val firstCharBufferBytes = value.source().peek().readByteString(maxSize)
            when {
                // Upstream XML may arrive as UTF-16 or UTF-8, so each charset is handled in its own branch.
                firstCharBufferBytes.startsWith(utf16Xml) -> readAsUpstreamXmlError(value, Charsets.UTF_16BE)
                firstCharBufferBytes.startsWith(utf8Xml) -> readAsUpstreamXmlError(value)
                firstCharBufferBytes.startsWith(jsonArrayStart) -> readAsJsonArray(value)
                firstCharBufferBytes.startsWith(jsonObjectStart) -> readAsJsonObject(value)
                else -> RestApiResponse.UnexpectedResponseError(null, value.string())
            }
        } catch (e: Exception) {
            // value.string() runs before the finally block closes the body, so the raw text can
            // still be read here.
            RestApiResponse.UnexpectedResponseError(e, value.string())
        } finally {
            value.close()
        }
    }

    companion object {
        /** Literal text [XML_START_TAG] ("<") encoded into UTF-16 */
        private val utf16Xml = XML_START_TAG.toByteArray(Charsets.UTF_16BE)
        private val utf8Xml = XML_START_TAG.commonAsUtf8ToByteArray()
        private val jsonArrayStart = JSON_ARRAY_START.commonAsUtf8ToByteArray()
        private val jsonObjectStart = JSON_OBJECT_START.commonAsUtf8ToByteArray()
        /**
         * "<" takes two bytes in UTF-16 and one in UTF-8, so maxSize is 2, which covers every
         * prefix that convert checks.
         */
        private val maxSize = max(utf16Xml.size, utf8Xml.size).toLong()

        private const val JSON_ARRAY_START = "["
        private const val JSON_OBJECT_START = "{"
        private const val XML_START_TAG = "<"

        const val UPSTREAM_ERROR_BASE_TAG = "ErrorResult"
    }

    class Factory(
        private val gson: Gson,
        private val xmlParser: BaseLorreNorResponseParser<BaseLorreNorResponse>,
    ) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<ResponseBody, *>? {
            // Returning null tells Retrofit that this factory does not handle the type, so other
            // converter factories are tried.
            if (type !is ParameterizedType) return null
            if (type.rawType != RestApiResponse::class.java) return null

            // For RestApiResponse<List<Foo>> this is List<Foo>; the same type selects the Gson
            // adapter and sets isCollection.
            val provisionalType = type.actualTypeArguments.first()

            @Suppress("UNCHECKED_CAST")
            val singleTypeAdapter = gson.getAdapter(
                TypeToken.get(type.actualTypeArguments.first())
            ) as TypeAdapter<Any?>
            val errorTypeAdapter = gson.getAdapter(ResponseError::class.java)
            return RestApiResponseTypeConverter(
                gson,
                singleTypeAdapter,
                errorTypeAdapter,
                xmlParser,
                provisionalType,
            )
        }
    }
}
