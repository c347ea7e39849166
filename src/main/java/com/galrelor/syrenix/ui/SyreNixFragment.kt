/*
 * Shows one class's room as a grid of spot buttons and hands the client's choice back to the
 * caller. onCreateView reads the arguments and builds the views in code. onViewCreated calls load,
 * which fetches the room layout and the client's own reservation, then has show draw the grid. A
 * tap on a free spot runs choose, which sets the fragment result and closes the screen. When
 * choose fails, it stores the error in pendingError and calls load again, so the error is shown
 * above a freshly drawn room.
 */
package com.galrelor.syrenix.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.galrelor.syrenix.domain.DomainSpot
import com.galrelor.syrenix.domain.ReservationId
import com.galrelor.syrenix.domain.RoomLayout
import com.galrelor.syrenix.domain.SpotId
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.formatClientId
import com.galrelor.syrenix.ui.param.ClassConfiguration
import com.galrelor.syrenix.ui.param.ClassConfigurationAndroid
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import syrenix.SyreNixTracker
import syrenix.spot.SpotReservationApi

/**
 * The pick-a-spot screen: the room of a class as a grid of spots (free ones can be tapped, taken
 * ones are greyed, the client's own is marked) under the instructor's place. Tapping a free spot
 * reserves it for the client (or moves the client's reservation there) when [ARG_RESERVE_SPOT] is
 * set, else only picks it for the booking to come; either way the choice goes back to the caller as
 * the fragment result [REQUEST_KEY] (read it with [parseResult]) and the screen closes.
 */
class SyreNixFragment : Fragment() {

    /** What the client chose: the spot, and the reservation when one was made. */
    data class Result(
        val spotId: SpotId,
        val spotLabel: String?,
        val reservationId: ReservationId?,
    )

    /**
     * Koin resolves the API lazily, on first use in load or choose.
     */
    private val spotReservationApi: SpotReservationApi by inject()

    /**
     * Set from the arguments in onCreateView; reading it before then throws.
     */
    private lateinit var configuration: ClassConfiguration
    private lateinit var clientId: String
    /**
     * Decides whether a tap calls the server (true) or only picks a spot (false).
     */
    private var reserveSpot = true
    /**
     * The client's reservation for this class as last answered in load. choose uses it to pick
     * update over create, and show uses it to mark the client's spot.
     */
    private var ownReservation: SpotReservation? = null
    /**
     * The message of a failed choose, kept across the reload that follows it; show displays it
     * instead of the room name and then clears it.
     */
    private var pendingError: String? = null

