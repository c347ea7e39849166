/*
 * Contract for a source that yields one Boolean value.
 */
package factories

internal interface BooleanProvider {
    operator fun get(): Boolean
}
