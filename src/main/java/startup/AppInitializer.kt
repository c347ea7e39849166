package startup

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Start-up work run once from Application.onCreate.
 */
object AppInitializer {

    /**
     * Starts Firebase (push messaging, remote config and crash reporting use it) and sets whether it
     * may collect data. Without the Firebase project values in the resources Firebase stays off.
     */
    fun initialize(context: Context, dataCollectionEnabled: Boolean) {
        val firebaseApp = FirebaseApp.getApps(context).firstOrNull() ?: FirebaseApp.initializeApp(context) ?: return
        firebaseApp.setDataCollectionDefaultEnabled(dataCollectionEnabled)
    }
}
