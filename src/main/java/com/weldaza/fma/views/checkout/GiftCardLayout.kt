/*
 * Gift card summary row that feeds the label, shown amount and selectability into
 * creditSummaryContent.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.cart.state.CheckoutViewData.GiftCardsViewData
import com.weldaza.yogasenses.R

/**
 * Gift card row; both click handlers default to no-ops.
 */
@Composable
fun CtaScope.GiftCardLayout(
    model: GiftCardsViewData,
    modifier: Modifier = Modifier,
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {}
) {
    val title = stringResource(R.string.gift_card_label)
    val isSelectable = !model.noGiftCardApplied

    // Selectable means a gift card is applied; then the first click also calls onSecondClick,
    // otherwise onFirstClick.
    creditSummaryContent(
        cta = this,
        title = title,
        isSelectable = isSelectable,
        paymentAmount = model.gcAmountToShow,
        modifier = modifier,
        onFirstClick = { if (isSelectable) onSecondClick() else onFirstClick() },
        onSecondClick = onSecondClick
    )
}
