/*
 * Hosts the sign-in navigation graph, opened in login or account-creation mode read from the
 * intent extras through args. On first creation it inflates the graph and passes the mode on as a
 * boolean start argument. Afterwards it watches the visible back-stack entries and closes itself
 * once the back stack is empty.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.navArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class AuthenticationActivity : BmaAppCompatActivity() {

    companion object

    @Keep
    enum class StartMode {
        LOGIN,
        CREATE_ACCOUNT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // args is parsed from these extras, so without them there is no launch mode to read.
        if (intent.extras == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_authentication)

        // On recreation the NavController restores its own graph and back stack, so setting the
        // graph again would reset them.
        if (savedInstanceState == null) {
            val navHostFragment = findNavController(R.id.authenticationHostFragment)
            val navInflater = navHostFragment.navInflater
            val navGraph = navInflater.inflate(R.navigation.authentication_options_nav)
            val startMode = args.launchMode
            navGraph.setStartDestination(R.id.loginFragment)
            navHostFragment.setGraph(
                navGraph,
                bundleOf("isCreateAccount" to (startMode == StartMode.CREATE_ACCOUNT))
            )
        }
        // The error dialog's Cancel pops the sign-in screen, the last on the graph; with none left
        // the activity closes, back where sign-in was asked.
        val navController = findNavController(R.id.authenticationHostFragment)
        lifecycleScope.launch {
            // drop(1) skips the value replayed when collection starts, so only later changes are
            // checked.
            navController.visibleEntries.drop(1)
                .collect { if (navController.currentBackStackEntry == null) finish() }
        }
    }

    /**
     * Parsed lazily from the intent extras through fromBundle on first access.
     */
    val args: AuthenticationActivityArgs by navArgs()
}
