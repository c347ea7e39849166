package com.weldaza.fma.feature.milestones.presentation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel

internal class MilestonesViewModelProvider(
    private val thisViewModel: ComponentCallbacks,
    private val qualifier: nu.a_2?,
    private val owner: () -> du.a_2,
    private val parameters: Function0<*>?,
) : () -> ViewModel {
    /**
     * Asks Koin for a MilestoneViewModel but returns plain ViewModel, so callers must cast; owner
     * is passed on as a lambda.
     */
    override fun invoke(): ViewModel =
        org.koin.androidx.viewmodel.ext.android.a_2.a(
            thisViewModel,
            qualifier,
            MilestoneViewModel::class,
            owner,
            parameters,
        )
}
