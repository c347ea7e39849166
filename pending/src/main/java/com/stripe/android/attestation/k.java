package com.stripe.android.attestation;

/**
 * Declares no members.
 */
public final class k {
}
