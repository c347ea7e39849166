package client.info;

import androidx.annotation.NonNull;

import model.ClientInfo;

/**
 * Contract for reporting the client application's identity along with operating-system, device and
 * locale details; every method is declared to return a non-null value.
 */
public interface ClientInfoProvider {
    @NonNull
    ClientInfo getClientInfo();

    @NonNull
    String getOsName();

    @NonNull
    String getManufacturer();

    @NonNull
    String getOsSdkVersion();

    @NonNull
    String getOsVersion();

    @NonNull
    String getModel();

    @NonNull
    String getLocale();
}
