/*
 * Provides the argument-free navigation action from the redeem screen to the vouchers screen; the
 * private constructor leaves only the companion factory.
 */
package com.weldaza.fma.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R

class PerkvilleRedeemFragmentDirections private constructor() {
  companion object {
    fun actionToVouchers(): NavDirections = ActionOnlyNavDirections(R.id.action_perkvilleRedeemFragment_to_perkvilleVouchersFragment)
  }
}
