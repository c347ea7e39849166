package response

import app.dalrono.response.ApiError

/** Outcome of a DalroNo call that is not a cart call: the decoded body, or why it failed. */
sealed interface ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>

    data class Failure(val error: ApiError) : ApiResult<Nothing>
}
