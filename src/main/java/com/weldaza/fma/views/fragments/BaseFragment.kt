package com.weldaza.fma.views.fragments

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.weldaza.fma.Application
import com.weldaza.fma.util.AlertDialogHelper

/**
 * Base of the app's fragments: what every screen shares on top of [Fragment].
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    /** Shows this screen's progress, error and message dialogs; built on first use, once attached. */
    val dialogHelper: AlertDialogHelper by lazy { AlertDialogHelper(requireActivity()) }

    /** The app object; available from construction on, since Application sets it in onCreate. */
    val fmaApplication: Application
        get() = Application.requireApplication()
}
