package params

/** The name the gender validator gives [query.GenderOptionsParam]. */
typealias GenderOptionsParam = query.GenderOptionsParam
