package query

import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOptionParam

/**
 * Which of the studio's gender options to load: inactive and system options only when asked for,
 * from the cache when [useCache] is set, and the option to fall back on when the studio can't list
 * them.
 */
data class GenderOptionsParam(
    val showInactive: Boolean = false,
    val showSystem: Boolean = false,
    val useCache: Boolean = false,
    val fallbackGenderOption: GetFallbackGenderOptionParam = GetFallbackGenderOptionParam(),
)
