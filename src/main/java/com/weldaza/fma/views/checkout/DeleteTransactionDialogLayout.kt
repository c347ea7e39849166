/*
 * A single composable lays out a full-width column whose two children, the disclosure text and a
 * text button, are centred horizontally. The layout keeps no state, and closing the sheet is left
 * to whoever passes onClick.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R

/**
 * Body of the checkout's transaction fee sheet: the card transaction fee disclosure and a button
 * that closes the sheet through [onClick].
 */
@Composable
fun DeleteTransactionDialogLayout(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.checkout_transaction_fee_card_disclosure),
            style = MaterialTheme.typography.body1
        )
        // The button's click goes straight to the caller's lambda, so this is the only way the
        // layout reports back.
        TextButton(onClick = onClick) {
            Text(text = stringResource(R.string.close))
        }
    }
}
