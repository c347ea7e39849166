/*
 * String-to-string store that is read and written as a whole map and can be cleared.
 */
package config.store;

import java.util.Map;

public interface PreferenceStore {
    Map<String, String> getValues();

    void setValues(Map<String, String> map);

    void clear();
}
