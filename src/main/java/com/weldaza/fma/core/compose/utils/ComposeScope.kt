package com.weldaza.fma.core.compose.utils

/**
 * Receiver of content set through [ComposeViewManager]: marks code that runs inside the app's
 * themed compose host.
 */
interface ComposeScope

class ComposeScopeImpl : ComposeScope
