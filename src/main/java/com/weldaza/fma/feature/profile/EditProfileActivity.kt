package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.core.view.WindowCompat
import app.binding.EditProfileBinding
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

class EditProfileActivity : BmaAppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		EditProfileBinding.inflate(layoutInflater).also {
			setContentView(it.root)
			// Content draws behind the system bars, so the root needs the navigation bar insets
			// listener below.
			WindowCompat.setDecorFitsSystemWindows(window, false)
			setNavigationBarInsetsListener(it.root)
		}
	}
}
