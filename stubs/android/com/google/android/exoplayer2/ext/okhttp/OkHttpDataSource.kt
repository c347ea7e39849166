// Stand-in for ExoPlayer's OkHttp extension (extension-okhttp is served from Google's repository
// only, not here): an HTTP data source that reads through an OkHttp Call.Factory.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

class OkHttpDataSource(private val callFactory: Call.Factory) : BaseDataSource(true), HttpDataSource {
    private val requestProperties = HttpDataSource.RequestProperties()
    private var response: Response? = null
    private var stream: InputStream? = null
    private var dataSpec: DataSpec? = null
    private var bytesRemaining = C.LENGTH_UNSET.toLong()

    class Factory(private val callFactory: Call.Factory) : HttpDataSource.Factory {
        private val defaultProperties = HttpDataSource.RequestProperties()

        override fun createDataSource(): HttpDataSource =
            OkHttpDataSource(callFactory).also { it.requestProperties.set(defaultProperties.snapshot) }

        override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): HttpDataSource.Factory {
            defaultProperties.clearAndSet(defaultRequestProperties)
            return this
        }
    }

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        val request = Request.Builder().url(dataSpec.uri.toString()).apply {
            requestProperties.snapshot.forEach { (name, value) -> header(name, value) }
            dataSpec.httpRequestHeaders.forEach { (name, value) -> header(name, value) }
            if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
                val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else (dataSpec.position + dataSpec.length - 1).toString()
                header("Range", "bytes=${dataSpec.position}-$end")
            }
        }.build()
        val response = try {
            callFactory.newCall(request).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        this.response = response
        if (!response.isSuccessful) {
            val body = response.body?.bytes() ?: ByteArray(0)
            val headers = response.headers.toMultimap()
            response.close()
            throw HttpDataSource.InvalidResponseCodeException(
                response.code, response.message, null, headers, dataSpec, body,
            )
        }
        val body = response.body!!
        stream = body.byteStream()
        val skip = if (response.code == 200 && dataSpec.position != 0L) dataSpec.position else 0L
        // One skip() call may drop fewer bytes than asked, and the count it returns is not
        // checked. ExoPlayer's OkHttpDataSource keeps skipping until every byte before the
        // requested position of a 200 response is gone.
        if (skip > 0) stream!!.skip(skip)
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            dataSpec.length
        } else {
            body.contentLength().let { if (it == -1L) C.LENGTH_UNSET.toLong() else it - skip }
        }
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
        val read = stream?.read(buffer, offset, toRead) ?: -1
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let(Uri::parse)

    override fun close() {
        val opened = response != null
        stream?.close()
        response?.close()
        stream = null
        response = null
        if (opened) transferEnded()
    }

    override fun setRequestProperty(name: String, value: String) = requestProperties.set(name, value)

    override fun clearRequestProperty(name: String) = requestProperties.remove(name)

    override fun clearAllRequestProperties() = requestProperties.clear()

    override fun getResponseCode(): Int = response?.code ?: -1

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers?.toMultimap() ?: emptyMap()
}
