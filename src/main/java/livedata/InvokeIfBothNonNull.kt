package livedata

/**
 * Runs [block] with both values when neither is null; otherwise does nothing.
 */
inline fun <A : Any, B : Any> invokeIfBothNonNull(first: A?, second: B?, block: (A, B) -> Unit) {
    if (first != null && second != null) block(first, second)
}
