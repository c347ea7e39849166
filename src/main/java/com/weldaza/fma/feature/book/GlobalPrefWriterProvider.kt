/*
 * Lets a caller hold a GlobalPrefWriter lookup as a function and run it later; each invocation
 * queries Koin through the component's getKoin.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import com.weldaza.fma.util.GlobalPrefWriter
import org.koin.core.qualifier.Qualifier as a_2

/**
 * Koin receives qualifier and parameters unchanged, with parameters cast to ParametersDefinition.
 */
class GlobalPrefWriterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?,
) : () -> GlobalPrefWriter {
    override fun invoke(): GlobalPrefWriter {
        // Resolves a GlobalPrefWriter only when invoked, using the given qualifier and parameters.
        return callbacks.getKoin().get(GlobalPrefWriter::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
