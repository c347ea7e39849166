/*
 * Returns the gender options for the selected location's site. It returns an empty list when
 * gender is not a required profile field, and a one-item fallback list when the request fails with
 * a recognised Volley error. The site id is read before the try block, so a failure there is not
 * caught.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.android.volley.VolleyError
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.galrelor.connect.utils.VolleyErrorParser
import app.datasource.FetchPolicy
import app.datasource.ItemRepository
import params.GenderOptionSortSpec
import query.GenderOptionsParam

class GetGenderOptions(
    private val getSelectedLocation: GetSelectedLocation,
    private val genderOptionsRepository: ItemRepository,
    private val getFallbackGenderOption: GetFallbackGenderOption,
    private val volleyErrorParser: VolleyErrorParser,
    private val getRequiredFields: GetRequiredSubscriberProfileFields,
) : UseCase<GenderOptionsParam?, List<GenderOptionEntity>> {

    override suspend fun invoke(param: GenderOptionsParam?): List<GenderOptionEntity> {
        // A null param throws IllegalArgumentException with no message, so callers must always
        // pass a param.
        val location = param ?: throw IllegalArgumentException()
        val siteId: Int = getSelectedLocation.asSuspending().siteId.toInt()
        val genderOptionSortSpec = GenderOptionSortSpec(
            siteId = siteId,
            showInactive = location.showInactive,
            showSystemOnly = location.showSystem,
            staffId = emptyList()
        )
        try {
            val requiredProfileFields = getRequiredFields.invoke()
            // Returning early here skips the repository call when gender is optional.
            if (!requiredProfileFields.isGenderRequired) return emptyList()

            val items = genderOptionsRepository.getItems(
                genderOptionSortSpec,
                if (location.useCache) FetchPolicy.Cached else null
            )
            return items
        } catch (volleyError: VolleyError) {
            val errorEntity = volleyErrorParser.parse(volleyError)
            // Either check alone is enough to use the fallback. A null parse result matches
            // neither check, so the error is rethrown.
            if (errorEntity?.errorCode == 105 || errorEntity?.message == "User is required.") {
                return listOf(getFallbackGenderOption.invoke())
            }
            throw volleyError
        }
    }

    companion object
}
