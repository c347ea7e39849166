package milestone.grid

import androidx.compose.runtime.Composable

/**
 * Composable lambdas of the milestone screen module that are packaged as singletons
 * to avoid re-instancing on every recomposition.
 */
object MilestoneScreenSingletons {

    // Empty content
    val milestoneScreenLambda: @Composable () -> Unit = {}

}
