/*
 * Models a load as Loading, Error or Loaded; only Loaded types its data as T rather than T?.
 */
package state

sealed class LoadState<out T>(open val data: T?) {

    data class Loading<out T>(override val data: T? = null) : LoadState<T>(data)
    data class Loaded<out T>(override val data: T) : LoadState<T>(data)
    data class Error<out T>(
        val error: Exception,
        override val data: T?
    ) : LoadState<T>(data)
}
