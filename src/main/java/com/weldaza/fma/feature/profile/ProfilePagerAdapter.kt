package com.weldaza.fma.feature.profile

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weldaza.fma.feature.profile.presentation.ProfileTabs
import com.weldaza.yogasenses.R

/**
 * The profile tab's pages, one per [ProfileTabs] entry in its order (the fragment picks a deep
 * link's tab by the entry's ordinal), then the metrics page when the studio's metrics are on.
 */
class ProfilePagerAdapter(
    private val context: Context,
    uri: Uri?,
    fragment: Fragment,
    private val enableMetrics: Boolean
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = ProfileTabs.values().size + if (enableMetrics) 1 else 0

    override fun createFragment(position: Int): Fragment = if (position == ProfileTabs.values().size) ProfileMetricsPage() else when (ProfileTabs.values()[position]) {
        ProfileTabs.SCHEDULE -> ProfileScheduleFragment()
        ProfileTabs.PASSES -> ProfilePassesFragment.newInstance()
        ProfileTabs.WALLET -> ProfileWalletFragment()
    }

    fun getTitle(position: Int): String = context.getString(
        if (position == ProfileTabs.values().size) R.string.metrics else when (ProfileTabs.values()[position]) {
            ProfileTabs.SCHEDULE -> R.string.profile_tab_schedule
            ProfileTabs.PASSES -> R.string.profile_tab_passes
            ProfileTabs.WALLET -> R.string.profile_tab_wallet
        }
    )
}
