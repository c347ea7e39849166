/*
 * Config value that can be read as a string or a boolean and has an int source. asBoolean may
 * throw IllegalArgumentException.
 */
package firebase.remoteconfig;

import androidx.annotation.NonNull;

public interface ConfigValue {
    @NonNull
    String asString();

    boolean asBoolean() throws IllegalArgumentException;

    int getSource();
}
