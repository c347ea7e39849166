package app.mapping4

import com.weldaza.fma.core.data.remote.model.Province
import com.weldaza.fma.core.domain.Region

/**
 * Map a province to [Region].
 */
internal fun Province.toProvince(countryId: Int): Region {
    // countryId comes from the caller, not the province; name and codes become empty when absent.
    return Region(
        id = id,
        name = name.orEmpty(),
        code = code.orEmpty(),
        countryCode = countryCode.orEmpty(),
        countryId = countryId,
    )
}

/**
 * Map a list of provinces to [Region] models.
 */
internal fun List<Province>.toProvinces(countryId: Int): List<Region> {
    // Every region in the result gets the same countryId.
    return map { it.toProvince(countryId) }
}
