/*
 * Holds k values under String names in a LinkedTreeMap; i adds or replaces one entry, k exposes
 * the live entry set, and equals and hashCode rely only on that map.
 */
package com.nimbusds.jose.shaded.gson;

import com.nimbusds.jose.shaded.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class m extends k {
    private final LinkedTreeMap<String, k> a = new LinkedTreeMap<>(false);

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof m && ((m) obj).a.equals(this.a));
    }

    @Override
    public int hashCode() {
        return this.a.hashCode();
    }

    // A null value is stored as l.a.
    public void i(String property, k value) {
        LinkedTreeMap<String, k> linkedTreeMap = this.a;
        if (value == null) {
            value = l.a;
        }
        // put replaces any earlier value stored under the same property name.
        linkedTreeMap.put(property, value);
    }

    public Set<Map.Entry<String, k>> k() {
        return this.a.entrySet();
    }
}
