/*
 * Turns passes into list rows, either active rows with expiry and remaining uses or inactive rows
 * with a reason.
 */
package app.profile.mapper

import android.content.Context
import com.weldaza.fma.core.domain.PassEntity
import com.weldaza.fma.feature.profile.presentation.InactivePassView
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.yogasenses.R
import org.apache.commons.lang3.time.FastDateFormat

@Suppress("MagicNumber")
internal fun PassEntity.toActiveItem(context: Context): PassItem {
    val format: FastDateFormat = FastDateFormat.getDateInstance(3)
    val remainingText = if (isUnlimited) {
        context.getString(R.string.pos_unlimited_series)
    } else {
        // Limited passes show remaining out of total, e.g. remaining 3 of 10 gives "3" and "10".
        context.getString(R.string.profile_myaccount_item_remaining, remaining.toString(), totalCount.toString())
    }
    return PassItem(
        title = name,
        subtitle = context.getString(R.string.profile_myaccount_item_expires, format.format(expireDate)),
        details = remainingText
    )
}

@Suppress("MagicNumber")
internal fun PassEntity.toUsedItem(context: Context): InactivePassView {
    val format: FastDateFormat = FastDateFormat.getDateInstance(3)
    val text = if (isUnlimited) {
        // Unlimited passes have no usage count, so the reason is their formatted expiry date.
        context.getString(R.string.passes_expired, format.format(expireDate))
    } else {
        // The used count is total minus remaining, e.g. total 10 and remaining 3 give "7" and
        // "10".
        context.getString(R.string.profile_myaccount_item_used, (totalCount - remaining).toString(), totalCount.toString())
    }
    return InactivePassView(
        name = name,
        reason = text
    )
}
