package app.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qc.p;
import app.parcel.c_2;

/** Unpacks a {@link Parcelable} from an array of bytes or an extra in an {@link Intent}. */
public final class ParcelableUnpacker {
    /** Creates a {@link Parcelable} from raw bytes. */
    @NonNull
    public static <T extends c_2> T unpack(@NonNull byte[] bytes, @NonNull Parcelable.Creator<T> creator) {
        p.l(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so reading must start again from
        // 0.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /** Creates a {@link Parcelable} from an intent extra. */
    @Nullable
    public static <T extends c_2> T unpackFromIntent(@NonNull Intent intent, @NonNull String extraName, @NonNull Parcelable.Creator<T> creator) {
        byte[] byteArrayExtra = intent.getByteArrayExtra(extraName);
        // A missing extra gives null rather than an exception. A present extra is always passed on
        // to unpack.
        if (byteArrayExtra == null) {
            return null;
        }
        return unpack(byteArrayExtra, creator);
    }
}
