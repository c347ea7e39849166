/*
 * Declares no methods; an o is passed as the context argument of p.a.
 */
package com.nimbusds.jose.shaded.gson;

public interface o {
}
