/*
 * Given an e and an mk.a_2 for T, returns an r adapter for T.
 */
package com.nimbusds.jose.shaded.gson;

public interface s {
    <T> r<T> a(e gson, mk.a_2<T> type);
}
