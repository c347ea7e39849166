/*
 * Popup window that lists users for selection and centres itself under an anchor view. The
 * constructor inflates a data-bound layout, wires its list adapter to selectUser, then measures
 * the content so showCentered can use the measured width. Tapping a user updates the view model
 * with the user and region, runs onUserSelected and dismisses the popup.
 */
package ui.userpicker

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner

import decoration.DividerItemDecoration2

import app.binding.ViewUserSelectionPopupBinding

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionAdapter
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.yogasenses.R

class UserPickerPopup(
    context: Context,
    layoutInflater: LayoutInflater,
    lifecycleOwner: LifecycleOwner,
    userViewModel: UserViewModel,
    @StringRes titleResId: Int,
    region: String?,
    onUserSelected: () -> Unit
) : PopupWindow(context) {

    init {
        setUp(
            context,
            layoutInflater,
            lifecycleOwner,
            userViewModel,
            titleResId,
            region,
            onUserSelected
        )
        // Must run after setUp sets contentView; without it measuredWidth would still be unset
        // when showCentered computes its offset.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    private fun setUp(
        context: Context,
        layoutInflater: LayoutInflater,
        lifecycleOwner: LifecycleOwner,
        userViewModel: UserViewModel,
        @StringRes titleResId: Int,
        region: String?,
        onUserSelected: () -> Unit
    ) {
        setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.groups_popup_background)
        )
        // Lets the popup take input focus while it is shown.
        isFocusable = true
        val binding = ViewUserSelectionPopupBinding.inflate(layoutInflater)
        // Lets the layout's bindings observe data under the given owner's lifecycle.
        binding.lifecycleOwner = lifecycleOwner
        binding.viewModel = userViewModel
        binding.title.text = context.getString(titleResId)
        // Each row click passes its IdentityUserId to selectUser along with this popup, so the
        // popup can close itself.
        binding.list.adapter = UserSelectionAdapter(lifecycleOwner) { userId ->
            selectUser(userViewModel, region, onUserSelected, this, userId)
        }
        binding.list.addItemDecoration(
            DividerItemDecoration2(
                context,
                R.drawable.list_divider_with_horizontal_margin,
                1
            )
        )
        // Set last, once the binding is fully wired, so the popup shows a complete layout.
        this.contentView = binding.root
    }

    /**
     * Order is fixed: the selection is stored first, then the caller is told, then the popup
     * closes.
     */
    private fun selectUser(
        userViewModel: UserViewModel,
        region: String?,
        onUserSelected: () -> Unit,
        popupWindow: UserPickerPopup,
        userId: IdentityUserId
    ) {
        userViewModel.selectUser(
            userId,
            region
        )
        onUserSelected()
        popupWindow.dismiss()
    }

    fun showCentered(anchor: View) {
        // The x offset moves the popup left by half the width difference: a 300 px popup under a
        // 100 px anchor gets -100, so their centres line up.
        super.showAsDropDown(
            anchor,
            -(this.contentView.measuredWidth - anchor.width) / 2,
            0,
            Gravity.CENTER_HORIZONTAL
        )
    }
}
