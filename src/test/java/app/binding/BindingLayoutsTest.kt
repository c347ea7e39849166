package app.binding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import com.weldaza.yogasenses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The view-binding classes are kept generated code: each finds its views by id in its layout and
 * throws if one is missing, so every layout must carry the ids (and view types) its class reads.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FitnessBmaTheme)
    )

    private val bindings: List<Class<out ViewBinding>> = listOf(
        FragmentDatePickerBinding::class.java,
        InfoDialogBinding::class.java,
        LiabilityWaiverBinding::class.java,
        PosServicesBinding::class.java,
        ShareDialogBinding::class.java,
        SignatureEntryBinding::class.java,
        SplashPageBinding::class.java,
        ThirdPartyAuthBinding::class.java,
    )

    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        for (type in bindings) {
            val inflate = type.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            val binding = inflate.invoke(null, inflater, null, false) as ViewBinding
            assertNotNull(type.simpleName, binding.root)
        }
    }

    @Test
    fun signatureScreenBindsThePadInsideTheAreaThatIsSaved() {
        val binding = SignatureEntryBinding.inflate(inflater)
        binding.signatureViewHeaderText.text = "Contract"
        assertEquals("Contract", binding.root.findViewById<android.widget.TextView>(R.id.signature_view_header_text).text.toString())
        // The uploaded image is drawn from signatureParent, so the pad, name and date must be in it.
        var parent: View? = binding.signatureView
        while (parent != null && parent !== binding.signatureParent) parent = parent.parent as? View
        assertEquals(binding.signatureParent, parent)
    }
}
