/*
 * Shows the staff navigation graph. Once setContentView inflates activity_staff, the
 * NavHostFragment in that layout gets staff_nav as its graph, with the launch intent's extras as
 * start-destination arguments.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R

class StaffActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.staffNavHostFragment)
                    as NavHostFragment
        navHostFragment.navController.setGraph(R.navigation.staff_nav, intent.extras)
    }

}
