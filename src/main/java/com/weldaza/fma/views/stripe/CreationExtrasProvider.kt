/*
 * Supplies view-model creation extras. It uses the caller's producer when one is given and
 * otherwise falls back to the activity's default extras.
 */
package com.weldaza.fma.views.stripe

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

 class CreationExtrasProvider(
     private val extrasProducer: (() -> CreationExtras)?,
     private val activity: ComponentActivity,
 ) : () -> CreationExtras {
     override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
 }
