/*
 * Fitmetrix integration is either off or carries a button label and URL template.
 */
package app.booking

sealed class FitmetrixSettings {
    object Disabled : FitmetrixSettings()

    data class Enabled(
        val buttonLabel: String,
        val integrationUrlTemplate: String,
    ) : FitmetrixSettings()
}
