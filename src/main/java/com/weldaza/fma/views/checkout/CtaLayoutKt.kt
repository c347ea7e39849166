/*
 * Draws the checkout call-to-action from a CtaState: optional fine print above a full-width brand
 * button, centred in a column. As an extension on CtaScope, it can be called only where a CtaScope
 * receiver is available. The caller handles taps through onClick.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.compose.buttons.BrandButton

@Composable
fun CtaScope.CtaLayout(
    cta: CtaState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier is passed through CtaLayoutStyle.Default, which also supplies the
    // vertical spacing between the fine print and the button.
    Column(
        modifier = CtaLayoutStyle.Default.modifier(modifier),
        verticalArrangement = CtaLayoutStyle.Default.verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When finePrint is null, no text is emitted and only the button remains. When isError is
        // true, the text uses the theme's error colour; otherwise it uses onSurface.
        cta.finePrint?.let { finePrint ->
            Text(
                text = finePrint,
                color = if (cta.isError) {
                    MaterialTheme.colors.error
                } else {
                    MaterialTheme.colors.onSurface
                },
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
        // UI tests can find the button by the "cta" tag. buttonLabel is a string resource id
        // resolved here, so it must name an existing string.
        BrandButton(
            modifier = Modifier
                .testTag("cta")
                .fillMaxWidth(),
            onClick = onClick,
            enabled = cta.ctaEnabled,
            content = { Text(text = stringResource(id = cta.buttonLabel)) }
        )
    }
}
