package com.galrelor.gatekeeper

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import android.app.Activity
import android.content.pm.PackageManager

/**
 * Runtime permissions for activities and fragments. A screen registers a launcher and an event
 * stream under one key (its class name); each answer is posted to that key's live data as a
 * [PermissionEvent]. A request with a rationale shows the rationale first when the system says
 * one is due.
 */
object GateKeeper {

    private const val PREFS = "gatekeeper_requested_permissions"

    private val launchers = mutableMapOf<String, ActivityResultLauncher<Array<String>>>()

    // The key each registered activity or fragment requests under.
    private val keys = java.util.WeakHashMap<Any, String>()

    /** The answers, by the key they were registered under. */
    val permissionLiveData: MutableMap<String, MutableLiveData<PermissionEvent>> = mutableMapOf()

    val gateKeeperEvents: MutableMap<String, MutableLiveData<PermissionEvent>>
        get() = permissionLiveData

    fun getPermissionLiveDataEvent(): MutableMap<String, MutableLiveData<PermissionEvent>> = permissionLiveData

    /**
     * Registers the permission launcher of [caller] under [key]; must run before the caller is
     * started (onCreate / onCreateView).
     */
    fun registerLauncher(activity: FragmentActivity, key: String, caller: ActivityResultCaller, lifecycleOwner: LifecycleOwner) {
        keys[caller] = key
        keys[activity] = keys[activity] ?: key
        permissionLiveData.getOrPut(key) { MutableLiveData() }
        launchers[key] = caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            results.forEach { (permission, granted) ->
                val status = if (granted) PermissionStatus.Granted(permission) else PermissionStatus.Denied(permission)
                permissionLiveData[key]?.value = PermissionEvent(permission, status)
            }
        }
    }

    fun initialize(activity: FragmentActivity, multiPermissionKey: String, fragment: ActivityResultCaller, lifecycleOwner: LifecycleOwner) =
        registerLauncher(activity, multiPermissionKey, fragment, lifecycleOwner)

    fun registerPermissionLauncher(activity: FragmentActivity, key: String, caller: ActivityResultCaller, lifecycleOwner: LifecycleOwner) =
        registerLauncher(activity, key, caller, lifecycleOwner)

    /** Makes [owner]'s requests answer on the event stream of [key]. */
    fun registerLifecycle(activity: FragmentActivity, key: String, owner: LifecycleOwner) {
        keys[owner] = key
        permissionLiveData.getOrPut(key) { MutableLiveData() }
    }

    fun setPermissionResultCallback(activity: FragmentActivity, permissionRequestKey: String, fragment: LifecycleOwner) =
        registerLifecycle(activity, permissionRequestKey, fragment)

    fun registerPermissionEvents(activity: FragmentActivity, key: String, owner: LifecycleOwner) =
        registerLifecycle(activity, key, owner)

    /** Calls [onResult] for each answer to one of [permissions] that reaches [fragment]'s key, while its view lives. */
    fun observeMultiplePermissions(fragment: Fragment, permissions: Array<String>, onResult: () -> Unit) {
        val key = keys[fragment] ?: fragment.activity?.let { keys[it] } ?: return
        val liveData = permissionLiveData[key] ?: return
        val stale = liveData.value
        liveData.observe(fragment.viewLifecycleOwner) { event ->
            if (event !== stale && event.permission in permissions) onResult()
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(fragment: Fragment, permission: String): Boolean = hasPermission(fragment.requireContext(), permission)

    /** Whether the app asked for [permission] before (the system's rationale flag can't tell a first ask apart). */
    fun wasRequestedBefore(fragment: Fragment, permission: String): Boolean =
        fragment.requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false)

    fun shouldShowPermissionRationale(fragment: Fragment, permission: String): Boolean =
        fragment.shouldShowRequestPermissionRationale(permission)

    /**
     * Asks for [permission] from [activity]; [rationale] is shown first and asks the system when it
     * calls its second argument with the permissions to request.
     */
    fun requestPermission(
        activity: FragmentActivity,
        permission: String,
        rationale: (String, (Array<String>) -> Unit) -> Unit,
    ) {
        rationale(permission) { permissions -> launch(activity, activity, permissions) }
    }

    /** Asks for the permission of [request] (permission to rationale text), with the rationale when one is due. */
    fun requestPermission(fragment: Fragment, request: Pair<String, String>) {
        val (permission, rationale) = request
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            AlertDialog.Builder(fragment.requireContext())
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> launch(fragment, fragment.requireContext(), arrayOf(permission)) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            launch(fragment, fragment.requireContext(), arrayOf(permission))
        }
    }

    fun requestPermissions(fragment: Fragment, request: Pair<String, String>) = requestPermission(fragment, request)

    /** Asks [activity] for all of [requests]' permissions at once (permission to rationale text), with a due rationale first. */
    fun requestPermissions(activity: FragmentActivity, requests: Map<String, String>) {
        val permissions = requests.keys.toTypedArray()
        val rationale = requests.entries.firstOrNull { ActivityCompat.shouldShowRequestPermissionRationale(activity, it.key) }?.value
        if (rationale != null) {
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> launch(activity, activity, permissions) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            launch(activity, activity, permissions)
        }
    }

    fun requestPermissionWithRationale(fragment: Fragment, request: Pair<String, String>) = requestPermission(fragment, request)

    private fun launch(owner: Any, context: Context, permissions: Array<String>) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        permissions.forEach { prefs.putBoolean(it, true) }
        prefs.apply()
        val key = keys[owner] ?: (owner as? Fragment)?.activity?.let { keys[it] }
        val launcher = key?.let { launchers[it] }
        if (launcher != null) {
            launcher.launch(permissions)
        } else if (context is Activity) {
            ActivityCompat.requestPermissions(context, permissions, 0)
        }
    }
}

/** The answer for one permission. */
sealed class PermissionStatus {
    abstract val permission: String

    data class Granted(override val permission: String) : PermissionStatus()

    data class Denied(override val permission: String) : PermissionStatus()
}

/** One answer posted to a screen's event stream. */
data class PermissionEvent(val permission: String, val status: PermissionStatus?)
