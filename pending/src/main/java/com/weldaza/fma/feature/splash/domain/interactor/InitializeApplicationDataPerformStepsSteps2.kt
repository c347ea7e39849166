package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.Step
import kotlin.jvm.internal.Ref

    /**
     * True until a Complete state is stored, so steps keep running.
     */
    private fun Ref.ObjectRef<Step.Complete>.performSteps(
        state: Step
    ): Boolean {
        return element == null
    }
