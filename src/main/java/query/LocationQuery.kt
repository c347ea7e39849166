package query

/**
 * The location-list callers name [params.LocationQuery] by this name.
 */
typealias LocationQuery = params.LocationQuery
