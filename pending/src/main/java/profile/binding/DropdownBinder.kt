package profile.binding

import android.widget.AutoCompleteTextView
import androidx.core.view.isVisible
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.feature.profile.presentation.AutoCompleteFieldView
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds an [AutoCompleteFieldView] of type [T] to a Material AutoCompleteTextView:
 * pushes the layout state, hands the field's [items] to the [FilterableValidatingAdapter]
 * and shows the display value without filtering.
 */
fun <T> AutoCompleteFieldView<T>.bindDropdown(
    layout: TextInputLayout,
    input: AutoCompleteTextView,
    adapter: FilterableValidatingAdapter<T>,
) {
    layout.isVisible = isVisible
    layout.error = error
    layout.helperText = helperText
    layout.isEnabled = isEnabled
    // Items are replaced before the text is set, so the adapter already holds the current items
    // when the display value appears.
    adapter.replaceItems(items)
    // Passing false sets the text without running the adapter's filter.
    input.setText(displayValue, /* filter= */ false)
}
