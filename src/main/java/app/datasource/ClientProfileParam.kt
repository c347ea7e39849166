package app.datasource

/**
 * The repository interfaces name their data-source choice ([FetchPolicy]) by this name.
 */
typealias ClientProfileParam = FetchPolicy
