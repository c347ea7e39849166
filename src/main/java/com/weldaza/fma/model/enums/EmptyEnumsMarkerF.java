/*
 * Empty final class with no members, holding no data or behaviour.
 */
package com.weldaza.fma.model.enums;

public final class EmptyEnumsMarkerF {
    // empty
}
