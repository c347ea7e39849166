package preview

/**
 * Whether Compose resources (files packed under the app's assets) can be read. They can in the app
 * and under its test host; tooling that renders composables without the app's assets sets the
 * system property "compose.resources.unavailable".
 */
object PreviewMode {
    fun areResourcesAvailable(): Boolean = System.getProperty("compose.resources.unavailable") == null
}