    private lateinit var message: TextView
    private lateinit var grid: GridLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // A missing configuration argument throws here, so the screen cannot open without one.
        configuration = requireNotNull(
            args.getParcelable<ClassConfigurationAndroid>(ARG_CLASS_CONFIGURATION)
        ).toConfiguration()
        // A missing client id becomes an empty string before formatting.
        clientId = formatClientId(args.getString(ARG_CLIENT_ID).orEmpty())
        reserveSpot = args.getBoolean(ARG_RESERVE_SPOT, true)
        val context = inflater.context
        val title = TextView(context).apply {
            text = args.getString(ARG_TOOLBAR_TITLE).orEmpty()
            textSize = 20f
            setPadding(32, 32, 32, 16)
        }
        message = TextView(context).apply { setPadding(32, 8, 32, 8) }
        grid = GridLayout(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(message)
            addView(grid)
        }
        // The whole column scrolls, so rooms taller than the screen stay reachable.
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SyreNixTracker.recordSyreNixView()
        load()
    }

    private fun load() {
        // Keeps a pending error visible while the layout is being fetched.
        message.text = pendingError.orEmpty()
        // The coroutine belongs to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val layout = spotReservationApi.fetchRoomLayout(configuration.classInstanceId, configuration.classLocation)
                // Only this class's entry of the answered map is kept; with no entry,
                // ownReservation becomes null.
                ownReservation = spotReservationApi
                    .reserveSpots(clientId, mapOf(configuration.classId to configuration.classLocation))[configuration.classId]
                show(layout)
            } catch (e: Exception) {
                // On failure the grid is left as it was, and the message line shows the
                // exception's text.
                message.text = e.message
            }
        }
    }

    private fun show(layout: RoomLayout) {
        // A pending error takes precedence over the room name for exactly one drawing.
        message.text = pendingError ?: layout.roomLocationName.orEmpty()
        pendingError = null
        // Clears the previous drawing, so a reload after a failed choose does not stack duplicate
        // buttons.
        grid.removeAllViews()
        grid.columnCount = layout.columns
        grid.rowCount = layout.rows
        // Coordinates map y to the row and x to the column.
        layout.instructorCell?.let { cell ->
            grid.addView(TextView(requireContext()).apply {
                text = INSTRUCTOR_LABEL
                gravity = Gravity.CENTER
            }, cellParams(cell.coordinate.y, cell.coordinate.x))
        }
        // The spots of every section share one grid. A spot counts as the client's own either
        // through ownReservation or through its status.
        layout.sections.flatMap { it.spots }.forEach { spot ->
            val mine = ownReservation?.spotId == spot.id ||
                spot.status is DomainSpot.SpotStatus.ReservedStatus.ReservedByMe
            val free = spot.status is DomainSpot.SpotStatus.AvailableStatus
            val button = Button(requireContext()).apply {
                text = spot.label.toString()
                tag = spot.id.value
                // Only available spots take taps, and none do on a read-only class.
                isEnabled = free && !configuration.readOnly
                // The client's own spot is green even when it is also free; other free spots are
                // blue, and the rest are light grey.
                setBackgroundColor(if (mine) Color.parseColor("#2E7D32") else if (free) Color.parseColor("#1565C0") else Color.LTGRAY)
                setTextColor(Color.WHITE)
                setOnClickListener { choose(spot) }
            }
            grid.addView(button, cellParams(spot.coordinate.y, spot.coordinate.x))
        }
    }

    /**
     * Each view takes a single cell at the given row and column.
     */
    private fun cellParams(row: Int, column: Int) = GridLayout.LayoutParams(
        GridLayout.spec(row), GridLayout.spec(column)
    )

    private fun choose(spot: DomainSpot) {
        SyreNixTracker.recordSpotSelected(spot.label)
        // Captured before the call, so the tracker event reports what the tap meant even after
        // ownReservation changes.
        val changing = ownReservation != null
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // With reserveSpot false, no server call is made and the result carries no
                // reservation. With an existing reservation, the call moves it to this spot;
                // otherwise the call creates a new one.
                val reservation = when {
                    !reserveSpot -> null
                    ownReservation != null -> spotReservationApi.updateReservation(
                        ownReservation!!.id.value, spot.id.value, configuration.classLocation, null
                    )
                    else -> spotReservationApi.reserveSpot(
                        spot.id.value, configuration.classInstanceId, configuration.classLocation, clientId
                    )
                }
                if (reserveSpot) {
                    if (changing) SyreNixTracker.recordSpotChanged(spot.label) else SyreNixTracker.recordSpotReserved(spot.label)
                }
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        RESULT_SPOT_ID to spot.id.value,
                        RESULT_SPOT_LABEL to (reservation?.spotLabel ?: spot.label.toString()),
                        RESULT_RESERVATION_ID to reservation?.id?.value,
                    )
                )
                // findNavController throws when the fragment is not hosted by navigation, and
                // navigateUp returns false when there is nothing to go up to. Either way, the
                // fragment manager's back stack is popped instead.
                if (!runCatching { findNavController().navigateUp() }.getOrDefault(false)) {
                    parentFragmentManager.popBackStack()
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not recorded as a failed reservation.
                throw e
            } catch (e: Exception) {
                if (changing) SyreNixTracker.recordSpotChangeFailed(spot.label, e.message)
                else SyreNixTracker.recordSpotReservationFailed(spot.label, e.message)
                pendingError = e.message
                // Reloads the room and the client's reservation so the grid reflects the server's
                // current state, with the error on top.
                load()
            }
        }
    }

    companion object {
        /**
         * The argument keys are public for callers; the result keys are private and are read only
         * through parseResult.
         */
        const val REQUEST_KEY = "reservation_result_request_key"
        const val ARG_CLASS_CONFIGURATION = "class_configuration"
        const val ARG_CLIENT_ID = "client_id"
        const val ARG_TOOLBAR_TITLE = "toolbar_title"
        const val ARG_RESERVE_SPOT = "reserve_spot"
        private const val RESULT_SPOT_ID = "spot_id"
        private const val RESULT_SPOT_LABEL = "spot_label"
        private const val RESULT_RESERVATION_ID = "reservation_id"
        private const val INSTRUCTOR_LABEL = "\u2605"

        /** The spot chosen on this screen, from the fragment result it set. */
        fun parseResult(bundle: Bundle): Result = Result(
            SpotId(requireNotNull(bundle.getString(RESULT_SPOT_ID))),
            bundle.getString(RESULT_SPOT_LABEL),
            bundle.getString(RESULT_RESERVATION_ID)?.let { ReservationId(it) },
        )
    }
}
