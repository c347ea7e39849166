/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.inject.module;

public final class BankAccountModule {
}
