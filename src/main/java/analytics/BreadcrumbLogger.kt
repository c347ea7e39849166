package analytics

/**
 * Interface for breadcrumbs
 */
public interface BreadcrumbLogger {

    /**
     * Log the given breadcrumb
     */
    public fun log(breadcrumb: Breadcrumb)

}
