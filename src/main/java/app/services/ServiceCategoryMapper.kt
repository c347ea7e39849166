/*
 * Maps each ProgramSetting variant to a ServiceCategory marked bookable online, naming the autopay
 * entry from the given label rendered with the context.
 */
package app.services

import android.content.Context
import app.labels.toDisplayString
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.core.domain.ProgramSetting

fun ProgramSetting.toServiceCategory(context: Context, autopayLabel: AutopaysLabel): ServiceCategory {
    // The when is an expression with no else branch, so every ProgramSetting subtype needs its own
    // branch here; AutoPay reads none of its own fields and always yields the same fixed id and
    // type.
    return when (this) {
        is ProgramSetting.SiteCategory -> ServiceCategory(
            id = this.id.toInt(),
            name = this.name,
            type = this.type.name,
            bookableOnline = true
        )
        is ProgramSetting.AutoPay -> ServiceCategory(
            id = 42096,
            name = autopayLabel.toDisplayString(context),
            type = "OTHER",
            bookableOnline = true
        )
    }
}
