package auth.result

import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import okhttp3.ResponseBody

/** Turns an error answer of the token endpoint into the exception a failed grant carries. */
object TokenErrors {
    /** The status, content type and body of the answer; an OAuth error body gives its "error" code. */
    fun fromBody(body: ResponseBody, code: Int): HttpException =
        HttpException(code, body.contentType()?.toString().orEmpty(), body.string())
}
