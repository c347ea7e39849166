/*
 * A final class with no members, so it holds no state or behavior.
 */
package com.stripe.android.challenge.passive;

public final class b {
}
