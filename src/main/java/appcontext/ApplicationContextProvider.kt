package appcontext

import android.content.Context

/**
 * Hands out the application context, never an activity's, to code that has no Context of its own.
 */
class ApplicationContextProvider(context: Context) {
    val context: Context = context.applicationContext
}
