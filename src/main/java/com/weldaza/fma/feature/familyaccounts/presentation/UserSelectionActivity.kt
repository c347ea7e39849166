/*
 * Lists the selectable users, and when one is tapped, switches the active user, raises a
 * user-changed refresh event and closes. onCreate binds UserViewModel to the layout, draws a
 * Compose toolbar titled from an optional intent extra, and reads an optional region extra that is
 * passed with each selection. Both the back arrow and a completed selection leave through finish.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import decoration.DividerItemDecoration2
import app.binding.UserSelectionBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost
import toolbars.bmaTopBar

class UserSelectionActivity : BmaAppCompatActivity() {

    private val userViewModel: UserViewModel by viewModel()
    private val profileViewModel: ProfileRefreshViewModel by viewModel()
    private var region: String? = null

    override fun finish() {
        super.finish()
        // Calling this after super.finish gives every exit from this screen the same slide
        // transition.
        overridePendingTransition(R.anim.slide_in_start, R.anim.slide_out_end)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UserSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.setViewModel(userViewModel)
        binding.composeToolbar.setContent { ProfileSwitchContent(this) }
        // Stays null when no extras or no "region" key is present, and selectUser then receives
        // null.
        region = intent.extras?.getString("region")
        binding.userList.adapter = UserSelectionAdapter(this) { userId ->
            userViewModel.selectUser(userId, region)
            profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
            finish()
        }
        binding.userList.addItemDecoration(DividerItemDecoration2(this, R.drawable.list_divider_with_horizontal_margin, 1))
    }

    companion object
}

@Composable
private fun ProfileSwitchContent(activity: UserSelectionActivity) {
    AppBarHost {
        val title = stringResource(
            id = activity.intent.extras?.getInt("title_res_id", R.string.switch_profile) ?: R.string.switch_profile
        )
        bmaTopBar(
            title = title,
            navigateBack = { closeActivity(activity) }
        )
    }
}

private fun closeActivity(activity: UserSelectionActivity) {
    activity.finish()
}
