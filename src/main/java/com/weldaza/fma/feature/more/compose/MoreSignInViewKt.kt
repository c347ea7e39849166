/*
 * Provides three public composables that each wrap one full-width button in a Column. Each Column
 * takes the caller's modifier and passes the click callback straight to its button. The button
 * content always comes from the shared lambdas in MoreSignInSingletons. Sign-in uses BrandButton
 * and create-account uses OutlinedButton. Sign-out uses FlatButton with colors built from
 * AppColors.
 */
package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.compose.buttons.BrandButton
import app.compose.buttons.FlatButton
import app.compose.buttons.OutlinedButton

import theme.AppColors

@Composable
fun MoreCreateAccountView(modifier: Modifier = Modifier, onCreateAccountClick: () -> Unit) {
    // The caller's modifier sizes the Column; the button's own fillMaxWidth then stretches it
    // across whatever width that leaves.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OutlinedButton(
            onClick = onCreateAccountClick,
            modifier = Modifier.fillMaxWidth(),
            content = MoreSignInSingletons.createAccountLambda,
        )
    }
}

@Composable
fun MoreSignInView(modifier: Modifier = Modifier, onSignInClick: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Apart from the button type and label, this has the same layout as MoreCreateAccountView.
        BrandButton(
            onClick = onSignInClick,
            modifier = Modifier.fillMaxWidth(),
            content = MoreSignInSingletons.signInLambda
        )
    }
}

@Composable
fun MoreSignOutView(modifier: Modifier = Modifier, onSignOutClick: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The disabled background is the same as the enabled one, so a disabled sign-out button
        // differs only in its content color.
        val colors = ButtonDefaults.buttonColors(
            backgroundColor = AppColors.buttonBackground,
            contentColor = AppColors.buttonContent,
            disabledBackgroundColor = AppColors.buttonBackground,
            disabledContentColor = AppColors.disabledButtonContent,
        )
        // Only this button gets explicit colors; the other two views use their buttons' default
        // colors.
        FlatButton(
            onClick = onSignOutClick,
            modifier = Modifier.fillMaxWidth(),
            colors = colors,
            content = MoreSignInSingletons.signOutLambda,
        )
    }
}
