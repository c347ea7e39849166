/*
 * Two kinds of program setting: AutoPay, identified only by a gym id, and SiteCategory, which
 * names a category of a given ProgramType within a gym. Each subclass defines its own value
 * equality, and each equals first checks for its own type, so an AutoPay never equals a
 * SiteCategory even when the gym ids match.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred
import com.galrelor.domain.ProgramType

@StabilityInferred(parameters = 1)
sealed class ProgramSetting {
    @StabilityInferred(parameters = 1)
    class AutoPay(val gymId: Long) : ProgramSetting() {
        /**
         * Only gymId decides equality, so two AutoPay values for the same gym collapse into one
         * entry in a set or map key.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoPay) return false
            return gymId == other.gymId
        }

        override fun hashCode(): Int {
            return gymId.hashCode()
        }

        override fun toString(): String {
            return "AutoPay(gymId=$gymId)"
        }
    }

    @StabilityInferred(parameters = 1)
    class SiteCategory(
        val id: Long,
        val gymId: Long,
        val name: String,
        val type: ProgramType
    ) : ProgramSetting() {
        /**
         * All four fields must match; type is compared through ProgramType's own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SiteCategory) return false
            if (id != other.id) return false
            if (gymId != other.gymId) return false
            if (name != other.name) return false
            if (type != other.type) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + gymId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        override fun toString(): String {
            return "SiteCategory(id=$id, gymId=$gymId, name=$name, type=$type)"
        }
    }
}
