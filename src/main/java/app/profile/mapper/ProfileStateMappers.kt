/*
 * Converts payment-section states into list row items for the profile screen. Purchases become
 * dated, priced rows. Error and empty states become action rows whose text comes from string
 * resources.
 */
package app.profile.mapper

import android.content.Context
import com.weldaza.fma.feature.profile.formatCurrency
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.ProfileEmptyActionViewItem
import com.weldaza.fma.feature.profile.presentation.PurchaseViewItem
import com.weldaza.yogasenses.R
import org.apache.commons.lang3.time.FastDateFormat
import java.text.DateFormat

fun PaymentSectionState.Purchase.toDateRow(): PurchaseViewItem {
    // FastDateFormat.getDateInstance with SHORT style formats the date for the default locale and
    // time zone. The price goes through formatCurrency.
    return PurchaseViewItem(
        name = name,
        purchaseDate = FastDateFormat.getDateInstance(DateFormat.SHORT).format(date),
        price = price.formatCurrency()
    )
}

/**
 * The title and message are both empty, so the row shows only an action labelled by the actionText
 * resource id.
 */
fun PaymentSectionState.ActionTextState.toErrorRow(context: Context): ProfileEmptyActionViewItem =
    ProfileEmptyActionViewItem(
        "",
        "",
        ProfileAction.Action(context.getString(actionText)),
    )

/**
 * Unlike the error row, the title, message and button label are all fixed resources, and the
 * state's own fields are not read.
 */
fun PaymentSectionState.EmptyState.toEmptyCardsRow(context: Context): ProfileEmptyActionViewItem =
    ProfileEmptyActionViewItem(
        context.getString(R.string.profile_wallet_empty_cards_title),
        context.getString(R.string.profile_wallet_empty_cards_message),
        ProfileAction.Action(context.getString(R.string.add_a_card_button_text))
    )
