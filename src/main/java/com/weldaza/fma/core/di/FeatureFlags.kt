/*
 * Exposes the IsMixpanelEnabled interactor, which Koin resolves lazily on first access.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.domain.interactor.IsMixpanelEnabled
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeatureFlags : KoinComponent {
    val featureFlags: IsMixpanelEnabled by inject()
}
