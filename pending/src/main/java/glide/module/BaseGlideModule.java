/*
 * Glide module base whose component registration does nothing by default and which leaves manifest
 * parsing turned on unless a subclass overrides it.
 */
package glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseGlideModule extends ModuleBase {
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.d builder) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}
