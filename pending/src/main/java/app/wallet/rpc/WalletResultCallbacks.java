/*
 * Declares the binder interface the wallet service calls back into to report the outcome of a
 * request made through WalletCallbacks. Every method ends with an extras Bundle. The methods
 * differ only in how status and payload are shaped: some report a Status object, others a bare int
 * status code, and many add one result value. Several of those result parameters are marked
 * nullable, so an implementation must cope with a status that arrives without data.
 */
package app.wallet.rpc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.WebPaymentData;

import md.j;
import md.l;
import md.n;

/**
 * Result callbacks for the results for {@link  WalletCallbacks}.
 */
public interface WalletResultCallbacks extends IInterface {
    /**
     * These three share an identical signature, so a receiver can tell the outcomes apart only by
     * which method is invoked.
     */
    void onStatusOnly(@NonNull Status status, @NonNull Bundle extras) throws RemoteException;
    void onStatusExtras(@NonNull Status status, @NonNull Bundle extras) throws RemoteException;
    void onStatusUpdate(@NonNull Status status, @NonNull Bundle extras) throws RemoteException;

    void onStatusEntityResult(@NonNull Status status, @NonNull pd.a_2 walletHolderEntity, @NonNull Bundle extras) throws RemoteException;
    /**
     * The payload here is nullable and may arrive as null, so check it before use whatever the
     * status says.
     */
    void onStatusNoticeResult(@NonNull Status status, @Nullable j walletHolderNotice, @NonNull Bundle extras) throws RemoteException;
    void onStatusLoadResult(@NonNull Status status, @Nullable l walletHolderLoad, @NonNull Bundle extras) throws RemoteException;
    void onStatusCommandResult(@NonNull Status status, @NonNull pd.b walletHolderCommand, @NonNull Bundle extras) throws RemoteException;
    void onStatusWalletResult(@NonNull Status status, @Nullable n walletHolderWallet, @NonNull Bundle extras) throws RemoteException;

    void onStatusTokenResult(@NonNull Status status, @Nullable qd.a_2 walletHolderToken, @NonNull Bundle extras) throws RemoteException;
    void onAddressResult(@NonNull Status status, @Nullable nd.a_2 walletHolderAddressInfo,
                         @NonNull Bundle extras) throws RemoteException;

    /**
     * These report the status as a raw int rather than a Status object. onIntBooleanResult and
     * onBooleanResult have exactly the same signature.
     */
    void onIntResult(int i, @NonNull Bundle extras) throws RemoteException;
    void onIntBundle(int status, @NonNull Bundle extras) throws RemoteException;
    void onIntBooleanResult(int status, boolean booleanValue, @NonNull Bundle extras) throws RemoteException;
    void onBooleanResult(int status, boolean booleanValue, @NonNull Bundle extras) throws RemoteException;
    void onBooleanStatusResult(@NonNull Status status, boolean b, @NonNull Bundle extras) throws RemoteException;

    /**
     * The FullWallet and MaskedWallet results also carry an int status, unlike the card and
     * payment-data results below, which take a Status.
     */
    void onFullWalletResult(int status, @Nullable FullWallet walletHolderFullWallet,
                       @NonNull Bundle extras) throws RemoteException;
    void onMaskedWalletResult(int status, @Nullable MaskedWallet walletHolderMaskedWallet,
                         @NonNull Bundle extras) throws RemoteException;
    void onPaymentCardResult(@NonNull Status status, @Nullable pd.c_2 walletHolderPaymentCard,
                         @NonNull Bundle extras) throws RemoteException;
    void onPaymentDataResult(@NonNull Status status, @Nullable pd.d walletHolderPaymentData,
                         @NonNull Bundle extras) throws RemoteException;
    void onWebPaymentDataResult(@NonNull Status status, @Nullable WebPaymentData walletHolderWebPaymentData,
                            @NonNull Bundle extras) throws RemoteException;

}
