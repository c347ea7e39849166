/*
 * Value type holding the set of updated keys. create hands the set to ConfigUpdateImpl, which
 * rejects null with a NullPointerException.
 */
package firebase.remoteconfig;

import androidx.annotation.NonNull;

import java.util.Set;

public abstract class ConfigUpdate {
    @NonNull
    public static ConfigUpdate create(@NonNull Set<String> updatedKeys) {
        return new ConfigUpdateImpl(updatedKeys);
    }

    @NonNull
    public abstract Set<String> getUpdatedKeys();
}
