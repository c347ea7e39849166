/*
 * Supplies a shared composable that fills a button row with the localized sign-in text; callers
 * get the same lambda instance from brandButtonLambda.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R

object BrandButtonComposables {
    private val brandButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.sign_in_text))
    }

    /**
     * Returns the stored lambda itself rather than a new one, so every caller receives the same
     * instance.
     */
    fun brandButtonLambda() : @Composable RowScope.() -> Unit
     = brandButtonContent
}
