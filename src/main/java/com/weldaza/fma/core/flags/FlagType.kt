package com.weldaza.fma.core.flags

sealed class FlagType {
    object NoValueType : FlagType() // for plain boolean flags
    object ConditionType : FlagType() // for condition-driven boolean flags
    data class IntFlag(val defaultInt: Int) : FlagType()
    /**
     * An empty jsonValue leaves getStringValue no fallback, so a LaunchDarklyException then gives
     * null.
     */
    data class JsonObject(val jsonValue: String = "") : FlagType()
}
