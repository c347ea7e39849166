package com.lorrenor.bma.kmp.utilities.calledex.evaluator

import kotlinx.serialization.Serializable

/**
 * Serializable configuration of a conditional flag.
 *
 * @param enabled Whether the flag is enabled; true by default.
 * @param rules The rules of the flag; empty by default.
 */
@Serializable
class ConditionalFlagConfig(
    val enabled: Boolean = true,
    val rules: List<FlagRule> = emptyList(),
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConditionalFlagConfig) return false
        if (this.enabled != other.enabled) return false
        // List equality applies, so the same rules in a different order make the configs unequal.
        if (this.rules != other.rules) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields equals compares, so equal configs hash alike.
        return enabled.hashCode() * 31 + rules.hashCode()
    }

    override fun toString(): String {
        return "ConditionalFlagConfig(enabled=${this.enabled}, rules=${this.rules})"
    }
}
