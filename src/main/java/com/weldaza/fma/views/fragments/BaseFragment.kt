package com.weldaza.fma.views.fragments

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: what every screen shares on top of [Fragment].
 */
abstract class BaseFragment : Fragment()
