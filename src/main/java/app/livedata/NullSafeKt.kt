package app.livedata

import androidx.annotation.Keep

/**
 * Take two objects and invoke @param{callback} when both not null.
 */
@Keep
fun <T : Any, R : Any> invokeIfBothNonNull(first: T?, second: R?, callback: (T, R) -> Unit): Unit? {
    return try {
        // If either argument is null, this throws, and the function returns null without running
        // callback.
        require(first != null && second != null)
        callback.invoke(first, second)
    } catch (e: IllegalArgumentException) {
        null
    }
}
