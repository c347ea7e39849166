/*
 * Empty final class: no fields, no methods, no behavior.
 */
package com.stripe.android.challenge.passive.warmer.activity;

public final class PassiveChallengeWarmerPlaceholder {}
