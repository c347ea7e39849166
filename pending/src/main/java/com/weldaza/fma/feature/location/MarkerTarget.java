package com.weldaza.fma.feature.location;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.targets.DrawableTarget;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import app.transitions.Transition;

import app.drawable.DrawableUtilsKt;

import app.maps.BitmapDescriptor;
import app.maps.MarkerOptions;

/**
 * Receives the loaded marker icon and places the marker on the map.
 */
class MarkerTarget extends DrawableTarget<Drawable> {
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

    private void applyMarker(MarkerOptions marker, CameraUpdate cameraUpdate) {
        // The map was non-null when the icon load started, because addMarker starts it only then.
        ContactFragment.getMap(fragment).a(marker);
        ContactFragment.getMap(fragment).b(cameraUpdate);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        BitmapDescriptor descriptor = DrawableUtilsKt.toBitmap(resource);
        MarkerOptions marker = new MarkerOptions().position(latLng).title(title).icon(descriptor);
        // Posts to the Handler created in addMarker, so both map calls run on that thread.
        handler.post(() -> applyMarker(marker, cameraUpdate));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        /* No Op*/
    }
}
