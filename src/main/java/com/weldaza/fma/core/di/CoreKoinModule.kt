/*
 * Declares a Koin module of app-wide singletons: feature flags, one preference writer, three typed
 * preference readers and an error parser, with each preference class taking one dependency
 * resolved from the container.
 */
package com.weldaza.fma.core.di

import com.galrelor.connect.utils.VolleyErrorParser
import com.weldaza.fma.util.BooleanPrefReader
import com.weldaza.fma.util.GlobalPrefWriter
import com.weldaza.fma.util.IntPrefReader
import com.weldaza.fma.util.StringPrefReader
import org.koin.dsl.module

fun baseModule() =
    module {
        single<FeatureFlags> { FeatureFlags() }
        single<GlobalPrefWriter> { GlobalPrefWriter(get()) }
        single<StringPrefReader> { StringPrefReader(get()) }
        single<BooleanPrefReader> { BooleanPrefReader(get()) }
        single<IntPrefReader> { IntPrefReader(get()) }
        single<VolleyErrorParser> { VolleyErrorParser() }
    }
