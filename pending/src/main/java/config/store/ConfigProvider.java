/*
 * Contract for a named source of preferences and storage, with an initialize step.
 */
package config.store;

import xu.Storage;

public interface ConfigProvider {
    PreferenceStore getPreferences();

    Storage getStorage();

    void initialize();

    String getName();
}
