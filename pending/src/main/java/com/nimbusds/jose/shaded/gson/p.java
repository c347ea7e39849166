/*
 * Turns a T, given its declared Type and an o context, into a k.
 */
package com.nimbusds.jose.shaded.gson;

import java.lang.reflect.Type;

public interface p<T> {
    k a(T value, Type type, o context);
}
