package breadcrumbs

/** A checkout failure breadcrumb: what failed and why. */
class CheckoutEvent(
    override val message: String,
    val throwable: Throwable? = null,
    override val tag: String = "Checkout",
) : BreadcrumbEvent()
