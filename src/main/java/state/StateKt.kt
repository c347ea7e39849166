/*
 * Helpers that move a LoadState to new data, an error or loading while keeping the state's other
 * contents.
 */
package state

/**
 * Keeps the current variant; Loaded rejects null data with an IllegalStateException, while Loading
 * and Error accept null and Error keeps its exception.
 */
fun <T, S> LoadState<T>.withData(data: S): LoadState<S> = when (this) {
    is LoadState.Loading -> LoadState.Loading(data)
    is LoadState.Loaded -> LoadState.Loaded(
        checkNotNull(data) { "State is: State.Loaded but parameter data was: null" }
    )
    is LoadState.Error -> LoadState.Error(
        error = error,
        data = data
    )
}

/**
 * Any variant, including Loaded, becomes Error and keeps its current data.
 */
fun <T> LoadState<T>.withError(error: Exception): LoadState<T> = LoadState.Error(
    error = error,
    data = data
)

fun <T> LoadState<T>.toLoading(): LoadState<T> = LoadState.Loading(data = data)
