/*
 * Renders a checkout contract summary from a CheckoutViewData.ContractViewData. It shows an
 * optional uppercase section header and name, then one label and value row for each non-null
 * field, with a dotted line joining label to value. ContractLayout chooses which rows appear.
 * ContractInfoRow places the label, a weighted filler and the value. DottedLine converts dp
 * lengths to pixels with the current density and passes them to drawDottedLine, which strokes a
 * dashed horizontal line. No state is kept, so every recomposition rebuilds the whole layout from
 * the model.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import app.cart.state.CheckoutViewData
import com.weldaza.yogasenses.R
import app.constants.ColumnContent
import theme.AppColors

@Composable
internal fun CtaScope.ContractLayout(
    model: CheckoutViewData.ContractViewData,
    modifier: Modifier = Modifier
) = Column(
    modifier = ColumnContent.withModifier(modifier),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {

    // The header and name appear only for service checkouts; otherwise the column starts directly
    // with the info rows.
    if (model.forServiceCheckout) {
        // Uppercasing uses the current locale's casing rules, so the header follows the device
        // language.
        Text(
            modifier = Modifier,
            text = stringResource(R.string.contract_purchase_section_header).toUpperCase(Locale.current),
            style = MaterialTheme.typography.caption.copy(
                color = AppColors.sectionHeaderColor(),
                fontWeight = FontWeight(510)
            ),
        )
        Spacer(modifier = Modifier.size(16.dp))
        // A null name skips both the text and its 16 dp spacer, so no empty gap is left below the
        // header.
        model.name?.let { name ->
            Text(
                modifier = Modifier,
                text = name,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(500)
                ),
            )
            Spacer(modifier = Modifier.size(16.dp))
        }
    }

    // Each optional field becomes a row only when non-null, and the rows keep this fixed order:
    // start date, amount, payment date, duration, renewal.
    model.startDate?.let {
        ContractInfoRow(
            label = stringResource(R.string.contract_start_label),
            value = it,
            modifier = Modifier.padding(bottom = 4.dp)
        )
    }

    model.recurringAmount?.let {
        ContractInfoRow(
            label = stringResource(
                if (model.isSingleCharge) {
                    R.string.contract_amount_label
                } else {
                    R.string.contract_recurring_amount_label
                }
            ),
            value = it,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // This subtext belongs to the amount and is shown only when an amount exists;
        // model-supplied text wins over the default string, drawn right-aligned in italics.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            text = model.recurringAmountAdditionalInfo
                ?: stringResource(R.string.contract_recurring_amount_subtext),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.secondaryTextColor(),
                fontStyle = FontStyle.Italic
            ),
            textAlign = TextAlign.End
        )
    }

    model.dateDeducted?.let {
        ContractInfoRow(
            label = stringResource(R.string.contract_payment_date_label),
            value = it,
            modifier = Modifier.padding(bottom = 4.dp)
        )
    }

    model.duration?.let {
        ContractInfoRow(
            label = stringResource(R.string.contract_duration_label),
            value = it,
            modifier = Modifier.padding(bottom = 4.dp)
        )
    }

    // The last row has no bottom padding because nothing follows it in the column.
    model.renews?.let {
        ContractInfoRow(
            label = stringResource(R.string.contract_autorenews_label),
            value = it
        )
    }
}

@Composable
private fun ContractInfoRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) = Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    Text(
        modifier = Modifier.padding(end = 8.dp),
        text = label,
        style = MaterialTheme.typography.body2.copy(color = AppColors.secondaryTextColor())
    )
    // weight(1f) gives this box all the width left after both texts, so the dotted line stretches
    // exactly between label and value.
    Box(
        modifier = Modifier
            .weight(1f)
            .height(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        DottedLine()
    }
    Text(
        modifier = Modifier.padding(start = 8.dp),
        text = value,
        style = MaterialTheme.typography.body2.copy(color = AppColors.secondaryTextColor())
    )
}

@Composable
private fun DottedLine(
    modifier: Modifier = Modifier
) {
    // Drawing works in pixels, so the dp sizes are converted here; at density 2.0 the dash is 2
    // px, the gap 8 px and the stroke 2 px.
    val density = LocalDensity.current
    val strokeWidth = with(density) { 1.dp.toPx() }
    val dashLength = with(density) { 1.dp.toPx() }
    val gapLength = with(density) { 4.dp.toPx() }
    val color = AppColors.secondaryTextColor()

    Canvas(
        modifier = modifier
            .fillMaxWidth()
    ) {
        drawDottedLine(dashLength, gapLength, strokeWidth, color)
    }
}

private fun DrawScope.drawDottedLine(dashLength: Float, gapLength: Float, strokeWidth: Float, color: Color) {
    // The array alternates on and off lengths, so with phase 0 the pattern starts with a dot at
    // the left edge and repeats every dash plus gap; with 1 dp dashes and 4 dp gaps, a 100 dp line
    // holds 20 dots.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, gapLength), 0f)

    // Both ends sit at half the canvas height, so the line runs horizontally through the vertical
    // middle across the full width.
    drawLine(
        color = color,
        start = Offset(x = 0f, y = size.height / 2),
        end = Offset(x = size.width, y = size.height / 2),
        strokeWidth = strokeWidth,
        pathEffect = pathEffect
    )
}
