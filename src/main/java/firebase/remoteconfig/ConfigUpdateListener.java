/*
 * Callback pair: onError receives a FirebaseRemoteConfigException, and onUpdate receives a
 * non-null ConfigUpdate.
 */
package firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface ConfigUpdateListener {
    void onError(@NonNull FirebaseRemoteConfigException e);

    void onUpdate(@NonNull ConfigUpdate configUpdate);
}
