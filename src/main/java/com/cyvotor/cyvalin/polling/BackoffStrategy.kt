/*
 * Closed set of delay shapes that BackoffCalculator matches exhaustively, so each new variant
 * needs its own branch there.
 */
package com.cyvotor.cyvalin.polling

import kotlin.time.Duration

public sealed interface BackoffStrategy {
    public data class Constant(val interval: Duration) : BackoffStrategy

    public data class LinearStrategy(val initialInterval: Duration, val step: Duration) :
        BackoffStrategy

    public data class ExponentialStrategy(val initialInterval: Duration, val multiplier: Double) :
        BackoffStrategy

    public data class FibonacciStrategy(val step: Duration) : BackoffStrategy
}
