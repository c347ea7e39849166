package gender

/** The name the profile params give [query.GenderOptionsParam]. */
typealias GenderOptionsParam = query.GenderOptionsParam
