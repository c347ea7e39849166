/*
 * Opens the buy_nav graph at the services screen instead of its default start, and passes the
 * launching intent's extras to the graph as arguments.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.findNavController
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R

class BuyServicesActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)
        // The graph is set only on first creation, and if the intent has no extras, no graph is
        // set at all.
        if (savedInstanceState == null) {
            // Start the buy graph at the services screen, passing the intent extras as arguments.
            intent.extras?.let { args ->
                findNavController(R.id.posCategoriesFragment).apply {
                    // Inflating the graph first lets the start destination be changed before the
                    // graph is attached.
                    val buyNavGraph = navInflater.inflate(R.navigation.buy_nav).apply {
                        setStartDestination(R.id.buyServicesFragmentPos)
                    }
                    setGraph(buyNavGraph, args)
                }
            }
        }
    }
}
