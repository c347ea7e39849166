/*
 * Returns the ClientInfo passed in, but defers down the chain when that info lacks an application
 * id; device queries always go to the base class.
 */
package client.info;

import androidx.annotation.NonNull;

import model.ClientInfo;

class FixedClientInfoProvider extends BaseClientInfoProvider implements ClientInfoProvider {

    private ClientInfo info;

    public FixedClientInfoProvider(ClientInfo info) {
        this.info = info;
    }

    @NonNull
    @Override
    public ClientInfo getClientInfo() {
        if(info.getApplicationId() == null) {
            return super.getClientInfo();
        } else {
            return info;
        }
    }
}
