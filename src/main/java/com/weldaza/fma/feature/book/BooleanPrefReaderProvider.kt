/*
 * Supplies a BooleanPrefReader as a plain function value, so a holder can keep the lookup and run
 * it later; each call asks Koin again through the component's getKoin.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import com.weldaza.fma.util.BooleanPrefReader
import org.koin.core.qualifier.Qualifier as a_2

/**
 * parameters is handed to Koin as a ParametersDefinition, so it must return the parameter holder
 * Koin expects.
 */
class BooleanPrefReaderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?,
) : () -> BooleanPrefReader {
    override fun invoke(): BooleanPrefReader {
        // Resolves a BooleanPrefReader only when invoked, using the given qualifier and
        // parameters.
        return callbacks.getKoin().get(BooleanPrefReader::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
