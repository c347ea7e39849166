package theme

import androidx.compose.runtime.Composable

/**
 * Hosts Compose content (app bars, rows, chips placed in Views) inside [AppTheme]. Called as
 * `AppBarHost { }` or through the named entry points, which all do the same.
 */
@Composable
fun AppBarHost(content: @Composable () -> Unit) = AppTheme(content)

object AppBarHost {
    @Composable
    fun Host(content: @Composable () -> Unit) = AppTheme(content)

    @Composable
    fun Content(content: @Composable () -> Unit) = AppTheme(content)

    @Composable
    fun Wrap(content: @Composable () -> Unit) = AppTheme(content)

    @Composable
    fun Container(content: @Composable () -> Unit) = AppTheme(content)
}
