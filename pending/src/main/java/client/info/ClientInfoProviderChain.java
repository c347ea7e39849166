/*
 * Assembles providers in priority order: a fixed ClientInfo if one was set, then the Android
 * application if set, then the default. It links them and returns the head. Call the setters
 * before build, because each build creates fresh providers.
 */
package client.info;

import android.app.Application;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import model.ClientInfo;

public class ClientInfoProviderChain {

    @Nullable
    private ClientInfo info;

    @Nullable
    private Application application;

    public ClientInfoProvider build(){
        List<BaseClientInfoProvider> providers = new ArrayList<>();

        if(info != null) {
            providers.add(new FixedClientInfoProvider(info));
        }

        if(application != null) {
            providers.add(new AndroidClientInfoProvider(application));
        }

        // Always appended, so the list is never empty and get(0) below always exists.
        providers.add(new DefaultClientInfoProvider());

        // Link each provider to the one after it
        for (int i = 0; i < providers.size() - 1; i++) {
            // The loop stops one short so the last provider keeps a null next. With everything
            // set, the order is fixed, then Android, then default.
            providers.get(i).setNext(providers.get(i + 1));
        }

        return providers.get(0);
    }

    public void setApplication(Application application){
        this.application = application;
    }

    public void setInfo(ClientInfo info){
        this.info = info;
    }
}
