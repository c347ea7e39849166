package com.stripe.android.common.nfcscan.ui

import model.TapZone

/**
 * Utility for rotating tap zone coordinates from a portrait reference frame to the current device orientation.
 *
 * Coordinate System:
 * - Coordinates are given in a portrait-oriented reference frame with origin at TOP-LEFT
 * - (0,0) = top-left corner, (1,1) = bottom-right corner in the portrait reference frame
 * - Coordinates are normalized to the 0-1 range
 *
 * Known Device Rotations:
 * 1. Portrait:
 *    - No transformation needed
 *
 * 2. LandscapeLeft:
 *    - Coordinate transformation: (x, y) → (y, 1 - x)
 *
 * 3. LandscapeRight:
 *    - Coordinate transformation: (x, y) → (1 - y, x)
 *
 * 4. UpsideDown:
 *    - Coordinate transformation: (x, y) → (1 - x, 1 - y)
 */
internal object TapZoneRotator {
    /**
     * Expects x and y normalized to 0-1. Example (0.2, 0.3): LandscapeLeft gives (0.3, 0.8),
     * UpsideDown gives (0.8, 0.7), LandscapeRight gives (0.7, 0.2).
     */
    fun rotateTapZone(rotation: DeviceRotation, tapZone: TapZone): TapZone {
        val x = tapZone.x
        val y = tapZone.y

        // No else branch, so a new DeviceRotation value will not compile until it is handled here.
        val (newX, newY) = when (rotation) {
            DeviceRotation.Portrait -> {
                // No transformation needed
                x to y
            }
            DeviceRotation.LandscapeLeft -> {
                // Rotate 90°: (x, y) → (y, 1 - x)
                // Origin moves from top-left to top-right
                y to (1f - x)
            }
            DeviceRotation.UpsideDown -> {
                // Rotate 180°: (x, y) → (1 - x, 1 - y)
                // Origin moves from top-left to bottom-right
                (1f - x) to (1f - y)
            }
            // This undoes LandscapeLeft: applying one after the other returns the original point.
            DeviceRotation.LandscapeRight -> {
                // Rotate 90° the other way: (x, y) → (1 - y, x)
                // Origin moves from top-left to bottom-left
                (1f - y) to x
            }
        }

        return TapZone(newX, newY)
    }
}
