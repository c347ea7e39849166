/*
 * Gathers the site ids of the locations from the location list use case into a set, so a site
 * shared by several locations appears once.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import requestparams.WapLocationsParam

class GetUniqueAppSiteIds(
  private val getWapLocations: GetLocationList,
) : SuspendUseCase<Unit, Set<NumericValue>> {

  /**
   * The parameter is ignored, and the lookup always uses a default WapLocationsParam.
   */
  override suspend fun invoke(param: Unit?): Set<NumericValue> {
    return getWapLocations.getLocations(WapLocationsParam())
      .map { NumericValue.ofLong(it.siteId) }
      .toSet()
  }
}
