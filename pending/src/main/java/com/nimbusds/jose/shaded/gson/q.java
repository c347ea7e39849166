/*
 * Reads a Number from an nk.a_2 reader and may throw IOException.
 */
package com.nimbusds.jose.shaded.gson;

import java.io.IOException;

public interface q {
    Number a(nk.a_2 reader) throws IOException;
}
