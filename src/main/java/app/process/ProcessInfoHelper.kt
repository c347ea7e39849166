/*
 * Builds Crashlytics process-detail records for this app's own processes. listAppProcesses reads
 * the running processes from ActivityManager, keeps those sharing the app's uid, and marks the one
 * whose name equals the application's process name as the default. findCurrentProcess picks the
 * entry whose pid matches the caller's. buildProcessDetails is the shared builder for entries made
 * by hand, such as the fallback.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport as CrashReport

object ProcessInfoHelper {

    /**
     * Positional shorthand that never sets the default flag, so the result is always non-default
     * through buildProcessDetails' false default.
     */
    fun createProcessDetails(
        processName: String,
        pid: Int,
        importance: Int
    ) = buildProcessDetails(
        processName = processName,
        pid = pid,
        importance = importance
    )

    /**
     * pid and importance default to 0 and the default flag to false; findCurrentProcess relies on
     * these defaults, so its fallback entry has importance 0.
     */
    fun buildProcessDetails(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): CrashReport.Session.Event.Application.ProcessDetails =
        CrashReport.Session.Event.Application.ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()

    @Suppress("DEPRECATION")
    fun listAppProcesses(context: Context): List<CrashReport.Session.Event.Application.ProcessDetails> {
        val appUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        // The safe cast turns a missing or unexpected service into null, and the list then falls
        // back to empty instead of throwing.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()
        // Null entries are dropped and other apps' processes are excluded by uid; each survivor is
        // flagged default only when its name equals the application's process name.
        return runningProcesses
            .filterNotNull()
            .filter { it.uid == appUid }
            .map { processDetails ->
                CrashReport.Session.Event.Application.ProcessDetails.builder()
                    .setProcessName(processDetails.processName)
                    .setPid(processDetails.pid)
                    .setImportance(processDetails.importance)
                    .setDefaultProcess(processDetails.processName == defaultProcessName)
                    .build()
            }
    }

    // Falls back to a minimal entry when the current pid is not among the running app processes.
    fun findCurrentProcess(context: Context): CrashReport.Session.Event.Application.ProcessDetails {
        // Matching on this pid picks out the calling process among the app's possibly several
        // processes.
        val currentPid = Process.myPid()
        return listAppProcesses(context).firstOrNull { it.pid == currentPid }
            ?: buildProcessDetails(
                processName = currentProcessName(),
                pid = currentPid
            )
    }

    private fun currentProcessName(): String {
        // Process.myProcessName is called only above TIRAMISU; at TIRAMISU and below, the
        // deprecated static Application.getProcessName is used, and a null result becomes an empty
        // name.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else {
            @Suppress("DEPRECATION")
            Application.getProcessName() ?: ""
        }
    }
}
