package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.Country2

/**
 * Suspends until fetchCountries turns the returned source into a list.
 */
private suspend fun fetchCountriesAsync(view: GetEditSubscriberClientProfileView): List<Country2> {
    val getCountriesFlow = view.getCountries()
    return getCountriesFlow.fetchCountries()
}
