/*
 * Maps remote Country records to domain Country values, one for one and in the same order.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.Country
import com.weldaza.fma.core.domain.Country as CountryDomain

fun Country.toDomainCountry(): CountryDomain {
    // A null name or code becomes an empty string; id and phoneCode pass through unchanged.
    return CountryDomain(
        id = id,
        name = name.orEmpty(),
        code = code.orEmpty(),
        phoneCode = phoneCode,
    )
}

fun List<Country>.toDomainCountries(): List<CountryDomain> {
    return map { it.toDomainCountry() }
}
