/*
 * Runs the app's real Koin graph under Robolectric against a StubServer. Each test signs in a test
 * account and selects a location, then drives review voting, workshop sign-up, calendar export and
 * the member card through interactors and fragments, checking results in the server's store or in
 * the views. Suspending work runs on an IO coroutine while the test thread keeps idling the main
 * looper. The server starts before the Application exists, and Koin and the analytics SDK field
 * are reset after each test.
 */
package com.weldaza.fma.feature.book

import analytics.CyvaLinAnalytics
import android.app.ProgressDialog
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import androidx.core.os.bundleOf
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.views.fragments.ProfileMemberCardFragment
import com.weldaza.fma.views.fragments.ScheduleEnrollmentDetailFragment
import com.weldaza.fma.util.CalendarHelper
import com.weldaza.yogasenses.R
import org.robolectric.Robolectric
import com.weldaza.fma.ReleaseApplication
import app.params2.GetEnrollmentSchedulesParam
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedules
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import params.LoginParams
import review.param.GetUserRelationToReviewParam
import review.param.ReviewVoteDownParam
import review.param.ReviewVoteUpParam
import stubs.server.StubServer

/**
 * Voting on a class review through the app's legacy (Volley) client, signing up for a workshop and the
 * member card, with the real app's Koin graph against the server stand-in: Jane signs in and picks Sunrise Yoga Downtown (gym 101 = site 5720).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class BookJobsTest {

    companion object {
        /**
         * The id the server store knows the test account by; the sign-up test looks for it in a
         * class's booked list.
         */
        private const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
        private lateinit var server: StubServer

        // Before Robolectric creates the Application, so every base URL the app builds points here.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            // Jane has signed the studio's liability waiver, which signing up asks for
            server.store().account(JANE).addProperty("liabilityRelease", true)
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Cleared so a later test class does not pick up this server's address.
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    @Before
    fun signInAndPickTheStudio() {
        // Sign-in finishes before the location is picked, so every test starts signed in with the
        // studio selected.
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
    }

    // Robolectric creates the app anew for each test in one JVM; its onCreate starts Koin and the
    // once-per-process CyvaLin SDK, so both are undone.
    @After
    fun tearDown() {
        stopKoin()
        // Reflection writes null into the SDK's private observability field, the state that would
        // otherwise carry over to the next test's Application.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /** Runs [block] off the main thread while the main looper serves what it posts there. */
    private fun <T> onWorker(block: suspend () -> T): T {
        // The block runs on an IO thread because the test thread must keep idling the main looper
        // in the loop below while the block waits.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        // The two-minute limit turns a hang into a failed check.
        val deadline = System.currentTimeMillis() + 120_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            // idle() runs every task due on the main looper; the short sleep gives the worker time
            // before the next pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(result.isCompleted) { "timed out" }
        return runBlocking { result.await() }
    }

    @Test
    fun votingOnAReviewRecordsTheVote() {
        // A lambda, so the relation is fetched from the server again after each vote.
        val relation = {
            onWorker { getKoin().get<GetUserRelationToReview>()(GetUserRelationToReviewParam(4001)) }
        }
        onWorker { getKoin().get<ReviewVoteUp>()(ReviewVoteUpParam(4001)) }
        // After the down vote the relation must read DownVote, so the later vote replaces the
        // earlier one.
        assertEquals(UserRelationToReviewEntity.UpVote, relation())
        onWorker { getKoin().get<ReviewVoteDown>()(ReviewVoteDownParam(4001)) }
        assertEquals(UserRelationToReviewEntity.DownVote, relation())
    }

    @Test
    fun aWorkshopsDetailShowsItAndSigningUpBooksItsSessions() {
        // The schedules fetched with "2" must hold exactly one workshop; single() fails the test
        // otherwise.
        val workshop = onWorker { getKoin().get<GetEnrollmentSchedules>()(GetEnrollmentSchedulesParam("2")) }.single()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val detail = ScheduleEnrollmentDetailFragment().apply { arguments = bundleOf("classSchedule" to workshop) }
        // commitNow attaches the fragment at once, and idling the looper lets its view show the
        // workshop before the name is read.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, detail).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val view = detail.requireView()
        assertEquals("Handstand Workshop", view.findViewById<TextView>(R.id.class_name_view).text.toString())
        view.findViewById<Button>(R.id.primary_button).performClick()
        // Handstand Workshop's session takes Jane's spot.
        val booked = { server.store().all("classes").single { it["id"].asString == "3005" }["booked"].asJsonArray.any { it.asString == JANE } }
        // The click does not wait for the booking, so the test polls the store every 50 ms, and
        // onWorker's deadline fails it if the id never appears.
        onWorker { while (!booked()) delay(50) }
    }

    @Test
    fun aWorkshopWithoutAClassDescriptionCanBeAddedToTheCalendar() {
        val workshop = onWorker { getKoin().get<GetEnrollmentSchedules>()(GetEnrollmentSchedulesParam("2")) }.single()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Passes a copy with a null description; the test succeeds by not throwing.
        CalendarHelper.addScheduleToCalendar(host, workshop.copy(classDescription = null), null)
    }

    @Test
    fun anAutoSignUpIsTriedOnceNotOnEveryReturnToTheScreen() {
        // With the DalroNo enrollments flag off, booking goes through the enrollments API
        val flag = { on: String -> FirebaseRemoteConfig.getInstance().apply { putFetchedValues(mapOf(DevelopmentFlags.DALRONO_ENROLLMENTS.key to on)); activate() } }
        flag("false")
        try {
            val workshop = onWorker { getKoin().get<GetEnrollmentSchedules>()(GetEnrollmentSchedulesParam("2")) }.single()
            // The controller is kept rather than just the activity, so the test can pause and
            // resume it later.
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            val detail = ScheduleEnrollmentDetailFragment().apply { arguments = bundleOf("classSchedule" to workshop, "autoSignUp" to true) }
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, detail).commitNow()
            val booking = { ShadowDialog.getLatestDialog().let { it is ProgressDialog && it.isShowing } }
            // With autoSignUp true, the sign-up starts as soon as the fragment is added, so a
            // progress dialog must already show.
            assertTrue(booking())
            onWorker { while (booking()) delay(50) }
            // Jane holds no pass for it, so the sign-up ends asking for payment; back on the screen, none starts again
            host.pause().resume()
            assertFalse(booking())
        } finally {
            // Restored in finally so a failed assertion cannot leave the flag off for the tests
            // that follow.
            flag("true")
        }
    }

    @Test
    fun theMemberCardShowsJanesCheckInBarcode() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val card = ProfileMemberCardFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        // Polled until the barcode image has a drawable, which marks the card as loaded before its
        // id text is read.
        val barcode = { card.view?.findViewById<ImageView>(R.id.member_card_barcode)?.drawable }
        onWorker { while (barcode() == null) delay(50) }
        assertEquals("100015", card.requireView().findViewById<TextView>(R.id.member_card_id).text.toString())
    }
}
