/*
 * Empty final class: no fields, no methods, no behavior.
 */
package com.stripe.android.common.nfcscan;

public final class NfcScanUnusedS {}
