/*
 * Shows one staff member's detail screen by pairing a data-binding layout with Compose content in
 * three slots: a top bar with back navigation, a header avatar and the content area. On view
 * creation it logs a screen-view breadcrumb, binds the view model and asks it to load the staff
 * member named by the navigation arguments. Two LiveData streams are then observed with the view
 * lifecycle: a "done" message triggers a reload, and each new staff value redraws the header. The
 * binding is held only between onCreateView and onDestroyView, so later callbacks reach it through
 * null-safe calls.
 */
package com.weldaza.fma.feature.staff

import app.analytics.Analytics.Screens
import app.analytics.trackScreenStatus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import breadcrumbs.RegionValue
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.AvatarSource
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import app.binding.StaffDetailBinding
import navigation.BackNavigator.navigateBack
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.BmaTopBar
import theme.AppBarHost

class StaffDetailFragment : BaseFragment() {

    /**
     * Koin supplies the view model scoped to this fragment, so loaded state survives view
     * recreation.
     */
    private val viewModel: StaffDetailViewModel by viewModel()

    /**
     * Nullable so the view hierarchy is not retained after onDestroyView; set in onCreateView and
     * cleared in onDestroyView.
     */
    private var binding: StaffDetailBinding? = null

    private val navArgs by navArgs<StaffDetailFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = StaffDetailBinding.inflate(inflater)
        // Runs on every onCreateView, so a view rebuilt from the back stack logs another screen
        // view.
        trackScreenView(navArgs.region)

        this.binding = binding.apply {
            this.viewModel = this@StaffDetailFragment.viewModel
            // Lets binding expressions that read LiveData from the view model update with the
            // view's lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner

            composeToolbar.setContent {
                StaffScreen(
                    fragment = this@StaffDetailFragment,
                )
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning to this screen fetches the staff member again.
        viewModel.loadStaff(navArgs.staffId, navArgs.siteId)

        // Comparing with true maps a null or false value to no reload.
        viewModel.messages.done.observe(viewLifecycleOwner, Observer { onRefreshRequested(it == true) })

        // LiveData replays its latest value to a new observer, so a recreated view redraws the
        // header from retained state before any new load finishes.
        viewModel.staffState.observe(viewLifecycleOwner, Observer { onStaffChanged(it) })

        binding?.let {
            // The loader goes in contentView, which the binding shows only while loading.
            it.contentView.setContent(StaffDetailSingletons.detailFragmentLambda)
        }
    }

    // Reloads the staff member when a refresh is requested
    private fun onRefreshRequested(refresh: Boolean) {
        if (refresh) {
            viewModel.loadStaff(navArgs.staffId, navArgs.siteId)
        }
    }

    private fun onStaffChanged(staff: StaffEntity) {
        // Each new value replaces the previous header composition; the safe call skips it once the
        // view is destroyed.
        binding?.instructorPic?.setContent { StaffHeader(staff) }
    }

    private fun trackScreenView(region: String) {
        // The region string from the navigation arguments is converted with RegionValue.of before
        // logging.
        trackScreenStatus(name = Screens.staffDetail.name,
            type = BreadcrumbType.SCREEN_VIEW,
            region = RegionValue.of(region),
            screen = Screens.staffDetail)
    }
}

@Composable
private fun StaffScreen(
    fragment: StaffDetailFragment,
) {
    AppBarHost {
        StaffContent(
            fragment = fragment,
        )
    }
}

@Composable
private fun StaffContent(
    fragment: StaffDetailFragment,
) {
    BmaTopBar(
        title = stringResource(R.string.staff),
        onNavigationClick = {
            navigateBack(fragment.findNavController(), fragment.activity)
        }
    )
}

@Composable
private fun StaffHeader(staff: StaffEntity) {
    AppBarHost {
        StaffPicture(staff = staff)
    }
}

@Composable
private fun StaffPicture(
    staff: StaffEntity,
) {
    // The avatar loads the staff image URL at the size given by a dimension resource.
    Avatar(
        type = AvatarSource.LabelModelText(
            imageModel = staff.imageUrl,
            size = dimensionResource(R.dimen.staff_bio_profile_pic),
        )
    )
}
