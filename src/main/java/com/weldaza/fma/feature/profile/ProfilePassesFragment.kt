/*
 * Shows the user's passes in a swipe-to-refresh list and reacts to the shared selected user.
 * onViewCreated binds the layout and wires swipe refresh. It then observes the passes view model's
 * loading flag and state plus the shared user view model, and requests the view config. Each Ready
 * state builds a fresh adapter whose actions can switch the activity's bottom navigation to the
 * buy tab; Error states are shown only while the fragment is visible. Any change of selected user
 * forces a refetch.
 */
package com.weldaza.fma.feature.profile

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.presentation.PassesState
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.yogasenses.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import databinding.FragmentProfilePassesBinding
import app.ui.errors.showError
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Instrumented
class ProfilePassesFragment : Fragment(R.layout.fragment_profile_passes), TraceFieldInterface {

    companion object {
        fun newInstance() = ProfilePassesFragment()
    }

    /**
     * Scoped to this fragment, while userViewModel is shared with the hosting activity.
     */
    private val passesListViewModel: PassesListViewModel by viewModel()
    /**
     * One listener instance is kept and given to every adapter built in renderPassesState.
     */
    private val actionHandler: (ProfileAction) -> Unit = { actionState ->
        handleActionState(actionState)
    }
    private val userViewModel: UserViewModel by sharedViewModel()

    private fun handleActionState(actionState: ProfileAction) {
        // Only ProfileAction.Action reacts; every other action is ignored.
        if (actionState is ProfileAction.Action) {
            selectBuyTab()
        }
    }

    private fun selectBuyTab() {
        // If the activity has no bottom_navigation view, or it is not a BottomNavigationView, the
        // safe cast yields null and no tab changes.
        requireActivity().findViewById<android.view.View>(R.id.bottom_navigation)
            .let { it as? BottomNavigationView }
            ?.selectedItemId = R.id.buy_nav
    }

    private fun refreshPasses() {
        passesListViewModel.fetchPasses(forceRefresh = true)
    }

    private fun updateLoadingState(binding: FragmentProfilePassesBinding, loading: Boolean) {
        // The list is hidden while loading, and the swipe spinner doubles as the loading
        // indicator.
        binding.list.isVisible = !loading
        binding.swipeRefresh.isRefreshing = loading
    }

    private fun renderPassesState(view: android.view.View, binding: FragmentProfilePassesBinding, state: PassesState) {
        when (state) {
            is PassesState.Ready -> {
                // The view config decides whether the adapter shows the buy button.
                val isTead = state.passesViewConfig.showBuyButton
                binding.list.adapter = PassesListAdapter(
                    isTead,
                    view.context,
                    state.passes
                ).apply { setListener(actionHandler) }
            }
            is PassesState.Error -> {
                // Errors arriving while the fragment is hidden are dropped, not queued.
                if (isVisible) {
                    activity.showError(state.e)
                }
            }
        }
    }

    private fun onUserChanged(state: UserIdentityState?) {
        // Every user value, null included, triggers a forced refresh.
        when (state) {
            else -> refreshPasses()
        }
    }

    // Required by TraceFieldInterface; no trace is kept here.
    override fun _nr_setTrace(trace: Trace?) {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentProfilePassesBinding.bind(view)
        binding.swipeRefresh.setOnRefreshListener { this@ProfilePassesFragment.refreshPasses() }

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // the binding is released.
        passesListViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            updateLoadingState(binding, loading)
        }
        passesListViewModel.state.observe(viewLifecycleOwner) { state ->
            renderPassesState(view, binding, state)
        }
        // LiveData delivers its current value on observe, if it holds one, which then triggers a
        // forced refresh.
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { state ->
            onUserChanged(state)
        }

        passesListViewModel.fetchViewConfig()
    }
}
