/*
 * Supplies a suspend function that pairs a location result with a global settings result, passing
 * both through unchanged, errors included.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.functional.ApiResult

internal fun pairLocationAndSettings(
): suspend (ApiResult<WapLocationEntity>, ApiResult<GlobalSettings>) -> Pair<ApiResult<WapLocationEntity>, ApiResult<GlobalSettings>> = { a, b -> a to b }
