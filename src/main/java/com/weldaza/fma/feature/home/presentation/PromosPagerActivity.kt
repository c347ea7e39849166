/*
 * Shows a swipeable pager of promo groups under a title bar whose navigation action closes the
 * activity. onCreate ends early when the launching intent has no extras. Otherwise it passes the
 * chosen group id to the view model before any content is set. The pager reads promoGroups and
 * selectedIndex from the view model and reports group changes back through selectGroup. Each page
 * renders its promos through PromoItem, using the region from the nav args.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.navigation.navArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.home.presentation.composables.PromoPagerState
import com.weldaza.fma.feature.home.presentation.composables.PromoItem
import com.weldaza.fma.feature.home.presentation.composables.PromoPager
import com.weldaza.fma.feature.home.presentation.viewmodel.PromosPagerViewModel
import theme.AppBarHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.BmaTopBar as TopBar
import com.weldaza.fma.model.Promo

class PromosPagerActivity : BmaAppCompatActivity() {

    private val viewModel: PromosPagerViewModel by viewModel()
    /**
     * navArgs parses the intent extras lazily, so it is first touched only after the null-extras
     * check, where parsing would otherwise fail.
     */
    private val navArgs: PromosPagerActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras == null) {
            finish()
            return
        }
        // This runs before setContent so that the first composition already reads state for the
        // requested group.
        viewModel.setSelectedGroupId(navArgs.promoGroup.id)
        setContent {
            PromosPagerContent()
        }
    }

    @Composable
    private fun PromosPagerContent() {
        AppBarHost {
            ScaffoldContent()
        }
    }

    @Composable
    private fun ScaffoldContent() {
        // getBottom returns pixels; for example, 48 px at density 2.0 becomes 24.dp, which lifts
        // the whole layout clear of the navigation bar.
        val bottomPaddingPx = WindowInsets.navigationBars.getBottom(LocalDensity.current)
        // convert pixel size to device independent pixels
        val bottomPadding = with(LocalDensity.current) { bottomPaddingPx.toDp() }

        PromoPagerLayout(
            modifier = Modifier.padding(bottom = bottomPadding),
            topBar = { TopBarContent() },
            content = { PagerContent(it) }
        )
    }

    @Composable
    private fun TopBarContent() {
        // This is a delegated read of Compose state, so the top bar recomposes whenever the title
        // changes.
        val title by viewModel.title
        TopBar(title = title, onNavigationClick = { finish() })
    }

    @Composable
    private fun PagerContent(
        innerPadding: PaddingValues
    ) {
        PromoPager(
            region = navArgs.region,
            promoGroups = viewModel.promoGroups.value,
            initialPage = viewModel.selectedIndex.value,
            onGroupChange = { viewModel.selectGroup(it) },
            onClose = { finish() }
        ) { promos, promoState, onPause ->
            PromoListContent(promos, promoState, onPause)
        }
    }

    @Composable
    private fun PromoListContent(
        promos: List<Promo>,
        promoState: PromoPagerState,
        onPause: (Boolean) -> Unit
    ) {
        PromoItem(
            region = navArgs.region,
            promos = promos,
            state = promoState,
            onPause = onPause
        )
    }
}
