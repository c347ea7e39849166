/*
 * Builds the NavDirections objects that move from the Perkville main screen to its invite, perks,
 * redeem, subscribe and vouchers destinations. Callers go through the companion factory functions,
 * since the outer constructor and the three argument-carrying classes are private. Each returned
 * object pairs a navigation action id with a Bundle of arguments. The perks array travels under
 * the key "perks", and the redeem route also adds the user entity under "userEntity". Subscribe
 * and vouchers carry no arguments and reuse the library's ActionOnlyNavDirections.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import com.weldaza.yogasenses.R
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class PerkvilleMainFragmentDirections private constructor() {
  private class PerkvilleInviteDirections(
    private val perks: Array<Perk>
  ) : NavDirections {
    /**
     * The action id is what the navigation controller looks up in the graph, and the destination
     * reads its arguments under the keys written below.
     */
    override val actionId: Int = R.id.action_perkvilleMainFragment_to_perkvilleInviteFragment

    /**
     * A fresh Bundle is built on every read, so changes made to a returned Bundle do not carry
     * over to later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination reads the array back under the key "perks", stored as an array of
        // Parcelable elements.
        result.putParcelableArray("perks", perks)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      // Comparing runtime classes makes an instance equal only to another instance of exactly this
      // class.
      if (other == null || other::class.java != this::class.java) {
        return false
      }

      other as PerkvilleInviteDirections

      if (perks != other.perks) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      // The hash is taken from the array's elements through contentHashCode rather than from the
      // array reference.
      var result = perks.contentHashCode()
      return result
    }

    override fun toString(): String {
      return "ActionPerkvilleMainFragmentToPerkvilleInviteFragment(perks=${perks.contentToString()})"
    }
  }

  private class PerkvillePerksDirections(
    private val perks: Array<Perk>
  ) : NavDirections {
    override val actionId: Int = R.id.action_perkvilleMainFragment_to_perkvillePerksFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("perks", perks)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other == null || other::class.java != this::class.java) {
        return false
      }

      other as PerkvillePerksDirections

      if (perks != other.perks) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      var result = perks.contentHashCode()
      return result
    }

    override fun toString(): String {
      return "ActionPerkvilleMainFragmentToPerkvillePerksFragment(perks=${perks.contentToString()})"
    }
  }

  /**
   * This route carries two arguments, so equals, hashCode and toString each cover both the perks
   * array and the user entity.
   */
  private class PerkvilleRedeemDirections(
    private val perks: Array<Perk>,
    private val userEntity: PKVEntity
  ) : NavDirections {
    override val actionId: Int = R.id.action_perkvilleMainFragment_to_perkvilleRedeemFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("perks", perks)
        // The check is made on the declared class PKVEntity, not on the runtime object, so the
        // same branch is taken on every call, with Parcelable tried before Serializable.
        if (Parcelable::class.java.isAssignableFrom(PKVEntity::class.java)) {
          result.putParcelable("userEntity", userEntity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PKVEntity::class.java)) {
          result.putSerializable("userEntity", userEntity as Serializable)
        } else {
          // Reached only when PKVEntity implements neither interface, and then every read of
          // arguments throws.
          throw UnsupportedOperationException(PKVEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other == null || other::class.java != this::class.java) {
        return false
      }

      other as PerkvilleRedeemDirections

      if (perks != other.perks) {
        return false
      }
      if (userEntity != other.userEntity) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      var result = perks.contentHashCode()
      // Combines the two hashes with a multiplier of 31; for example, an array hash of 2 and an
      // entity hash of 5 give 31 * 2 + 5 = 67.
      result = 31 * result + userEntity.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionPerkvilleMainFragmentToPerkvilleRedeemFragment(perks=${perks.contentToString()}, userEntity=$userEntity)"
    }
  }

  companion object {
    /**
     * Each call builds a new directions object that holds the given array by reference.
     */
    fun toPerkvilleInviteFragment(perks: Array<Perk>): NavDirections = PerkvilleInviteDirections(perks)

    fun toPerkvillePerksFragment(perks: Array<Perk>): NavDirections = PerkvillePerksDirections(perks)

    fun toPerkvilleRedeemFragment(perks: Array<Perk>, userEntity: PKVEntity): NavDirections =
        PerkvilleRedeemDirections(perks, userEntity)

    /**
     * Routes without arguments need no custom class, since ActionOnlyNavDirections supplies just
     * the action id and an empty argument Bundle.
     */
    fun toPerkvilleSubscribeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_perkvilleMainFragment_to_perkvilleSubscribeFragment)

    fun toPerkvilleVouchersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_perkvilleMainFragment_to_perkvilleVouchersFragment)
  }
}
