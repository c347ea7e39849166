package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.home.presentation.viewmodel.PromoSection

/**
 * The promo groups in the pager, each group's promos shown one after another by [PromoItem].
 * With no arguments (the pager layout's default content) it shows no groups, so nothing.
 */
@Composable
fun PromoCarousel(
    region: String = "preview",
    promoGroups: List<PromoSection> = emptyList(),
    onClose: () -> Unit = {},
) {
    PromoPager(region = region, promoGroups = promoGroups, onClose = onClose) { promos, promoState, togglePause ->
        PromoItem(region = region, promos = promos, state = promoState, onPause = togglePause)
    }
}
