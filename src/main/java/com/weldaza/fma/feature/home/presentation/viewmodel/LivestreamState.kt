/*
 * Livestream states are idle, joining a given Uri, or dismissed; only LivestreamJoin carries data.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.net.Uri

sealed class LivestreamState {
    object Idle : LivestreamState()
    data class LivestreamJoin(val livestreamUri: Uri) : LivestreamState()
    object Dismissed : LivestreamState()
}
