package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.Step
import logging.Logger2
import identity.IdentityState
import kotlin.jvm.internal.Ref

    /**
     * Handles one emitted state. A Complete is stored in the ref, which ends the run. Any other
     * state must be an ActiveStep, or the cast throws. Its result becomes the next stepState
     * value.
     */
    private suspend fun Ref.ObjectRef<Step.Complete>.performSteps(
        data: InitializeApplicationData,
        state: Step
    ) {
        Logger2.tag("InitializeAppData").debug("performSteps: Emitted InitState $state")

        // If the state is complete, finish flow
        if (state is Step.Complete) {
            element = state
            return
        }
        // Run the step
        when (val result = data.runStepOf(state as Step.ActiveStep)) {
            // Trigger a complete event if the request gave an error,
            // and preserve the last successful state
            is ApiResult.Error ->
                data.stepState.value =
                    Step.Complete(state = IdentityState.Error(result.error), lastState = state)

            is ApiResult.Success ->
                data.stepState.value = result.value
        }
    }
