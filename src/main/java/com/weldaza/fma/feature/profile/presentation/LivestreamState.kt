/*
 * States for joining a livestream: idle, joining a given URI, or dismissed.
 */
package com.weldaza.fma.feature.profile.presentation

import android.net.Uri

sealed class LivestreamState {
    object Idle : LivestreamState()
    data class Join(val livestreamUrl: Uri) : LivestreamState()
    object Dismissed : LivestreamState()
}
