// Stand-in for the device's web browser in the start (AppStart): third-party sign-in (AppAuth) opens the identity
// service's sign-in page in a browser. This one is installed as a package that views http(s) links; the start's
// action `signin USER PASSWORD` fills the page's form (the stub's page takes its fields as query parameters) and the
// page's answer, a redirect to the app, is handed back as a browser does: a VIEW intent of the redirect URI, to
// whichever activity the app's manifest has for it. Tests use it the same way (ThirdPartySignInTest).
package stubs.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import static org.robolectric.Shadows.shadowOf;

public final class Browser {
    static final String PACKAGE = "stubs.host.browser";

    private Browser() {
    }

    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature(new byte[] {1})};
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName page = new ComponentName(PACKAGE, PACKAGE + ".Page");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(page, filter);
        // It serves no custom tabs: binding their service fails, as on a device whose browser has none.
        shadowOf((android.app.Application) context.getApplicationContext()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
    }

    /** Whether the app started this intent to show a page in the browser. */
    static boolean opens(Intent intent) {
        Uri uri = intent.getData();
        return intent.getComponent() == null && Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null
                && (PACKAGE.equals(intent.getPackage()) || intent.getPackage() == null && String.valueOf(uri.getScheme()).startsWith("http"));
    }

    /** Submits the page's sign-in form; the page's redirect to the app, or null when it sends nothing back. */
    public static Intent signIn(Context context, Uri page, String user, String password) throws IOException {
        Uri form = page.buildUpon().appendQueryParameter("username", user).appendQueryParameter("password", password).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(form.toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        System.out.println("browser: " + connection.getResponseCode() + " " + location);
        if (location == null || location.startsWith("http")) return null;
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context.getPackageManager().resolveActivity(back, 0);
        if (target == null) return null;
        return back.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
    }
}
