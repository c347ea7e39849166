package app.mapping4

import com.weldaza.fma.core.data.remote.model.Country
import com.weldaza.fma.core.domain.Country2

/**
 * Null name and code become empty strings; phoneCode passes through unchanged.
 */
fun Country.toDomainCountry(): Country2 {
    return Country2(
        id = id,
        name = name.orEmpty(),
        code = code.orEmpty(),
        phoneCode = phoneCode,
    )
}

fun List<Country>.toDomainCountries(): List<Country2> {
    return map { it.toDomainCountry() }
}
