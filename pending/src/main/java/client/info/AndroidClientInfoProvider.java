/*
 * Builds the client's identity and device details for the provider chain. Application identity
 * comes from the package manager, while OS, manufacturer, model and locale come straight from
 * Build constants and the app's resource configuration. getClientInfo gathers the package name,
 * version code, label and version name into a ClientInfoBuilder. If the result has no application
 * id, it falls back to the inherited lookup, which asks the next provider. The device getters
 * answer directly and never consult the next provider.
 */
package client.info;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import model.ClientInfo;
import builder.ClientInfoBuilder;

class AndroidClientInfoProvider extends BaseClientInfoProvider implements ClientInfoProvider {

    @NonNull
    private final Application application;

    public AndroidClientInfoProvider(Application application) {
        this.application = application;
    }

    private String getAppPackageName() {
        return application.getPackageName();
    }

    private String getAppLabel() {
        try {
            PackageManager appManager = application.getPackageManager();
            return appManager.getApplicationLabel(appManager.getApplicationInfo(application.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, the label is taken from the next provider's
            // application name.
            return super.getClientInfo().getApplicationName();
        }
    }

    private String getVersionCode() {
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // The long version code is written in decimal, so a code of 42 becomes "42". If the
            // lookup fails, the builder receives null.
            return String.valueOf(packageInfo.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private String getVersionName() {
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @NonNull
    @Override
    public ClientInfo getClientInfo() {
        ClientInfoBuilder info = new ClientInfoBuilder();
        info.setApplicationId(getAppPackageName());
        info.setApplicationVersion(getVersionCode());
        info.setApplicationName(getAppLabel());
        info.setApplicationVersionName(getVersionName());
        ClientInfo clientInfo = info.build();
        // Only a missing application id triggers the fallback. A null version code or version name
        // still passes through in the returned info.
        if(clientInfo.getApplicationId() == null) {
            return super.getClientInfo();
        } else {
            return clientInfo;
        }
    }

    @NonNull
    @Override
    public String getOsName() {
        return "Android";
    }

    @NonNull
    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @NonNull
    @Override
    public String getOsSdkVersion() {
        // No separator is added, so SDK_INT 33 gives "Android33".
        return "Android" + Build.VERSION.SDK_INT;
    }

    @NonNull
    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @NonNull
    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @NonNull
    @Override
    public String getLocale() {
        // Takes the first entry of the configuration's locale list as a BCP 47 tag, for example
        // "en-US".
        return  application.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}
