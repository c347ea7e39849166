/*
 * Client-side proxy that turns each WalletCallbacks call into a transaction on the remote binder,
 * using the interface descriptor given to the superclass. Every method obtains a parcel from r()
 * and writes the request, the extras Bundle and the callbacks through dd.c_2 helpers in that
 * order. It then hands the parcel to u with a per-method code (14, 19 or 24), so the argument
 * order and codes must stay in step with the service.
 */
package app.wallet.rpc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import md.m;

public final class WalletServiceProxy extends dd.a_2 implements WalletCallbacks {
    WalletServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.wallet.internal.IOwService");
    }

    @Override
    public final void loadFullWallet(md.f fullWalletRequest, Bundle extras, WalletResultCallbacks callbacks) throws RemoteException {
        Parcel parcel = r();
        dd.c_2.c(parcel, fullWalletRequest);
        dd.c_2.c(parcel, extras);
        dd.c_2.d(parcel, callbacks);
        u(14, parcel);
    }

    @Override
    public final void loadMaskedWallet(m maskedWalletRequest, Bundle extras, WalletResultCallbacks callbacks) throws RemoteException {
        Parcel parcel = r();
        dd.c_2.c(parcel, maskedWalletRequest);
        dd.c_2.c(parcel, extras);
        dd.c_2.d(parcel, callbacks);
        u(19, parcel);
    }

    @Override
    public final void loadWalletItems(md.i walletItemsRequest, Bundle extras, WalletResultCallbacks callbacks) throws RemoteException {
        Parcel parcel = r();
        dd.c_2.c(parcel, walletItemsRequest);
        dd.c_2.c(parcel, extras);
        dd.c_2.d(parcel, callbacks);
        u(24, parcel);
    }
}
