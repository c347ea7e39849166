package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.weldaza.yogasenses.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home screen's layout inflates through the generated data-binding mapper (DataBindingUtil). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeBindingInflateTest {
    @Test
    fun homeLayoutInflatesThroughTheMapper() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FitnessBmaTheme)
        val binding = FragmentHomeBinding.inflate(LayoutInflater.from(context))
        assertTrue(binding.javaClass.name, binding is FragmentHomeBindingImpl)
        // With no view models set, a binding pass leaves every view at its default.
        binding.executePendingBindings()
    }
}
