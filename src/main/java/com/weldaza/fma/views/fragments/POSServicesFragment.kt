/*
 * Lets the user pick a pricing option to buy, either from the catalog of a service category or for
 * one specific class type, appointment or class schedule. It shows the result in a recycler list
 * and draws header, toolbar and empty or error states with Compose. onCreateView builds the view,
 * and onViewCreated creates the presenter around the injected view model. onResume registers this
 * fragment as the presenter's catalog listener and, when needed, loads gym settings before calling
 * onRefresh. The presenter answers through onCatalogLoaded or showError, and onPause releases it,
 * so the presenter must exist before onResume runs.
 */
package com.weldaza.fma.views.fragments

import adapter.BaseRecyclerAdapter
import adapter.PosServicesAdapter
import app.analytics.Analytics
import app.analytics.sendScreenView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.PosServicesBinding
import breadcrumbs.RegionValue
import checkout.PosCheckoutPresenter
import com.weldaza.fma.Application
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.feature.book.presentation.BookingItemState
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.yogasenses.R
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import app.calendar.EmptyErrorView
import app.calendar.EmptyErrorViewState
import app.calendar.EmptyStateIcon
import header.HeaderFactory
import header.HeaderState
import headerview.ItemHeader
import theme.AppBarHost
import org.koin.java.KoinJavaComponent
import toolbars.bmaTopBar

