/*
 * Holds the caller's key set as-is, without copying it, so later changes to that set show through
 * getUpdatedKeys, equals and hashCode.
 */
package firebase.remoteconfig;

import androidx.annotation.NonNull;

import java.util.Set;

final class ConfigUpdateImpl extends ConfigUpdate {
    private final Set<String> updatedKeys;

    ConfigUpdateImpl(Set<String> updatedKeys) {
        if (updatedKeys == null) {
            throw new NullPointerException("Null updatedKeys");
        }
        this.updatedKeys = updatedKeys;
    }

    @Override
    @NonNull
    public Set<String> getUpdatedKeys() {
        return this.updatedKeys;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ConfigUpdate whose key set is equal to this one counts as equal, whatever its
        // concrete class.
        if (o instanceof ConfigUpdate) {
            ConfigUpdate configUpdate = (ConfigUpdate) o;
            return this.updatedKeys.equals(configUpdate.getUpdatedKeys());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: an empty set hashes to 0, giving 1000003. Equal key sets give equal hashes,
        // which keeps this consistent with equals.
        return this.updatedKeys.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "ConfigUpdate{updatedKeys=" + this.updatedKeys + "}";
    }
}
