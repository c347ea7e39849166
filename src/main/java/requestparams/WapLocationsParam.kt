package requestparams

/**
 * The location-list callers name [GetWapLocationsParam] (page size and sort order) by this name.
 */
typealias WapLocationsParam = GetWapLocationsParam
