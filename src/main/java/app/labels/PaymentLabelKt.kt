/*
 * Builds the LabelItem for a program setting: AutoPay takes its text from the passed
 * AutopaysLabel, while SiteCategory uses its own name directly.
 */
package app.labels

import android.content.Context
import app.display.LabelItem
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.domain.ProgramSetting

fun ProgramSetting.toLabelItem(
    context: Context,
    autopayLabel: AutopaysLabel
): LabelItem {
    return when (this) {
        is ProgramSetting.AutoPay -> {
            LabelItem(autopayLabel.toDisplayString(context))
        }
        is ProgramSetting.SiteCategory -> {
            LabelItem(this.name)
        }
    }
}
