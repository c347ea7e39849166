/*
 * Lists the failure kinds an API call can report as a closed set. Each kind passes a fixed string
 * code to the base constructor. Most kinds are singletons. BadRequest, NotFound and ServerError
 * carry the DalroNoApiError behind them, and ValidationFailed carries a CartValidationError plus a
 * cart.
 */
package app.dalrono.response

import com.lorrenor.dalrono.data.CartValidationError
import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart

/**
 * Because the class is sealed, a when over ApiErrorKind can cover every kind without an else
 * branch, and code holds the string each subclass supplies.
 */
sealed class ApiErrorKind(val code: String) : ApiError {
    object NoInternet : ApiErrorKind("NO_INTERNET")
    object RequestTimeOut : ApiErrorKind("REQUEST_TIME_OUT")
    object Unknown : ApiErrorKind("UNKNOWN")
    object BadParameters : ApiErrorKind("BAD_PARAMETERS")
    object MissingParams : ApiErrorKind("MISSING_PARAMS")
    data class BadRequest(val error: DalroNoApiError) : ApiErrorKind("BAD_REQUEST")
    data class NotFound(val error: DalroNoApiError) : ApiErrorKind("NOT_FOUND")
    object Conflict : ApiErrorKind("CONFLICT")
    object MethodNotAllowed : ApiErrorKind("METHOD_NOT_ALLOWED")
    object EncodingDecodingError : ApiErrorKind("ENCODING_DECODING_ERROR")
    object NoPreviousCart : ApiErrorKind("NO_PREVIOUS_CART")
    object CourseNotBookable : ApiErrorKind("COURSE_NOT_BOOKABLE")
    data class ServerError(val error: DalroNoApiError) : ApiErrorKind("SERVER_ERROR")
    object Unauthorized : ApiErrorKind("UNAUTHORIZED")
    object GcNotConsumerModel : ApiErrorKind("GC_NOT_CONSUMER_MODEL")
    object GcNotRecognized : ApiErrorKind("GC_NOT_RECOGNIZED")
    object GcNoBalance : ApiErrorKind("GC_NO_BALANCE")
    object UnableToFindOrCreateGuest : ApiErrorKind("UNABLE_TO_FIND_OR_CREATE_GUEST")
    object PayloadTooLarge : ApiErrorKind("PAYLOAD_TOO_LARGE")
    /**
     * The cart is nullable, so a validation failure can be reported even when no cart is
     * available.
     */
    data class ValidationFailed(val validationError: CartValidationError, val cart: DalronoCart?) :
        ApiErrorKind("VALIDATION_FAILED")

    object Serialization : ApiErrorKind("SERIALIZATION")
}
