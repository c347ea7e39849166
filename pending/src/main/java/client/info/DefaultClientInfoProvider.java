/*
 * Returns fixed SDK name and version values as client info; every other query falls through to the
 * base class.
 */
package client.info;

import androidx.annotation.NonNull;

import model.ClientInfo;

class DefaultClientInfoProvider extends BaseClientInfoProvider implements ClientInfoProvider {

    @NonNull
    @Override
    public ClientInfo getClientInfo() {
        return new ClientInfo("android-client-sdk", "5.4.0", "android-client-sdk", "5.4.0");
    }
}
