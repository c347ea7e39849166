package app.cart.state

sealed class CheckoutEvent2 {
    /**
     * An object, so every Reset is the same instance and carries no data.
     */
    object Reset : CheckoutEvent2()
}
