package bindingadapters

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Binding adapters for any view: visibility and what accessibility services announce. */
object BindingAdapters {

    /** Shown when [visible] is true; gone when it is false or not known yet (null). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /** Shown when [visible] is true; otherwise invisible, so it keeps its space in the layout. */
    @JvmStatic
    fun setVisibleOrInvisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.INVISIBLE
    }

    /** Shown when [visible] is true; otherwise gone (the adapter name some layouts bind). */
    @JvmStatic
    fun setVisibleOrGone(view: View, visible: Boolean?) = setVisible(view, visible)

    /** Enabled while [state] is true, e.g. a button that works only once there is something to act on. */
    @JvmStatic
    fun setViewState(view: View, state: Boolean?) {
        view.isEnabled = state == true
    }

    /** Shows [view], a loading indicator, while the user is being loaded. */
    @JvmStatic
    fun setUserLoading(view: View, loading: Boolean?) = setVisible(view, loading)

    /**
     * Sets the role ([roleDescription], e.g. "drop-down button") and the click action [label] that
     * accessibility services read for [view]; with only the view, both are removed again.
     */
    @JvmStatic
    @JvmOverloads
    fun setAccessibility(view: View, roleDescription: String? = null, label: String? = null, clickable: Boolean? = null) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = roleDescription
                if (clickable != null) info.isClickable = clickable
                if (label != null) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, label))
                }
            }
        })
    }

    /** [setAccessibility] under the names the binding classes call it by. */
    @JvmStatic
    fun setAccessibilityInfo(view: View, roleDescription: String?, label: String?, clickable: Boolean?) =
        setAccessibility(view, roleDescription, label, clickable)

    @JvmStatic
    fun setAccessibilityLabels(view: View, roleDescription: String?, label: String?, clickable: Boolean?) =
        setAccessibility(view, roleDescription, label, clickable)
}
