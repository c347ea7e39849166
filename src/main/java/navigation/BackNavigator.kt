package navigation

import android.app.Activity
import androidx.navigation.NavController

/** Goes back one screen: pops the navigation back stack, or finishes the activity when nothing is left to pop. */
object BackNavigator {
    @JvmStatic
    fun navigateBack(navController: NavController, activity: Activity?) {
        if (!navController.popBackStack()) {
            activity?.finish()
        }
    }
}
