/*
 * Renders checkout credit rows inside a surface-colored container that can be hidden.
 * CheckoutSection runs its content lambda with CreditRowLayouts as the CtaScope receiver, which is
 * what lets the CreditRow extension be called inside it. CreditRow derives its icon, tint and
 * subtitle from isSelected and balance. It routes taps on the row, icon and applied amount through
 * small private helpers to the caller's add or remove callbacks. No state is held here, so the row
 * only switches look when the caller passes a new isSelected after a callback.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Default callbacks let a row be shown without any tap handling.
 */
private fun noopAddAction() = Unit

private fun noopRemoveAction() = Unit

/**
 * The row and icon share the same toggle rule: a selected row asks for removal, an unselected one
 * for addition.
 */
private fun onRowClick(
    checked: Boolean,
    onRemoveClick: () -> Unit,
    onAddClick: () -> Unit
) {
    if (checked) onRemoveClick() else onAddClick()
}

private fun onIconClick(
    checked: Boolean,
    onRemoveClick: () -> Unit,
    onAddClick: () -> Unit
) {
    if (checked) onRemoveClick() else onAddClick()
}

/**
 * Calls onAddClick regardless of selection; it is reached only from the applied-amount text, which
 * appears only while selected.
 */
private fun onBalanceClick(
    onAddClick: () -> Unit
) {
    onAddClick.invoke()
}

@Composable
fun CheckoutSection(
    modifier: Modifier = Modifier,
    isVisible: Boolean = true,
    content: @Composable CtaScope.() -> Unit
) {
    // When hidden nothing is composed, so the modifier and its background take no space.
    if (isVisible) {
        Box(
            modifier = modifier.background(MaterialTheme.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            // Invoking the lambda with CreditRowLayouts as receiver supplies the CtaScope that
            // CreditRow needs.
            CreditRowLayouts.content()
        }
    }
}

/**
 * A reusable row for credits (credits, store credit, etc.) showing a title and current balance.
 * Shows an icon (add or remove), the credit name, the credit balance, and the applied amount (if any).
 *
 * If [balance] is null the balance line is hidden.
 * When [isSelected] is true, shows remove icon and "applied" label. Applied amount is shown when [isSelected] is true and [balance] is non-null.
 *
 * @param name The name of the credit source (e.g. "App Credit" or "Store Credit")
 */
@Composable
fun CtaScope.CreditRow(
    name: String,
    isSelected: Boolean,
    balance: String?,
    modifier: Modifier = Modifier,
    onAddClick: () -> Unit = ::noopAddAction,
    onRemoveClick: () -> Unit = ::noopRemoveAction
) {
    val icon = painterResource(id = if (isSelected) R.drawable.ic_remove else R.drawable.ic_add_circle)
    val iconTint = if (isSelected) colorResource(id = R.color.successAction) else AppColors.neutral()
    // Selected rows say "applied" even when balance is null; unselected rows show the formatted
    // balance, or no subtitle when balance is null, so isSelected=false with balance=null yields a
    // single text line.
    val subtext = if (isSelected) {
        stringResource(R.string.applied)
    } else {
        balance?.let { stringResource(R.string.balance, it) }
    }

    with(CreditRowLayouts.CreditRowLayout) {
        Row(
            modifier = rowModifier(modifier.clickable {
                onRowClick(isSelected, onRemoveClick, onAddClick)
            }),
            horizontalArrangement = horizontalArrangement(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = icon,
                contentDescription = name,
                modifier = Modifier.clickable { onIconClick(isSelected, onRemoveClick, onAddClick) },
                tint = iconTint,
            )
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onSurface)
                )
                subtext?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.caption.copy(color = AppColors.neutral())
                    )
                }
            }
            // The weighted spacer takes the leftover width, pushing the applied amount to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            // For example, isSelected=true with balance "5.00" shows that value through
            // applied_amount_format, while an unselected row never shows it.
            val appliedAmount = if (isSelected) balance else null
            appliedAmount?.let {
                Text(
                    text = stringResource(R.string.applied_amount_format, it),
                    modifier = Modifier.clickable { onBalanceClick(onAddClick) },
                    style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onSurface)
                )
            }
        }
    }
}
