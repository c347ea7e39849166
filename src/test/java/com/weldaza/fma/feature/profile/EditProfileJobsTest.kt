/*
 * Drives the edit-profile screen end to end under Robolectric, against a stub server started once
 * for the class, with the app's Koin graph supplying the sign-in and data-loading interactors.
 * Each test signs in on an IO coroutine and opens the editor once Jane's first name is bound. It
 * then works the views and the Compose toolbar by hand, checking both the screen and the account
 * the stub server stores. waitFor lets queued main-thread work run, and tearDown resets Koin and
 * the analytics object so the next test's Application starts afresh.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import analytics.CyvaLinAnalytics
import com.weldaza.fma.Application
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.views.LiabilitySignatureActivity
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.yogasenses.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer

/** Editing my details on the edit-profile screen, as Jane at Sunrise Yoga (which requires its liability waiver agreed). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileJobsTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 lets the system pick a free port, and the property is set before any test's
            // Application is created so the app's base URL points here.
            server = StubServer.start(0)
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // The property is cleared so later classes in the same process do not pick up this
            // server's address.
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Sets the analytics object's observability field to null by reflection, so the next
        // test's Application sets it up again.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /** Serves the main looper until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The limit is 120_000 ms, two minutes; once it passes, check throws IllegalStateException
        // with "timed out: " and the description.
        val deadline = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            // idle runs everything posted to the main looper, and the 10 ms sleep gives IO threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Reads the stub server's stored account directly, so assertions see what the app sent rather
     * than what the screen shows.
     */
    private fun jane() = server.store().find("accounts", "email", "jane@example.com")

    private fun openEditor(): EditProfileActivity {
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // The fields fill asynchronously after setup(), so a first name of "Jane" marks the
        // profile as loaded.
        waitFor("Jane's details") { activity.findViewById<TextView>(R.id.firstNameInput)?.text?.toString() == "Jane" }
        return activity
    }

    /** Taps the toolbar's [action] (a Compose node): Save by default. */
    private fun save(activity: Activity, action: String = "Save") {
        // Flattens the semantics tree depth first, with each parent listed before its children.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        // The toolbar container's first child is a Compose root, and the cast exposes its
        // semanticsOwner.
        val toolbar = activity.findViewById<android.view.ViewGroup>(R.id.compose_toolbar).getChildAt(0) as ViewRootForTest
        val all = nodes(toolbar.semanticsOwner.unmergedRootSemanticsNode)
        // Matches the action label ignoring case, so "save" finds "Save"; first throws
        // NoSuchElementException if no node matches.
        val label = all.first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(action, true) } == true }
        // The label node may not carry the click itself, so its ancestors are walked up to the
        // nearest node with OnClick, whose action is invoked directly.
        generateSequence(label) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!()
    }

    private fun signIn() {
        // Runs off the main thread so this thread stays free to idle the main looper for whatever
        // the interactors post there.
        val worker = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        waitFor("sign-in") { worker.isCompleted }
        // await rethrows any exception from the interactors, so a failed sign-in fails the test
        // here.
        runBlocking { worker.await() }
    }

    @Test
    fun aChangedDetailIsKeptOnceTheRequiredWaiverIsSigned() {
        signIn()
        val editor = openEditor()
        editor.findViewById<TextView>(R.id.lastNameInput).text = "Doe-Smith"
        save(editor)
        // The studio requires its liability waiver agreed: left unticked, the save is refused on that field.
        val waiver = editor.findViewById<TextInputLayout>(R.id.liabilityWaiverLayout)
        waitFor("the waiver refused") { waiver.error != null }
        assertEquals("This field is required", waiver.error.toString())
        assertFalse(editor.isFinishing)
        // The refused save sent nothing, so the server still holds the old surname.
        assertEquals("Doe", jane().get("lastName").asString)

        // Ticking the waiver asks for the signature on the pad: cancelled, the box is unticked again.
        val box = editor.findViewById<android.widget.CheckBox>(R.id.liabilityWaiverCheckbox)
        box.performClick()
        // Reading the recorded start consumes it, so the second tick's launch is read on its own
        // below.
        val asked = shadowOf(editor).nextStartedActivityForResult
        assertEquals(LiabilitySignatureActivity::class.java.name, asked.intent.component?.className)
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        waitFor("the box unticked") { !box.isChecked }

        box.performClick()
        val again = shadowOf(editor).nextStartedActivityForResult
        // The pad is built from the very intent the editor launched, so it receives the same
        // extras.
        val pad = Robolectric.buildActivity(LiabilitySignatureActivity::class.java, again.intent).setup().get()
        waitFor("the pad's header") { pad.findViewById<TextView>(R.id.signature_view_header_text).isShown }
        val stroke = pad.findViewById<android.view.View>(R.id.signature_view_signature)
        // A diagonal stroke from (10,10) to (80,80): down, move, up, each obtained at time 0 with
        // no meta state.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f).forEach { (type, at) ->
            stroke.dispatchTouchEvent(MotionEvent.obtain(0, 0, type, at, at, 0))
        }
        save(pad, "Submit")
        waitFor("the signature sent") { pad.isFinishing }
        assertTrue(jane().has("liabilityWaiverSignature"))
        // The pad's result code is handed back to the editor, as the framework would do on return.
        shadowOf(editor).receiveResult(again.intent, shadowOf(pad).resultCode, null)
        assertTrue(box.isChecked)
        save(editor)
        waitFor("saved and closed") { editor.isFinishing }
        assertEquals("Doe-Smith", jane().get("lastName").asString)
        assertTrue(jane().get("liabilityRelease").asBoolean)
    }

    @Test
    fun theWaiverLinkShowsTheStudiosWaiver() {
        signIn()
        val editor = openEditor()
        // A choice field's value sits below its label, as a text field's does.
        assertEquals(editor.findViewById<TextView>(R.id.lastNameInput).paddingTop, editor.findViewById<TextView>(R.id.countryInput).paddingTop)
        // Tapping the message opens the waiver's page inside the editor.
        editor.findViewById<TextView>(R.id.liabilityWaiverMessage).performClick()
        waitFor("the waiver's text") {
            editor.findViewById<TextView>(R.id.liabilityWaiver)?.text?.toString() ==
                server.store().byId("sites", "5720").getAsJsonObject("liabilityRelease").get("text").asString
        }
        // The page shown after navigating lies below the theme's app bar, its own toolbar in sight.
        val toolbarAt = IntArray(2).also { editor.findViewById<android.view.View>(R.id.compose_toolbar).getLocationInWindow(it) }
        // The toolbar's window y must be at least the action bar's height; supportActionBar!!
        // throws if the theme has none.
        assertTrue(toolbarAt[1] >= editor.supportActionBar!!.height)
    }
}
