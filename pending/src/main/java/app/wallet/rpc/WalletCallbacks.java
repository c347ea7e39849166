/*
 * Declares the three requests a client can send to the remote wallet service. Each takes a request
 * argument, an extras Bundle and a WalletResultCallbacks binder through which the answer comes
 * back.
 */
package app.wallet.rpc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import md.m;

/**
 * Binder interface of the remote wallet service.
 */
public interface WalletCallbacks extends IInterface {
    void loadFullWallet(@NonNull md.f fullWalletRequest, @NonNull Bundle extras, @NonNull WalletResultCallbacks callbacks) throws RemoteException;
    void loadMaskedWallet(@NonNull m maskedWalletRequest, @NonNull Bundle extras, @NonNull WalletResultCallbacks callbacks) throws RemoteException;
    void loadWalletItems(@NonNull md.i walletItemsRequest, @NonNull Bundle extras, @NonNull WalletResultCallbacks callbacks) throws RemoteException;
}