class POSServicesFragment : POSServicesFragmentParentKt(),
    PosCheckoutPresenter.CatalogListener,
    BaseRecyclerAdapter.ItemClickListener<BookingItemState> {

    /**
     * Assigned in onCreateView, so setLoading and showContent must only run once the view has been
     * inflated.
     */
    private lateinit var binding: PosServicesBinding

    private val viewModel: POSViewModel by KoinJavaComponent.inject(POSViewModel::class.java)
    /**
     * Being lateinit, any use in onResume, onPause or onRefresh before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewDomain: PosCheckoutPresenter
    /**
     * Stays null until gym settings are loaded, so every use goes through a null-safe call.
     */
    private var catalogAdapter: PosServicesAdapter? = null

    fun isSectionHeader(headerText: String): Boolean {
        return false
    }

    override fun addDivider(recyclerView: RecyclerView?) {

    }

    /**
     * Clearing first keeps repeated loads from piling up rows. If section building throws, the
     * list stays empty.
     */
    override fun onCatalogLoaded(
        category: ServiceCategory,
        catalogItems: List<CatalogItemOrPackageContainer?>
    ) {
        ensureCatalogAdapter()
        catalogAdapter?.clear()

        var blockedVOD = false
        var blockedLivestream = false

        // The view model signals blocked pricing by throwing while building the sections
        try {
            // Only one flag can end up true, because the first exception thrown leaves the try
            // block.
            catalogAdapter?.setItems(viewModel.buildCatalogSections(catalogItems.filterNotNull()))
        } catch (_: POSViewModel.VODBlocked) {
            blockedVOD = true
        } catch (_: POSViewModel.LivestreamBlocked) {
            blockedLivestream = true
        }

        // Loading ends on both paths. A set flag makes setLoadingState draw the blocked-pricing
        // message.
        setLoadingState(false, blockedVOD, blockedLivestream)
        recordLoadTime()
    }

    override fun loadMore() {
        viewDomain.fetchCatalogForCategory(serviceCategory)
    }

    /**
     * Wraps the throwable so onError gets an Exception, and it does so even when the throwable is
     * null.
     */
    override fun showError(throwable: Throwable?) {
        onError(RuntimeException(throwable))
    }

    /**
     * Any other BookingItemState variant is ignored, so only a selected item reaches the cart.
     */
    override fun onItemSelected(item: BookingItemState) {
        if (item is BookingItemState.ItemSelected) {
            addItemToCart(item.item)
        }
    }

    override fun setLoading(loading: Boolean) {
        binding.loadingOverlay.loadingOverlay.isVisible = loading
    }

    fun showBlockedPricing(livestream: Boolean) {
        // Calls the parent's updateVisibility, not this class's override, so the generic
        // pricing-unavailable message is not drawn over this one.
        super.updateVisibility()
        showComposeEmptyView(
            EmptyErrorViewState(
                header = getString(if (livestream) R.string.livestream_pricing_is_blocked else R.string.vod_pricing_is_blocked),
                type = EmptyStateIcon.InfoIcon
            )
        )
    }

    override fun updateVisibility() {
        super.updateVisibility()
        showComposeEmptyView(
            EmptyErrorViewState(
                header = getString(R.string.pricing_isnt_available),
                type = EmptyStateIcon.InfoIcon,
                subHeader = getString(R.string.try_a_different_category)
            )
        )
    }

    /**
     * Resets loading and blocked state and then shows a retry action. That action goes through
     * onRefresh, which restarts the whole load path.
     */
    override fun onError(requestException: Exception) {
        setLoadingState(false, false, false)
        super.applyState(false, false, false)
        showComposeEmptyView(
            EmptyErrorViewState(
                header = getString(R.string.sorry_pricing_didnt_load),
                type = EmptyStateIcon.ReportProblemIcon,
                actionLabel = getString(R.string.refresh),
                action = ::onRefreshRetry
            )
        )
    }

    /**
     * When true, the catalog comes from that one item instead of from serviceCategory.
     */
    private fun hasPricingItem(): Boolean =
        classType != null || appointment != null || classSchedule != null

    private fun onRefreshRetry() {
        onRefresh()
    }


    /**
     * The parent's adapter must be null or a PosServicesAdapter, otherwise the cast throws. A new
     * adapter is built only once gym settings exist, because its labels come from them. The click
     * listener is set on every call, so a reused adapter also reports clicks here.
     */
    private fun ensureCatalogAdapter() {
        catalogAdapter = adapter as PosServicesAdapter?
        val gymSettingsEntity = viewModel.gymSettings
        if (catalogAdapter == null && gymSettingsEntity != null) {
            catalogAdapter = PosServicesAdapter(
                activity,
                Application.requireApplication().credentialsManager,
                emptyList(),
                gymSettingsEntity.autopayLabel,
                gymSettingsEntity.nonAutopayLabel,
                gymSettingsEntity.autopaySubheader,
                gymSettingsEntity.nonAutopaySubheader,
                hasPricingItem()
            )
            adapter = catalogAdapter
        }
        catalogAdapter?.setItemClickListener(this)
    }

    /**
     * Parent state is applied first and the blocked message last, so it overwrites whatever the
     * parent showed. For example, blockedVOD=true and blockedLivestream=false leads to
     * showBlockedPricing(false), which shows the VOD message.
     */
    private fun setLoadingState(loading: Boolean, blockedVOD: Boolean, blockedLivestream: Boolean) {
        super.applyState(loading, blockedVOD, blockedLivestream)
        isRefreshing = loading
        loadingMore = false
        if (blockedVOD || blockedLivestream) showBlockedPricing(blockedLivestream)
    }

    override fun onPause() {
        super.onPause()
        viewDomain.release()
    }

    override fun onRefresh() {
        setLoadingState(loading = true, blockedVOD = false, blockedLivestream = false)
        // Old presenter state is dropped before any new request is made.
        viewDomain.clearState()
        if (hasPricingItem()) {
            showContent()
        } else {
            viewDomain.fetchCatalogForCategory(serviceCategory)
        }
    }

    private fun showContent() {
        binding.itemHeaderInfo.isVisible = classType != null || appointment != null || classSchedule != null
        setupHeader()
        ensureCatalogAdapter()
        loadingMore = false
        // Takes the first non-null source in the same order as setupHeader (class type,
        // appointment, schedule), so the header matches the catalog being loaded.
        when {
            classType != null -> viewDomain.ensureClassCatalog(classType)
            appointment != null -> viewDomain.ensureCatalogLoaded(appointment)
            classSchedule != null -> viewDomain.loadEnrollments(classSchedule)
        }
    }

    private fun setupHeader() {
        // If HeaderFactory returns null for the class type, the elvis chain falls through to the
        // appointment and then to the schedule.
        val headerState: HeaderState? = classType?.let { HeaderFactory.fromClassType(it, requireContext()) }
            ?: appointment?.let { HeaderFactory.fromAppointment(it, requireContext()) }
            ?: classSchedule?.let { HeaderFactory.fromClassSchedule(it, requireContext()) }
        headerState?.let { state ->
            binding.itemHeaderInfo.apply {
                // The composition is disposed with the view tree's lifecycle, so a recreated view
                // needs its content set again, which the next refresh does.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    buildHeader(state)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered before any refresh, so the presenter's callbacks reach this
        // fragment.
        viewDomain.setCatalogListener(this)
        val posEnabled = isPosEnabled
        if (needsReload() || posEnabled) {
            viewDomain.clearState()
            if (viewModel.gymSettings != null) {
                onRefresh()
            } else {
                // The refresh waits for settings so that ensureCatalogAdapter can actually build
                // the adapter.
                viewModel.loadGymSettings {
                    onRefresh()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter shares the same Koin-injected view model this fragment reads gym settings
        // from.
        viewDomain = PosCheckoutPresenter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PosServicesBinding.inflate(inflater)
        setNavigationBarInsetsListener(binding.root)
        binding.composeToolbar.setContent {
            buildRootContent(this@POSServicesFragment)
        }
        // Sent every time the view is created, not once for each fragment instance.
        sendScreenView(Analytics.Screens.selectPricingOption, Analytics.ElementId.selectPricingOption, RegionValue(sourceScreen))
        return binding.root
    }

    @Composable
    private fun buildRootContent(fragment: POSServicesFragment) {
        AppBarHost.Host {
            buildBuyButton(fragment)
        }
    }

    @Composable
    private fun buildBuyButton(fragment: POSServicesFragment) {
        bmaTopBar(
            title = stringResource(id = R.string.buy),
            navigateBack = { finishActivity(fragment) }
        )
    }

    @Composable
    private fun buildHeader(state: HeaderState) {
        AppBarHost.Host {
            buildHeaderContent(state)
        }
    }

    @Composable
    private fun buildHeaderContent(state: HeaderState) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ItemHeader(
                    state = state
                )
        }
    }

    private fun showComposeEmptyView(state: EmptyErrorViewState) {
        val emptyView = getEmptyView()
        // Draws nothing unless the parent has already made the empty view visible and it is a
        // ComposeView, so callers must update the parent's state first.
        if (emptyView != null && emptyView.visibility == View.VISIBLE) {
            (getEmptyView() as? ComposeView)?.apply {
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    buildEmptyViewContent(state)
                }
            }
        }
    }
    @Composable
    private fun buildEmptyViewContent(state: EmptyErrorViewState) {
        AppBarHost.Host {
            buildEmptyView(state)
        }
    }

    @Composable
    private fun buildEmptyView(state: EmptyErrorViewState) {
        EmptyErrorView(
            state = state
        )
    }

    /**
     * Back navigation finishes the whole host activity, not just this fragment.
     */
    private fun finishActivity(fragment: POSServicesFragment) {
        fragment.requireActivity().finish()
    }


    companion object
}
