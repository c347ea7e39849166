/*
 * Deprecated Glide module contract with two steps: one receives the context along with the second
 * argument, the other registers components against a Registry.
 */
package glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule {
    void attachContext(@NonNull Context context, @NonNull com.bumptech.glide.d builder);

    void registerLegacyComponents(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull Registry registry);
}
