/*
 * Flag lookup by key; booleans come from parsing the string with toBoolean.
 */
package factories

internal interface FlagReader {

    fun readBoolean(key: String): Boolean? {
        return this.readString(key)?.toBoolean()
    }

    fun readString(key: String): String?
}
