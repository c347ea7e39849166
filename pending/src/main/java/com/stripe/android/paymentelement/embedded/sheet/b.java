/*
 * Declares an empty final class with no fields or methods.
 */
package com.stripe.android.paymentelement.embedded.sheet;

public final class b {}
