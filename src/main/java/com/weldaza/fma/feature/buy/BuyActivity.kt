/*
 * Sets up the buy flow as a standalone screen. It inflates the layout through view binding, lets
 * content draw behind the system bars, applies navigation bar insets to the root, then attaches
 * the buy_nav graph to the navigation host.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.navigation.findNavController
import app.binding.ActivityBuyBinding
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R

class BuyActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBuyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Enable edge-to-edge mode
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setNavigationBarInsetsListener(binding.root)

        // Tells the graph that it is running inside this activity.
        val args = Bundle()
        args.putBoolean("isActivity", true)
        findNavController(R.id.posCategoriesFragment).setGraph(
            R.navigation.buy_nav,
            args
        )
    }
}
