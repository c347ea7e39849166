/*
 * Models an outcome as either Success carrying data or Error carrying an ApiError.
 */
package app.dalrono.response

sealed interface Result2<out D, out E : ApiError> {
    data class Success<D>(val data: D) :
        Result2<D, Nothing>

    data class Error<E : ApiError>(val error: E) : Result2<Nothing, E>
}
