/*
 * Builds and starts intents for the app's main screens. Starting bottom navigation first loads
 * owner locations in the background to decide whether the home tab shows, then opens the screen as
 * a fresh task; the other screens start directly from the caller's context.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.views.InitLocationActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

object NavigationActivityHelper {


    @JvmStatic
    fun buyServicesIntent(context: Context?, args: Bundle?): Intent {
        val intent = Intent(context, BuyServicesActivity::class.java)
        // A null args bundle throws NullPointerException here.
        intent.putExtras(args!!)
        return intent
    }

    @JvmStatic
    fun startBottomNavigationActivity(context: Context, extras: Bundle = Bundle()) {
        // The Koin lookup is lazy and happens on first use inside the coroutine.
        val getWapGlobalSettings: GetOwnerLocations by KoinJavaComponent.inject<GetOwnerLocations>(GetOwnerLocations::class.java)
        // Tied to no lifecycle, so the activity starts after loading finishes on a background
        // dispatcher, even if the caller has gone.
        GlobalScope.launch {
            val nextIntent = Intent()

            try {
                // Hide the home tab when the location's settings ask for it
                val location = getWapGlobalSettings.loadLocations()
                extras.putBoolean("home_enabled", !location.hideHomeScreen)
            } catch (e: Exception) {
                // Start with the extras as given when the settings can't be loaded
            }
            nextIntent.setClass(context, BottomNavigationActivity::class.java)
            // CLEAR_TASK makes the new screen the only activity in its task; NEW_TASK also lets a
            // non-activity context start it.
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            nextIntent.putExtras(extras)
            context.startActivity(nextIntent)
        }

    }

    fun startInitLocationActivity(context: Context, showUp: Boolean = false, region: String? = null) {
        val intent = Intent()
        intent.setClass(context, InitLocationActivity::class.java)
        intent.putExtra("showUpNavigation", showUp)
        intent.putExtra("region", region)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startSplashActivity(context: Context) {
        startActivity(context, SplashActivity::class.java)
    }

    fun startActivity(context: Context, cls: Class<*>) {
        val intent = Intent()
        intent.setClass(context, cls)
        context.startActivity(intent)
    }
}
