package com.stripe.android.common.nfcscan;

public final class NfcScanningPlaceholder {}
