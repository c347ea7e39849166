package app.params

import com.weldaza.fma.core.domain.common.StandardIdDataModel

/**
 * Connect params use numeric ids with optional site and location; DalroNo params use standard id
 * models.
 */
sealed class AddOnParam{
    data class ConnectAddOnParam(
        val serviceTypeId:Int,
        val siteId:Long?,
        val locationId: Long?
    ):AddOnParam()


    data class DalroNoAddOnParam(
        val locationStandardIdModel: StandardIdDataModel,
        val appointmentTypeStandardIdModel: StandardIdDataModel
        ):AddOnParam()
}
