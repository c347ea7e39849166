/*
 * Converts DalroNo StandardIdData into the core StandardIdDataModel. Each of its five fields is
 * passed straight across by name, with no conversion.
 */
package app.extensions

import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.lorrenor.dalrono.data.StandardIdData

fun StandardIdData.toModel(): StandardIdDataModel {
    return StandardIdDataModel(
        standardId = this.standardId,
        sourcePlatform = this.sourcePlatform,
        businessId = this.businessId,
        sourceModel = this.sourceModel,
        sourceId = this.sourceId
    )
}
