/*
 * Glide target that receives the loaded marker icon, turns it into a map bitmap descriptor and
 * builds marker options for a fixed position and title. Adding the marker and moving the camera
 * are posted through the Handler captured in ContactFragment.addMarker. They therefore run on that
 * handler's thread, not wherever Glide delivers the image.
 */
package com.weldaza.fma.feature.location;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import com.bumptech.glide.request.transition.Transition;

import app.drawable.DrawableUtilsKt;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Receives the loaded marker icon and places the marker on the map.
 */
class MarkerTarget extends CustomTarget<Drawable> {
    final ContactFragment fragment;
    final LatLng latLng;
    final String title;
    final Handler handler;
    final CameraUpdate cameraUpdate;

    MarkerTarget(ContactFragment fragment, LatLng latLng, String title,
                 Handler handler, CameraUpdate cameraUpdate) {
        this.fragment = fragment;
        this.latLng = latLng;
        this.title = title;
        this.handler = handler;
        this.cameraUpdate = cameraUpdate;
    }

    /**
     * Reads the map through ContactFragment.getMap when the posted work runs, so it uses the map
     * that onMapReady stored.
     */
    private void applyMarker(MarkerOptions marker, CameraUpdate cameraUpdate) {
        ContactFragment.getMap(fragment).addMarker(marker);
        ContactFragment.getMap(fragment).animateCamera(cameraUpdate);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        BitmapDescriptor descriptor = DrawableUtilsKt.toBitmap(resource);
        MarkerOptions marker = new MarkerOptions().position(latLng).title(title).icon(descriptor);
        handler.post(() -> applyMarker(marker, cameraUpdate));
    }

    /**
     * Nothing to clean up, because the drawable is converted to a descriptor as soon as it arrives
     * and is not kept.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        /* No Op*/
    }
}
