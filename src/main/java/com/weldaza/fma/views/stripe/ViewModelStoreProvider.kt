/*
 * Supplies the activity's own view-model store on demand, so view models live as long as the
 * activity's store.
 */
package com.weldaza.fma.views.stripe

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

 class ViewModelStoreProvider(
     private val activity: ComponentActivity,
 ) : () -> ViewModelStore {
     override fun invoke(): ViewModelStore = activity.viewModelStore
 }
