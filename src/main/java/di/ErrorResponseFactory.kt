package di

import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import okhttp3.ResponseBody

/** Turns a failed call's answer into the exception its caller throws or reports. */
object ErrorResponseFactory {
    /** The status, content type and body of the error answer. */
    fun create(errorBody: ResponseBody?, code: Int): HttpException =
        HttpException(code, errorBody?.contentType()?.toString().orEmpty(), errorBody?.string().orEmpty())

    /** The status and the status message of the error answer. */
    fun create(message: String?, code: Int): HttpException = HttpException(code, "", message.orEmpty())
}
