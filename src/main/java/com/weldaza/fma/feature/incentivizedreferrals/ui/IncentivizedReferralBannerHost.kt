/*
 * Shows the referral banner in the theme's primary and onPrimary colors, with text built from the
 * location name and reward amount, and opens the referral web page when tapped.
 */
package com.weldaza.fma.feature.incentivizedreferrals.ui

import android.app.Activity
import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.compose.referral.IncentivizedReferralBanner
import com.weldaza.fma.feature.webview.ContextualWebViewActivity
import com.weldaza.yogasenses.R

@Composable
fun IncentivizedReferralBannerHost(
    locationName: String,
    rewardAmount: String,
    modifier: Modifier = Modifier,
) {
    // Captured during composition so the click lambda can start the activity later.
    val context = LocalContext.current
    IncentivizedReferralBanner(
        text = stringResource(R.string.incentivized_referral_banner_text, locationName, rewardAmount),
        onClick = { context.openReferralPage() },
        backgroundColor = MaterialTheme.colors.primary,
        textColor = MaterialTheme.colors.onPrimary,
        modifier = modifier,
    )
}

private fun Context.openReferralPage() {
    // The slide-in transition is applied only when the context is an Activity; for any other
    // context it is skipped.
    startActivity(ContextualWebViewActivity.createIntent(this@openReferralPage))
    (this@openReferralPage as? Activity)?.overridePendingTransition(
        R.anim.slide_in_bottom,
        android.R.anim.fade_out,
    )
}
