/*
 * Shows the profile wallet as a sectioned RecyclerView list of PaymentSectionState items: account
 * balances, cards and gift cards, purchases, and empty or action rows. getItemViewType turns each
 * item row into one of four view types. That type then picks the layout in getItemLayoutId, the
 * holder in createViewHolder, and the cast and mapper in onBindViewHolder, so all four methods
 * must agree on the same numbers. Section header text comes from the companion's header provider,
 * which is handed to the base adapter. Taps on a card's trash icon and on an empty row's button
 * reach the caller through two weakly held listeners.
 */
package com.weldaza.fma.feature.profile

import adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.profile.presentation.AccountBalanceView
import com.weldaza.fma.feature.profile.presentation.PaymentMethodView
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.ProfileEmptyActionViewItem
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import com.weldaza.fma.feature.profile.presentation.PurchaseViewItem
import com.weldaza.fma.util.ColorUtils
import com.weldaza.yogasenses.R
import databinding.AccountBalanceBinding
import app.binding.EmptyActionRowBinding
import databinding.PaymentMethodRowBinding
import databinding.PurchaseRowBinding
import app.profile.mapper.toCardItem
import app.profile.mapper.toCreditCardItem
import app.profile.mapper.toDateRow
import app.profile.mapper.toEmptyCardsRow
import app.profile.mapper.toErrorRow
import app.profile.mapper.toGiftCardItem
import java.lang.ref.WeakReference

