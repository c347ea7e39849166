/*
 * Draws the promo code row within a CtaScope by turning PromoCodeViewData into a title, a selected
 * flag and an amount, which it passes to promoCodeSection. Taps are routed through invokeSelected,
 * so one callback both applies and removes a code depending on the current state.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.cart.state.CheckoutViewData
import com.weldaza.yogasenses.R

@Composable
fun CtaScope.PromoCodeLayout(
    model: CheckoutViewData.PromoCodeViewData,
    modifier: Modifier = Modifier,
    onNotSelected: () -> Unit = {},
    onSelected: () -> Unit = {}
) {
    // This is read on every composition because stringResource must be called from a composable;
    // it supplies the title only when promoLabel is null.
    val defaultTitle = stringResource(R.string.pos_add_promo_code)
    val selected = !model.noPromoCodeApplied
    // The tap handler captures the selected value from this composition; for example, when a code
    // is applied, selected is true and a tap calls onNotSelected.
    promoCodeSection(
        scope = this,
        title = model.promoLabel ?: defaultTitle,
        selected = selected,
        amount = model.promoCodeAmount,
        onNotSelected = onNotSelected,
        onSelected = { invokeSelected(selected, onSelected = onSelected, onNotSelected = onNotSelected) },
        modifier = modifier
    )
}

/**
 * Routes a tap by the current state: applied code goes to onNotSelected, no code goes to
 * onSelected.
 */
private fun invokeSelected(
    selected: Boolean,
    onSelected: () -> Unit,
    onNotSelected: () -> Unit
) {
    if (selected) {
        onNotSelected()
    } else {
        onSelected()
    }
}
