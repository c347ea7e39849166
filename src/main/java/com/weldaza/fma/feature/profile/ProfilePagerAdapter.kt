package com.weldaza.fma.feature.profile

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weldaza.fma.feature.profile.presentation.ProfileTabs
import com.weldaza.yogasenses.R

/**
 * The profile tab's pages, one per [ProfileTabs] entry in its order (the fragment picks a deep
 * link's tab by the entry's ordinal).
 */
class ProfilePagerAdapter(
    private val context: Context,
    uri: Uri?,
    fragment: Fragment,
    enableMetrics: Boolean
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = ProfileTabs.values().size

    override fun createFragment(position: Int): Fragment = when (ProfileTabs.values()[position]) {
        ProfileTabs.SCHEDULE -> ProfileScheduleFragment()
        ProfileTabs.PASSES -> ProfilePassesPage()
        ProfileTabs.WALLET -> ProfileWalletPage()
    }

    fun getTitle(position: Int): String = context.getString(
        when (ProfileTabs.values()[position]) {
            ProfileTabs.SCHEDULE -> R.string.profile_tab_schedule
            ProfileTabs.PASSES -> R.string.profile_tab_passes
            ProfileTabs.WALLET -> R.string.profile_tab_wallet
        }
    )
}
