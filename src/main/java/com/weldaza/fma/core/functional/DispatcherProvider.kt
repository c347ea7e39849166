package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides an injectable provider for different type of coroutine dispatchers.
 */
data class DispatcherProvider(
  val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
  val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
  val mainThreadDispatcher: CoroutineDispatcher = Dispatchers.Main
)
