/*
 * Builds a Koin module for staff data: a shared repository, two shared interactors and a view
 * model created per request. Each private function resolves its constructor arguments by type from
 * the current scope, so every one of those types must be defined in a loaded module.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.StaffRepositoryImpl
import app.datasource.StaffRepository
import com.weldaza.fma.feature.staff.StaffDetailViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

fun staffModule(): Module = module {
    defineStaff()
}

private fun Module.defineStaff() {
    single<StaffRepository> { createStaffRepository(this, it) }

    single<GetStaff> { createGetStaff(this, it) }

    single<GetAllStaff> { createGetAllStaff(this, it) }

    // Because this is a factory, each injection gets a new StaffDetailViewModel instead of sharing
    // one.
    factory<StaffDetailViewModel> { createStaffDetailViewModel(this, it) }
}

private fun createStaffRepository(scope: Scope, holder: ParametersHolder): StaffRepository =
    StaffRepositoryImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )

private fun createGetStaff(scope: Scope, holder: ParametersHolder): GetStaff =
    GetStaff(scope.get())

private fun createGetAllStaff(scope: Scope, holder: ParametersHolder): GetAllStaff =
    GetAllStaff(scope.get(), scope.get())

private fun createStaffDetailViewModel(scope: Scope, holder: ParametersHolder): StaffDetailViewModel =
    StaffDetailViewModel(scope.get())
