/*
 * Profile screen that inflates the activity_profile layout after the base activity's onCreate has
 * run.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R

@StabilityInferred(parameters = 0)
class ProfileActivity : BmaAppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_profile)
	}
}
