/*
 * Shows a navigation "more" list in a RecyclerView and renders each row with Jetpack Compose
 * inside a ComposeView. getItemViewType maps each NavigationItem subtype to a view-type constant,
 * onCreateViewHolder builds the matching holder for that constant, and onBindViewHolder hands the
 * item to the holder's bind, which replaces the ComposeView content. Every holder wraps its row in
 * AppBarHost. Taps from the inner holders go through onItemClick to a weakly held listener, and
 * assigning items redraws the whole list.
 */
package com.weldaza.fma.feature.navigation

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationItem
import com.weldaza.fma.feature.incentivizedreferrals.ui.IncentivizedReferralBannerHost
import com.weldaza.fma.core.compose.ActionRow
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.more.compose.MoreUserHeaderView
import com.weldaza.fma.feature.more.compose.MoreCreateAccountView
import com.weldaza.fma.feature.more.compose.MoreSignInView
import com.weldaza.fma.feature.more.compose.MoreSignOutView
import java.lang.ref.WeakReference
import theme.AppBarHost
import theme.AppColors

/**
 * The lint suppression covers the items setter, which refreshes with notifyDataSetChanged instead
 * of per-item change notifications.
 */
@SuppressLint("NotifyDataSetChanged")
internal class MoreAdapter :
    RecyclerView.Adapter<MoreAdapter.BaseMoreItemViewHolder>() {

    /**
     * Starts empty, so getItemCount is zero until a list is assigned; each assignment swaps the
     * list and rebinds all visible rows with no diffing.
     */
    var items: List<NavigationItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Holds the click callback only weakly, so the caller must keep its own strong reference to
     * the lambda, or taps are dropped once it is collected; it can be set directly or through
     * setListener.
     */
    var listener: WeakReference<((NavigationItem) -> Unit)>? = null

    /**
     * Common base so the adapter can bind any row type by handing it the whole NavigationItem.
     */
    abstract class BaseMoreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: NavigationItem)
    }

    /**
     * View holder class to display standard (non-user barcode) items
     */
    inner class MoreItemViewHolder(private val composeView: ComposeView) : BaseMoreItemViewHolder(composeView) {
        override fun bind(item: NavigationItem) {
            // Each bind replaces the composition with one that captures the new item, so a
            // recycled ComposeView shows only the current row.
            composeView.setContent {
                MoreItemContent(item = item)
            }
        }

        @Composable
        private fun MoreItemContent(item: NavigationItem) {
            AppBarHost {
                MoreItemRow(item = item)
            }
        }

        @Composable
        private fun MoreItemRow(item: NavigationItem) {
            Column {
                // The click lambda captures this bound item, so the listener receives the item
                // shown in the row.
                ActionRow(
                    title = item.title,
                    onClick = { onItemClick(item) }
                )
                ListItemDivider()
            }
        }
    }

    /**
     * View holder class to display user barcode view
     */
    inner class UserBarcodeViewMoreItemViewHolder(private val composeView: ComposeView) : BaseMoreItemViewHolder(composeView) {
        override fun bind(item: NavigationItem) {
            // For any other subtype the method returns without calling setContent, so a recycled
            // view keeps whatever it showed before.
            if (item !is NavigationItem.UserBarcode) return

            composeView.setContent {
                UserBarcodeContent(item = item)
            }
        }

        @Composable
        private fun UserBarcodeContent(item: NavigationItem) {
            AppBarHost {
                UserBarcodeRow(item = item)
            }
        }

        @Composable
        private fun UserBarcodeRow(item: NavigationItem) {
            // The cast holds because bind returns early for every other subtype before this
            // composable is set as content.
            val userBarcode = item as NavigationItem.UserBarcode
            MoreUserHeaderView(
                memberName = userBarcode.clientName,
                clientId = userBarcode.clientId,
                imageUrl = userBarcode.imageUrl,
                barcodeFormat = userBarcode.barcodeFormat,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                onClick = { onItemClick(item) }
            )
        }
    }

    /**
     * View holder class to display a row for signing in or out
     */
    inner class SignInOutMoreItemViewHolder(
        private val composeView: ComposeView,
        private val showSignedIn: Boolean
    ) : BaseMoreItemViewHolder(composeView) {
        /**
         * Renders a sign-in row or a sign-out row, as fixed by showSignedIn when
         * onCreateViewHolder builds the holder; it does not look at the item's subtype.
         */
        override fun bind(item: NavigationItem) {
            composeView.setContent {
                SignInOutContent(item = item)
            }
        }

        @Composable
        private fun SignInOutContent(item: NavigationItem) {
            AppBarHost {
                SignInOutRow(item = item)
            }
        }

        @Composable
        private fun SignInOutRow(item: NavigationItem) {
            // When showSignedIn is true the row has the theme surface color and shows
            // MoreSignInView; when false it uses AppColors.alternateSurface() and shows
            // MoreSignOutView.
            Column(
                modifier = Modifier
                    .background(if (showSignedIn) MaterialTheme.colors.surface else AppColors.alternateSurface())
                    .padding(top = 24.dp)
            ) {
                if (showSignedIn) {
                    MoreSignInView(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        onSignInClick = { onItemClick(item) }
                    )
                } else {
                    MoreSignOutView(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        onSignOutClick = { onItemClick(item) }
                    )
                }
                // Leaves an 8dp gap under the row, after the 24dp top padding set on the Column.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }

    /**
     * View holder class to display a row for incentivized referral banner
     */
    class IncentivizedReferralBannerMoreItemViewHolder(private val composeView: ComposeView) : BaseMoreItemViewHolder(composeView) {
        /**
         * Nested but not inner, so this holder has no reference to the adapter and its banner gets
         * no onItemClick handler.
         */
        override fun bind(item: NavigationItem) {
            // Returns without new content for any item that is not a referral banner, just as the
            // user barcode holder does.
            if (item !is NavigationItem.IncentivizedReferralBanner) return

            composeView.setContent {
                IncentivizedReferralContent(item = item)
            }
        }

        @Composable
        private fun IncentivizedReferralContent(item: NavigationItem) {
            AppBarHost {
                IncentivizedReferralItemRow(item = item)
            }
        }

        @Composable
        private fun IncentivizedReferralItemRow(item: NavigationItem) {
            // The cast holds only because bind has already filtered out other subtypes.
            val incentivizedReferralItem = item as NavigationItem.IncentivizedReferralBanner
            Box(
                modifier = Modifier.background(MaterialTheme.colors.surface),
                contentAlignment = Alignment.TopStart
            ) {
                IncentivizedReferralBannerHost(
                    locationName = incentivizedReferralItem.locationName,
                    rewardAmount = incentivizedReferralItem.rewardAmount,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
        }
    }

    /**
     * View holder class to display a row for creating an account
     */
    inner class CreateAccountMoreItemViewHolder(private val composeView: ComposeView) : BaseMoreItemViewHolder(composeView) {
        /**
         * Binds any item it receives, and the create-account click reports that same item to the
         * listener.
         */
        override fun bind(item: NavigationItem) {
            composeView.setContent {
                CreateAccountContent(item = item)
            }
        }

        @Composable
        private fun CreateAccountContent(item: NavigationItem) {
            AppBarHost {
                CreateAccountItemRow(item = item)
            }
        }

        @Composable
        private fun CreateAccountItemRow(item: NavigationItem) {
            Column(
                modifier = Modifier.background(MaterialTheme.colors.surface)
            ) {
                MoreCreateAccountView(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onCreateAccountClick = { onItemClick(item) }
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }

    /**
     * Creates a fresh ComposeView per holder from the parent's context, and the holder sets its
     * content later in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMoreItemViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                MoreItemViewHolder(ComposeView(parent.context))
            }
            VIEW_TYPE_USER_BARCODE -> {
                UserBarcodeViewMoreItemViewHolder(ComposeView(parent.context))
            }
            VIEW_TYPE_SIGN_IN_OUT -> {
                // SpacerItem rows reach this branch and get the sign-out variant (showSignedIn =
                // false).
                SignInOutMoreItemViewHolder(ComposeView(parent.context), showSignedIn = false)
            }
            VIEW_TYPE_CREATE_ACCOUNT -> {
                CreateAccountMoreItemViewHolder(ComposeView(parent.context))
            }
            VIEW_TYPE_INCENTIVIZED_REFERRAL_BANNER -> {
                IncentivizedReferralBannerMoreItemViewHolder(ComposeView(parent.context))
            }
            VIEW_TYPE_BLANK_ITEM -> {
                // BlankItem rows reach this branch and get the sign-in variant (showSignedIn =
                // true) through the same holder class.
                SignInOutMoreItemViewHolder(ComposeView(parent.context), showSignedIn = true)
            }
            else -> throw NotImplementedError()
        }
    }

    override fun onBindViewHolder(holder: BaseMoreItemViewHolder, position: Int) {
        // The position comes from RecyclerView and lies within getItemCount, which is the current
        // items size.
        holder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Checks the subtypes in order, and any subtype not listed becomes a standard action row,
        // e.g. an item that is none of the five named types gets VIEW_TYPE_ITEM.
        return when (items[position]) {
            is NavigationItem.UserBarcode -> VIEW_TYPE_USER_BARCODE
            is NavigationItem.SpacerItem -> VIEW_TYPE_SIGN_IN_OUT
            is NavigationItem.IncentivizedReferralBanner -> VIEW_TYPE_INCENTIVIZED_REFERRAL_BANNER
            is NavigationItem.BlankItem -> VIEW_TYPE_BLANK_ITEM
            is NavigationItem.EmptyItem -> VIEW_TYPE_CREATE_ACCOUNT
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun getItemCount() = items.size

    /**
     * Sets a listener function that will be called when an item in the list is selected by tapping
     *
     * @param listener function to set as the listener for the adapter
     */
    fun setListener(listener: (NavigationItem) -> Unit) {
        // Wraps the lambda in a new WeakReference and replaces any earlier listener.
        this.listener = WeakReference(listener)
    }

    private fun onItemClick(item: NavigationItem) {
        // Does nothing if no listener has been set or if the referenced lambda has been collected.
        listener?.get()?.invoke(item)
    }

    companion object {
        /**
         * The values must stay distinct, because RecyclerView pools and recycles holders by view
         * type and onCreateViewHolder picks the holder class from them.
         */
        private const val VIEW_TYPE_ITEM = -402
        private const val VIEW_TYPE_USER_BARCODE = -401
        private const val VIEW_TYPE_BLANK_ITEM = -400
        private const val VIEW_TYPE_SIGN_IN_OUT = -403
        private const val VIEW_TYPE_CREATE_ACCOUNT = -404
        private const val VIEW_TYPE_INCENTIVIZED_REFERRAL_BANNER = -405
    }
}
