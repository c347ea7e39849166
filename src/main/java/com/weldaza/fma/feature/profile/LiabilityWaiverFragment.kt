/*
 * Inflates the waiver layout and sets a toolbar whose back action navigates up and which has no
 * action button. It shows the waiver's copy text once the view model's liabilityWaiver result
 * succeeds.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.LiabilityWaiverBinding
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.setTopBarWithActionTextContentJvm

/**
 * The studio's liability waiver (Edit profile's liabilityWaiver action): its text, as the selected
 * location's site gives it.
 */
class LiabilityWaiverFragment : Fragment() {

    private val viewModel: LiabilityWaiverViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LiabilityWaiverBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = LiabilityWaiverBinding.bind(view)
        b.composeToolbar.setTopBarWithActionTextContentJvm(
            getString(R.string.liability_waiver_title), { findNavController().navigateUp() }, null, null,
        )
        // This is observed with the view lifecycle, so the captured binding is only touched while
        // its view exists. An error result leaves the text as the layout set it.
        viewModel.liabilityWaiver.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.ApiResultSuccess) b.liabilityWaiver.text = result.value.copyText
        }
    }
}
