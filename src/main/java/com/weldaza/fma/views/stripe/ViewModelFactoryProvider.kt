/*
 * Supplies the activity's default view-model factory on demand, wherever a factory-producing
 * function is expected.
 */
package com.weldaza.fma.views.stripe

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

 class ViewModelFactoryProvider(
     private val activity: ComponentActivity,
 ) : () -> ViewModelProvider.Factory {
     override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
 }
