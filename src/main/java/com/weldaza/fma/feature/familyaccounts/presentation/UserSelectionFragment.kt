package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.UserSelectionBinding
import theme.AppBarHost
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.yogasenses.R
import decoration.DividerItemDecoration2
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.bmaTopBar

/**
 * The class detail's "book for" picker (destination userSelectionFragment): the signed-in user and
 * their family members, as [UserSelectionActivity]
 * shows them. Picking one switches the shared [UserViewModel] to them, so the class detail books for
 * that person, and goes back.
 */
class UserSelectionFragment : Fragment() {

    private val userViewModel: UserViewModel by sharedViewModel()
    private val profileViewModel: ProfileRefreshViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserSelectionBinding.inflate(inflater)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(userViewModel)
        binding.composeToolbar.setContent { UserSelectionToolbar { findNavController().navigateUp() } }
        // The region comes with the navigation action and is passed along with the selection.
        val region = arguments?.getString("region")
        binding.userList.adapter = UserSelectionAdapter(requireContext()) { userId ->
            userViewModel.selectUser(userId, region)
            profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
            findNavController().navigateUp()
        }
        binding.userList.addItemDecoration(
            DividerItemDecoration2(requireContext(), R.drawable.list_divider_with_horizontal_margin, 1)
        )
        return binding.root
    }
}

@Composable
private fun UserSelectionToolbar(onBack: () -> Unit) {
    AppBarHost {
        bmaTopBar(
            title = stringResource(R.string.switch_profile),
            navigateBack = onBack
        )
    }
}
