/*
 * Drives the Perkville screens end to end under Robolectric. One StubServer serves the whole
 * class, so store changes made by one test carry into the next: tests read the balance from the
 * store before acting, and the voucher test puts back what it removes. Each test signs in through
 * interactors taken from Koin on an IO coroutine. It then builds a bare activity whose
 * NavHostFragment starts main_nav at the More destination, and opens Perkville through the More
 * list's listener. The private helpers read views from the host fragment's view and wait by idling
 * the main looper; assertions check screen text, dialogs and the server's store.
 */
package com.weldaza.fma.views.fragments

import analytics.CyvaLinAnalytics
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationItem
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.navigation.MoreAdapter
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.yogasenses.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import params.LoginParams
import stubs.server.StubServer

/**
 * More › Perkville rewards with the real app's Koin graph against the server stand-in, at Sunrise
 * Yoga Downtown (site 5720): Jane (150 points) lists the perks, redeems one, sees her vouchers and invites a friend;
 * Sam, not a member yet, joins the program.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class PerkvilleJobsTest {

    companion object {
        /**
         * Shared by every test in the class: started once before the first test and stopped after
         * the last.
         */
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            // Points the base-URL system property at the server before any test builds the app; it
            // is cleared again before the server stops.
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    private lateinit var navController: NavController
    private lateinit var host: NavHostFragment
    private lateinit var controller: ActivityController<AppCompatActivity>

    @After
    fun tearDown() {
        // Koin's global context is stopped after each test. The analytics object's observability
        // field is not public, so it is set back to null through reflection; the next test then
        // doesn't start with the previous test's value.
        stopKoin()
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /**
     * Polls done() for up to 120 s, idling the main looper each round so main-thread work runs
     * while the IO coroutine and the server work on other threads. The 10 ms sleep gives those
     * threads time, and on timeout the final assertion fails with "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /**
     * Resolved on each call, so it throws until the host fragment has a view.
     */
    private val screen: View get() = host.requireView()

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Idles the main looper once after the click, so work the click posts has run before the
     * caller reads the screen.
     */
    private fun tap(id: Int) = screen.findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Reads only the rows currently attached as children of the list, not every adapter item;
     * children without the given view id are skipped.
     */
    private fun rows(id: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(android.R.id.list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /**
     * The dialog Robolectric saw last, or null when none was shown or it isn't an AlertDialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as? AlertDialog

    /** Signs in, opens the More tab (its graph hosted on its own) and taps its Perkville entry. */
    private fun openPerkville(email: String, password: String) {
        // The interactors run off the main thread while idleUntil keeps the main looper turning,
        // so anything they post to it can still run.
        val signIn = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams(email, password))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        idleUntil { signIn.isCompleted }
        // isCompleted is also true after a failure; await() rethrows that failure, so a failed
        // sign-in fails the test here.
        runBlocking { signIn.await() }
        // The theme is set on the created activity before setup() runs its lifecycle, so views
        // inflated afterwards use it.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.FitnessBmaTheme) }.setup()
        val activity = controller.get()
        host = NavHostFragment()
        // commitNow adds the host synchronously, so its navController can be read on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        navController = host.navController
        // The start destination is overridden to more_nav before the graph is set, so the More
        // destination opens first.
        navController.graph = navController.navInflater.inflate(R.navigation.main_nav).apply { setStartDestination(R.id.more_nav) }
        // A lambda rather than a value: the RecyclerView and its adapter may not exist yet, so
        // each poll looks them up again.
        val adapter = { activity.findViewById<RecyclerView>(R.id.moreRecyclerView)?.adapter as? MoreAdapter }
        idleUntil { adapter()?.items?.any { it is NavigationItem.Perkville } == true }
        val more = adapter()!!
        // Calls the adapter's listener directly with the Perkville item instead of clicking a row;
        // single() requires exactly one such item.
        more.listener!!.get()!!.invoke(more.items.single { it is NavigationItem.Perkville })
        idleUntil { navController.currentDestination?.id == R.id.perkvilleMainFragment }
    }

    /** Taps [perk] in Jane's redeemable perks and returns the confirmation it opens. */
    private fun askToRedeem(perk: String): DialogFragment {
        openPerkville("jane@example.com", "Passw0rd!")
        // Each tap waits for its target first, because the view may be absent or hidden until the
        // screen has loaded.
        idleUntil { screen.findViewById<View>(R.id.perkville_redeem)?.visibility == View.VISIBLE }
        tap(R.id.perkville_redeem)
        idleUntil { rows(R.id.perk_name).contains(perk) }
        // Clicks the one visible row whose perk_name matches; single() fails if two rows share
        // that name.
        val list = screen.findViewById<RecyclerView>(android.R.id.list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.perk_name)?.text?.toString() == perk }.performClick()
        // The confirmation is looked up under the tag "dialogFragment" in the activity's fragment
        // manager, not in the host's child manager.
        idleUntil { host.requireActivity().supportFragmentManager.findFragmentByTag("dialogFragment") != null }
        return host.requireActivity().supportFragmentManager.findFragmentByTag("dialogFragment") as DialogFragment
    }

    private fun redeem(perk: String) {
        (askToRedeem(perk).requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Balance of member pkv-1 read straight from the server's store, so assertions compare against
     * the current value rather than a fixed number.
     */
    private fun balance() = server.store().byId("perkvilleMembers", "pkv-1")["balance"].asInt

    @Test
    fun janeSeesHerPointsAndThePerks() {
        openPerkville("jane@example.com", "Passw0rd!")
        idleUntil { screen.findViewById<View>(R.id.perkville_perks)?.visibility == View.VISIBLE }
        assertEquals("Jane Doe", text(R.id.perkville_name))
        // The expected text is built from the store's balance, which other tests in the class may
        // have lowered.
        assertEquals("${balance()} points", text(R.id.perkville_balance))

        tap(R.id.perkville_perks)
        idleUntil { rows(R.id.perk_name).isNotEmpty() }
        // rewards cheapest first, then ways to earn, most points first; intro points are left out
        assertEquals(listOf("Free smoothie", "Free class", "Refer a friend", "Check in to a class"), rows(R.id.perk_name))
        assertEquals(listOf("-100 pts", "-300 pts", "+50 pts", "+10 pts"), rows(R.id.perk_points))
    }

    @Test
    fun redeemingDeductsThePointsAndIssuesAVoucher() {
        // Captured before redeeming, so the check holds whatever earlier tests left; the 100
        // matches the smoothie's "-100 pts".
        val before = balance()
        redeem("Free smoothie")
        // alert() returns whichever dialog was shown last, so the message check waits past the
        // confirmation.
        idleUntil { alert()?.isShowing == true && alert()!!.findViewById<TextView>(android.R.id.message)?.text == "Your voucher is ready." }
        assertEquals(before - 100, balance())
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { navController.currentDestination?.id == R.id.perkvilleVouchersFragment }
    }

    @Test
    fun theRedeemConfirmationOutlivesARotation() {
        // The confirmation is left open and the activity is recreated as on a rotation; the
        // restored fragment must come back under the same tag and rebuild its message.
        askToRedeem("Free smoothie")
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // controller.get() now returns the recreated activity, so this is the new fragment
        // manager.
        val confirm = controller.get().supportFragmentManager.findFragmentByTag("dialogFragment") as DialogFragment
        assertEquals("Redeem 100 points for this perk?", (confirm.requireDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun redeemingWithoutEnoughPointsIsRefused() {
        val before = balance()
        // The 300 points Free class costs ("-300 pts") exceed the member's balance, so the store
        // must stay as it was.
        redeem("Free class")
        idleUntil { alert()?.findViewById<TextView>(android.R.id.message)?.text == "You don't have enough points for this perk yet." }
        assertEquals(before, balance())
    }

    @Test
    fun janeSeesHerVouchers() {
        openPerkville("jane@example.com", "Passw0rd!")
        idleUntil { screen.findViewById<View>(R.id.perkville_vouchers)?.visibility == View.VISIBLE }
        tap(R.id.perkville_vouchers)
        idleUntil { "Free class" in rows(R.id.voucher_title) }
    }

    @Test
    fun vouchersGoneFromTheServerLeaveTheList() {
        openPerkville("jane@example.com", "Passw0rd!")
        idleUntil { screen.findViewById<View>(R.id.perkville_vouchers)?.visibility == View.VISIBLE }
        tap(R.id.perkville_vouchers)
        idleUntil { "Free class" in rows(R.id.voucher_title) }
        // The server outlives this test, so the removed vouchers are added back in finally;
        // janeSeesHerVouchers still expects the Free class voucher.
        val vouchers = server.store().all("perkvilleVouchers")
        vouchers.forEach { server.store().remove("perkvilleVouchers", it) }
        try {
            (host.childFragmentManager.primaryNavigationFragment as PerkvilleVouchersFragment).onRefresh()
            idleUntil { rows(R.id.voucher_title).isEmpty() }
        } finally {
            vouchers.forEach { server.store().add("perkvilleVouchers", it) }
        }
    }

    @Test
    fun janeInvitesAFriend() {
        openPerkville("jane@example.com", "Passw0rd!")
        idleUntil { screen.findViewById<View>(R.id.perkville_invite)?.visibility == View.VISIBLE }
        tap(R.id.perkville_invite)
        assertEquals("Invite a friend and earn 50 points when they join.", text(R.id.perkville_invite_message))
        screen.findViewById<EditText>(R.id.perkville_invite_email).setText("friend@example.com")
        tap(R.id.perkville_invite_send)
        idleUntil { alert()?.findViewById<TextView>(android.R.id.message)?.text == "Your invitation is on its way." }
        // single() needs exactly one referral in the store, so no other test in the class may send
        // an invitation.
        assertEquals("friend@example.com", server.store().all("perkvilleReferrals").single()["email"].asString)
    }

    @Test
    fun samJoinsTheProgram() {
        openPerkville("sam@example.com", "Secret#22")
        // This member hasn't joined yet, so the subscribe button appears and the balance view
        // holds a message instead of points.
        idleUntil { screen.findViewById<View>(R.id.perkville_subscribe)?.visibility == View.VISIBLE }
        assertEquals("You haven't joined the rewards program yet.", text(R.id.perkville_balance))
        tap(R.id.perkville_subscribe)
        // The join form opens with the signed-in email filled in; the test waits for it before
        // sending.
        idleUntil { text(R.id.email) == "sam@example.com" }
        tap(R.id.send_email)
        idleUntil { alert()?.findViewById<TextView>(android.R.id.message)?.text == "You've joined the rewards program!" }
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { navController.currentDestination?.id == R.id.perkvilleMainFragment && text(R.id.perkville_balance) == "0 points" }
    }
}
