/*
 * Empty final class with no fields, constructors or methods.
 */
package com.weldaza.fma.feature.location;

public final class NoOpHolder {
}
