package com.weldaza.fma.views.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The scope the checkout sections compose in ([CheckoutSection]), with the layout of its rows:
 * full width, 16dp padding, 12dp between a row's parts.
 */
object CreditRowLayouts : CtaScope {
    object CreditRowLayout {
        fun rowModifier(modifier: Modifier): Modifier = modifier.fillMaxWidth().padding(16.dp)

        fun containerModifier(modifier: Modifier): Modifier = rowModifier(modifier)

        fun modifierFor(modifier: Modifier): Modifier = rowModifier(modifier)

        fun horizontalArrangement(): Arrangement.Horizontal = Arrangement.spacedBy(12.dp)

        fun arrangement(): Arrangement.Horizontal = horizontalArrangement()
    }
}

/** Layout of the call-to-action block: the fine print above the button. */
sealed class CtaLayoutStyle {
    abstract fun modifier(modifier: Modifier): Modifier
    abstract val verticalArrangement: Arrangement.Vertical

    object Default : CtaLayoutStyle() {
        override fun modifier(modifier: Modifier): Modifier = modifier.fillMaxWidth().padding(16.dp)
        override val verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp)
    }
}

/** Account credit: a credit row whose balance shows once the credit is applied. */
@Composable
internal fun CreditSummaryContent(
    context: CtaScope,
    title: String,
    shouldDisplayBalance: Boolean,
    creditAmount: String?,
    modifier: Modifier = Modifier,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
) {
    context.CreditRow(
        name = title,
        isSelected = shouldDisplayBalance,
        balance = creditAmount,
        modifier = modifier,
        onAddClick = onFirstAction,
        onRemoveClick = onSecondAction,
    )
}

/** Gift card: a credit row, selected while a gift card is applied. */
@Composable
internal fun creditSummaryContent(
    cta: CtaScope,
    title: String,
    isSelectable: Boolean,
    paymentAmount: String?,
    modifier: Modifier = Modifier,
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {},
) {
    cta.CreditRow(
        name = title,
        isSelected = isSelectable,
        balance = paymentAmount,
        modifier = modifier,
        onAddClick = onFirstClick,
        onRemoveClick = onSecondClick,
    )
}

/** Promo code: a credit row, selected while a code is applied. */
@Composable
internal fun promoCodeSection(
    scope: CtaScope,
    title: String,
    selected: Boolean,
    amount: String?,
    onNotSelected: () -> Unit,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    scope.CreditRow(
        name = title,
        isSelected = selected,
        balance = amount,
        modifier = modifier,
        onAddClick = onSelected,
        onRemoveClick = onNotSelected,
    )
}