// View types: -789 account balance, -790 payment method, -791 purchase, -589 empty/action row.
class ProfileWalletAdapter(
    context: Context, items: List<PaymentSectionState>
) : BaseRecyclerAdapter<PaymentSectionState>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    createHeaderProvider(context)
) {
    /**
     * Receives the adapter position of a card whose trash icon was tapped. Only a weak reference
     * is kept, so the caller must hold its own strong reference to the lambda. Once the lambda is
     * collected, get() returns null and taps do nothing.
     */
    private var positionListener: WeakReference<((Int) -> Unit)>? = null
    /**
     * Receives taps on the button of an empty or action row. It is held weakly under the same rule
     * as positionListener.
     */
    private var actionListener: WeakReference<(() -> Unit)>? = null

    override fun getEmptyText(): String = ""

    /**
     * Replaces any earlier action listener and keeps only a weak reference to the new one.
     */
    fun setActionListener(listener: () -> Unit) {
        actionListener = WeakReference(listener)
    }

    fun setPositionListener(listener: (position: Int) -> Unit) {
        positionListener = WeakReference(listener)
    }

    /**
     * Refines the base type only for item rows. An Account payment method gives -789, any other
     * payment method gives -790, a Purchase gives -791, and EmptyState or any other state gives
     * -589. This means an ActionTextState also lands on the empty/action row.
     */
    override fun getItemViewType(position: Int): Int {
        val originalViewType = super.getItemViewType(position)

        return when (originalViewType) {
            // the base adapter reports -59 for item rows; any other type is passed through
            -59 -> {
                when (val item = getItem(position) as PaymentSectionState) {
                    is PaymentSectionState.PaymentMethodState -> {
                        when (item.paymentMethodEntity) {
                            is WalletPaymentMethod.Account -> -789
                            else -> -790
                        }
                    }

                    is PaymentSectionState.Purchase -> {
                        -791
                    }

                    is PaymentSectionState.EmptyState -> {
                        -589
                    }

                    else -> {
                        -589
                    }
                }
            }
            else -> originalViewType
        }
    }

    /**
     * Each cast below relies on getItemViewType having mapped this position's item to the same
     * type. A change to that mapping must be mirrored here, or the casts throw ClassCastException.
     */
    override fun onBindViewHolder(position: Int, viewHolder: RecyclerView.ViewHolder, viewType: Int) {
        when (viewType) {
            -789 -> {
                val holder = viewHolder as AccountBalanceViewHolder
                val item = getItem(position) as PaymentSectionState.PaymentMethodState
                val accountEntity = item.paymentMethodEntity as WalletPaymentMethod.Account
                holder.bind(accountEntity.toCreditCardItem(context))
            }
            -790 -> {
                val holder = viewHolder as PaymentMethodViewHolder
                val item = getItem(position) as PaymentSectionState.PaymentMethodState
                val paymentMethodEntity = item.paymentMethodEntity
                // Subscriber and Connect credit cards become card items. Every other non-account
                // payment method is mapped as a gift card.
                val itemModel =
                    if (paymentMethodEntity is WalletPaymentMethod.SubscriberCreditCard || paymentMethodEntity is WalletPaymentMethod.ConnectCreditCard) {
                        paymentMethodEntity.toCardItem(context)
                    } else {
                        paymentMethodEntity.toGiftCardItem(context)
                    }
                holder.bind(itemModel)
            }
            -791 -> {
                val holder = viewHolder as PurchaseViewHolder
                val purchaseItem = getItem(position) as PaymentSectionState.Purchase
                holder.bind(purchaseItem.toDateRow())
            }
            -589 -> {
                val holder = viewHolder as EmptyActionPaymentMethodViewHolder
                // Only EmptyState and ActionTextState are bound. Any other state that reaches -589
                // leaves the recycled row showing whatever it held before.
                when (val item = getItem(position)) {
                    is PaymentSectionState.EmptyState -> {
                        holder.bind(item.toEmptyCardsRow(context))
                    }

                    is PaymentSectionState.ActionTextState -> {
                        holder.bind(item.toErrorRow(context))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Unknown view types fall back to the payment method holder, which matches the else branch of
     * getItemLayoutId, so the binding finds its views in the inflated layout.
     */
    override fun createViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder {
        return when (viewType) {
            -789 -> AccountBalanceViewHolder(
                AccountBalanceBinding.bind(view)
            )
            -790 -> PaymentMethodViewHolder(
                PaymentMethodRowBinding.bind(view)
            )
            -791 -> PurchaseViewHolder(
                PurchaseRowBinding.bind(view)
            )
            -589 -> EmptyActionPaymentMethodViewHolder(
                EmptyActionRowBinding.bind(view)
            )
            else -> PaymentMethodViewHolder(PaymentMethodRowBinding.bind(view))
        }
    }

    /**
     * -790 has no explicit branch and gets the payment method row through else.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            -589 -> R.layout.fragment_profile_empty_action_row
            -791 -> R.layout.fragment_profile_wallet_purchase
            -789 -> R.layout.fragment_profile_wallet_account_balance_row
            else -> R.layout.fragment_profile_wallet_payment_method_row
        }
    }

    private inner class PaymentMethodViewHolder(
        private val binding: PaymentMethodRowBinding
    ) : BaseViewHolder(binding.root) {
        /**
         * Each view's content and visibility are set on every bind, so a recycled row does not
         * keep a previous card's image, digits or balance.
         */
        fun bind(item: PaymentMethodView) = with(binding) {
            // card image
            if (item.cardImageResource > 0) {
                cardImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        item.cardImageResource
                    )
                )
            } else {
                cardImage.setImageDrawable(null)
            }

            // card description
            cardDescription.text = item.cardDescription

            // last four digits
            if (item.cardLastFour.isNotBlank()) {
                cardLastFour.text = item.cardLastFour
                cardLastFour.visibility = View.VISIBLE
                cardLastFourLabel.visibility = View.VISIBLE
            } else {
                cardLastFour.visibility = View.GONE
                cardLastFourLabel.visibility = View.GONE
            }

            // gift card balance
            if (item.giftCardBalance.isNotBlank()) {
                giftCardBalance.text = item.giftCardBalance
                giftCardBalance.visibility = View.VISIBLE
                trashCanImage.visibility = View.GONE
            } else {
                giftCardBalance.visibility = View.GONE
                trashCanImage.visibility = if (item.isSubscriberCC) View.GONE else View.VISIBLE
                trashCanImage.setOnSafeClickListener { onTrashClick(this@PaymentMethodViewHolder) }
            }

            // card secondary info
            cardSecondaryInfo.text = item.cardSecondaryInfo
            cardSecondaryInfo.visibility =
                if (item.cardSecondaryInfo.isBlank()) View.GONE else View.VISIBLE

            // card expiration date
            if (item.cardExpirationInfo.isNotBlank()) {
                cardExpirationInfo.text = item.cardExpirationInfo
                cardExpirationInfo.visibility = View.VISIBLE
            } else {
                cardExpirationInfo.visibility = View.GONE
            }

            // expired cards use the error text color; otherwise, the secondary text color
            val color = ColorUtils.getColor(
                context,
                if (item.isExpired) R.attr.errorTextColor else R.attr.secondaryTextColor
            )
            cardExpirationInfo.setTextColor(color)
        }

        /**
         * Reads layoutPosition at tap time, so the reported index is where the row sits now, not
         * where it sat when it was bound.
         */
        private fun onTrashClick(viewHolder: PaymentMethodViewHolder) {
            positionListener?.get()?.invoke(viewHolder.layoutPosition)
        }
    }

    // data row for the account balance
    private inner class AccountBalanceViewHolder(
        private val binding: AccountBalanceBinding
    ) : BaseViewHolder(binding.root) {
        fun bind(item: AccountBalanceView) {
            binding.locationName.text = item.locationName
            binding.balance.text = item.balance
            // balanceColor goes straight to setTextColor, so it must already be a resolved color
            // value.
            binding.balance.setTextColor(item.balanceColor)
        }
    }

    private inner class PurchaseViewHolder(
        private val binding: PurchaseRowBinding
    ) : BaseViewHolder(binding.root) {
        fun bind(item: PurchaseViewItem) {
            binding.name.text = item.name
            // The purchase date is inserted into the profile_wallet_item_purchased format string
            // rather than shown on its own.
            binding.purchaseDate.text = context.getString(R.string.profile_wallet_item_purchased, item.purchaseDate)
            binding.price.text = item.price
        }
    }

    private inner class EmptyActionPaymentMethodViewHolder(
        private val binding: EmptyActionRowBinding
    ) : BaseViewHolder(binding.root) {
        fun bind(item: ProfileEmptyActionViewItem) = with(binding) {
            // Title and message are joined with a space, so when both are empty the text is a
            // single space; isBlank treats that as empty and hides the view. A title "Cards" with
            // an empty message gives "Cards " and stays visible.
            val text = "${item.title} ${item.message}"
            messageText.text = text
            messageText.visibility = if (text.isBlank()) View.GONE else View.VISIBLE

            // The button is shown, with its label, only for ProfileAction.Action; any other action
            // state hides it.
            when (item.actionState) {
                is ProfileAction.Action -> {
                    exploreButton.text = item.actionState.label
                    exploreButton.visibility = View.VISIBLE
                    exploreButton.setOnClickListener { onEmptyActionClick() }
                }
                else -> {
                    exploreButton.visibility = View.GONE
                }
            }
        }

        private fun onEmptyActionClick() {
            actionListener?.get()?.invoke()
        }
    }

    /**
     * Header text depends only on the item's kind and is read from string resources through the
     * given context.
     */
    companion object {
        /**
         * Creates a [HeaderProvider] that returns a section header based on the section type.
         */
        fun createHeaderProvider(
            context: Context
        ): HeaderProvider<PaymentSectionState> = HeaderProvider<PaymentSectionState> { item ->
            getSectionHeader(context, item)
        }

        /**
         * Returns the section header for the given item.
         *
         * @param item The item to return the section header for.
         */
        private fun getSectionHeader(context: Context, item: PaymentSectionState): String {
            // The payment methods label is the default, so every state other than an Account
            // payment method or a Purchase gets it. Credit cards, gift cards, empty rows and
            // action rows therefore all share one header.
            var labelId = R.string.profile_wallet_payment_methods_section_header_label
            if (item is PaymentSectionState.PaymentMethodState) {
                val entity = item.paymentMethodEntity
                if (entity is WalletPaymentMethod.Account) {
                    labelId = R.string.profile_wallet_account_balance_section_header_label
                }
            } else if (item is PaymentSectionState.Purchase) {
                labelId = R.string.profile_wallet_purchase_history_section_header_label
            }
            return context.getString(labelId)
        }
    }
}
