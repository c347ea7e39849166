/*
 * Drives the reviews screen end to end: a local StubServer is started once per class and its URL
 * is published in a system property, the app's Koin graph signs a user in and selects location
 * 101, and a ReviewsFragment hosted in a bare activity lists that location's reviews. Background
 * work runs on IO coroutines while idleUntil pumps the main looper, so results can reach the
 * views. The test then opens the newest review, edits its text, saves, and checks both the list
 * row and the record the server keeps.
 */
package com.weldaza.fma.feature.reviews

import analytics.CyvaLinAnalytics
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.views.fragments.ReviewsFragment
import com.weldaza.yogasenses.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/**
 * More › Reviews with the real app's Koin graph against the server stand-in: Sam, at Sunrise Yoga
 * Downtown (gym 101), reads the location's reviews and rewrites his own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class ReviewsJobsTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 asks for any free port, so the real address is only known from baseUrl()
            // afterwards.
            server = StubServer.start(0)
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // The property is cleared before stopping, so no later test class picks up the address
            // of a stopped server.
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    @After
    fun tearDown() {
        // Each test's Koin graph is stopped so the next test's application can start its own.
        stopKoin()
        // isAccessible lets the test write the field whatever its visibility; it is reset to null
        // so state from this test's app does not carry into the next.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /**
     * Pumps queued main-looper tasks every 10 ms for up to two minutes, then fails with "timed
     * out" if done still does not hold.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun theLocationsReviewsShowAndSamRewritesHis() {
        // Sign-in and location setup run one after the other in a single IO coroutine, leaving the
        // main thread free to pump the looper below.
        val signIn = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams("sam@example.com", "Secret#22"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        idleUntil { signIn.isCompleted }
        // await rethrows any failure of the sign-in coroutine, which isCompleted alone would hide.
        runBlocking { signIn.await() }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val reviews = ReviewsFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, reviews).commitNow()
        val list = reviews.requireView().findViewById<RecyclerView>(android.R.id.list)
        // Null until the row at that position is laid out and bound, which is what the waits below
        // poll for.
        val rowText = { i: Int -> list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.rating_row_review_text)?.text?.toString() }
        // newest first
        idleUntil { rowText(1) != null }
        assertEquals(listOf("Great flow, lovely music.", "Tough but worth it."), listOf(rowText(0), rowText(1)))

        // Tapping the newest row opens the details dialog as a child fragment tagged
        // ReviewDetailsDialog.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dialog = reviews.childFragmentManager.findFragmentByTag("ReviewDetailsDialog") as ReviewDetailsDialog
        // Sam wrote it: he may edit it
        val shown = { id: Int -> dialog.requireView().findViewById<View>(id).visibility == View.VISIBLE }
        idleUntil { shown(R.id.review_detail_author_actions) }
        dialog.requireView().findViewById<View>(R.id.review_detail_edit).performClick()
        idleUntil { shown(R.id.review_detail_edit_group) }
        dialog.requireView().findViewById<EditText>(R.id.review_detail_edit_text).setText("Great flow, even better music.")
        // Saving goes to the server; the list must then show the new text.
        dialog.requireView().findViewById<View>(R.id.review_detail_save).performClick()

        // Waits for row 0 to rebind with the new text, then checks that the server store kept it
        // under review 4001.
        idleUntil { rowText(0) == "Great flow, even better music." }
        assertEquals("Great flow, even better music.", server.store().byId("reviews", "4001")["text"].asString)
    }
}
