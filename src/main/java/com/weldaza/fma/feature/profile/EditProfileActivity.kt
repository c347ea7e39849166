/*
 * Activity whose onCreate inflates the EditProfileBinding layout, makes its root the content view
 * and registers a navigation-bar insets listener on that same root view.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import app.binding.EditProfileBinding
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

class EditProfileActivity : BmaAppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		EditProfileBinding.inflate(layoutInflater).also {
			setContentView(it.root)
			setNavigationBarInsetsListener(it.root)
		}
	}
}
