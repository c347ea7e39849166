/*
 * Builds a Koin module that registers the milestone interactor, repository, preferences-backed
 * storage and view model. Each binding delegates to a private function that pulls constructor
 * arguments from the current scope by type. The three singles are created once and shared, while
 * the view model is built anew on every request.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.milestones.domain.mapper.MilestoneMapper
import com.weldaza.fma.feature.milestones.data.MilestoneRepository
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.milestones.data.SharedPreferencesMilestoneStorage
import com.weldaza.fma.feature.profile.domain.interactor.GetMilestoneVisits
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

fun milestoneModule(): Module = module {
    defineMilestones()
}

private fun Module.defineMilestones() {
    // All five constructor arguments are resolved by type, so each type must be defined in a
    // loaded module, or the first lookup fails.
    single<GetMilestoneVisits> { createGetMilestoneVisits(this, it) }

    // MilestoneRepository is bound to MilestoneMapper, which takes no dependencies. It is
    // not bound to SharedPreferencesMilestoneStorage.
    single<MilestoneRepository> { createMilestoneStorage(this, it) }

    single<SharedPreferencesMilestoneStorage> { createSharedPreferencesMilestoneStorage(this, it) }

    // Because this is a factory and not a single, each injection gets its own MilestoneViewModel
    // instance.
    factory<MilestoneViewModel> { createMilestoneViewModel(this, it) }
}

private fun createGetMilestoneVisits(scope: Scope, holder: ParametersHolder): GetMilestoneVisits =
    GetMilestoneVisits(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )

private fun createMilestoneStorage(scope: Scope, holder: ParametersHolder): MilestoneRepository =
    MilestoneMapper()

/**
 * Needs an Android context registered with Koin at startup, since the named preferences are built
 * from scope.androidContext().
 */
private fun createSharedPreferencesMilestoneStorage(
    scope: Scope,
    holder: ParametersHolder
): SharedPreferencesMilestoneStorage =
    SharedPreferencesMilestoneStorage(
        scope.get(),
        getNamedPreferences(scope.androidContext())
    )

private fun createMilestoneViewModel(scope: Scope, holder: ParametersHolder): MilestoneViewModel =
    MilestoneViewModel(
        scope.get(),
        scope.get(),
        scope.get()
    )
