// The host's part of the start: runs the app under Robolectric (its host here) from the manifest's Application and
// launcher activity, replays an optional file of user actions and saves a PNG of the screen after each step.
// It creates nothing of the app's own: activities are started only as the app itself starts them. Before the app starts
// it starts stubs/server on a free loopback port and points the app's environment at it (EndpointStore's base URL
// property, "<base>/<service>/"). The server answers HTTPS (third-party sign-in, AppAuth, talks HTTPS only) with a
// certificate made for the run, which the start's JVM trusts; the browser the sign-in page needs is Browser.
package stubs.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.galrelor.android.views.SignatureView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.Store;
import stubs.server.StubServer;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(sdk = 35, qualifiers = "w412dp-h915dp-xhdpi", shadows = ShadowTaskStackBuilder.class)
public class AppStart {
    private static StubServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Map<ActivityController<? extends Activity>, Deque<ShadowActivity.IntentForResult>> dormant = new java.util.HashMap<>();
    // The intent each activity was started with and its request code (-1: no result wanted).
    private final java.util.Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> requests = new java.util.HashMap<>();
    // The activities an opaque one covers: stopped, as Android stops them, and started again when they are back on top.
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private File out;
    // The page the browser shows over the app, if any.
    private Uri page;
    private int step;
    private static final int FRAMES = 20;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("start.actions", args[0]);
        Result r = new JUnitCore().run(AppStart.class);
        r.getFailures().forEach(f -> { System.err.println(f.getTrace()); });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    // Runs before Robolectric creates the Application, so every base URL the app builds points at the server.
    @BeforeClass
    public static void startServer() throws Exception {
        // As Android's runtime: an exception no thread catches ends the app, its trace printed (Crashlytics, which
        // the app starts with and which hands it on, would otherwise exit without a word).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("FATAL EXCEPTION: " + t.getName());
            e.printStackTrace();
            System.exit(1);
        });
        File store = new File(System.getProperty("start.out", "target/start"), "stub-tls.p12");
        store.getParentFile().mkdirs();
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stubserver", "-alias", "stub", "-keyalg", "RSA",
                "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "stubserver".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stubserver".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        server = StubServer.start(0, Store.defaultSeed(), tls);
        System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl());
        System.out.println("stubs/server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void start() throws Exception {
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        System.out.println("Screens are saved in " + out.getAbsolutePath());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        Browser.install(RuntimeEnvironment.getApplication());
        // Frames come only as the clock moves (see idle()).
        ShadowChoreographer.setPaused(true);
        launch(main);
        settle();
        shot("start");
        String actions = System.getProperty("start.actions", "");
        if (!actions.isEmpty()) {
            for (String line : Files.readAllLines(new File(actions).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                act(line);
                settle();
                if (!line.startsWith("screenshot")) shot(line.split("\\s+")[0]);
            }
        }
    }

    private void act(String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
        System.out.println("> " + line);
        switch (p[0]) {
            case "tap": {
                View v = find(arg);
                List<String> seen = new ArrayList<>();
                if (v == null && tapCompose(arg, seen)) break;
                if (v == null) throw new IllegalStateException("nothing to tap: " + arg + "; on screen: " + seen);
                // A rating bar takes the tap as a finger on its middle (three of five stars), as a touch rates.
                if (v instanceof android.widget.RatingBar) {
                    float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 16, MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
                // A view whose own click does nothing hands the tap to the nearest clickable parent; a row of a
                // list (an AdapterView) taps as the list's item click, as a touch on the row does.
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
                if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    break;
                }
                v.performClick();
                break;
            }
            case "scroll": {
                // The first list that can go further down moves down by its height.
                List<View> all = new ArrayList<>();
                collect(root(), all);
                for (View v : all) if (v.canScrollVertically(1)) { v.scrollBy(0, v.getHeight()); break; }
                break;
            }
            case "type": {
                // The field: an Android EditText by id or text, else a Compose text field by its label; a field of
                // more than one word is quoted ("First name").
                String[] q = arg.startsWith("\"") ? arg.substring(1).split("\"\\s*", 2) : arg.split("\\s+", 2);
                String text = q.length > 1 ? q[1] : "";
                View v = find(q[0]);
                if (v instanceof EditText) ((EditText) v).setText(text);
                else if (!typeCompose(q[0], text)) throw new IllegalStateException("no field: " + q[0]);
                break;
            }
            case "sign": {
                // A stroke across the showing signature pad: a finger down, moving over it, then up.
                List<View> all = new ArrayList<>();
                collect(root(), all);
                View pad = all.stream().filter(v -> v instanceof SignatureView && v.isShown()).findFirst()
                        .orElseThrow(() -> new IllegalStateException("no signature pad"));
                float w = pad.getWidth(), h = pad.getHeight();
                for (int i = 0; i <= 8; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, action, w * (1 + i) / 10, h * (i % 2 == 0 ? 0.6f : 0.4f), 0));
                }
                break;
            }
            case "back":
                if (page == null) {
                    // A showing dialog takes the back press (it closes), as on Android; else the activity.
                    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                    else current().get().onBackPressed();
                    break;
                }
                // Back closes the browser's page: the activity beneath comes back, as after being covered.
                page = null;
                current().pause().resume();
                break;
            case "signin": {
                String[] q = arg.split("\\s+", 2);
                if (page == null) throw new IllegalStateException("no sign-in page in the browser");
                Intent back = Browser.signIn(RuntimeEnvironment.getApplication(), page, q[0], q.length > 1 ? q[1] : "");
                page = null;
                if (back != null) launch(back);
                break;
            }
            case "wait":
                for (int i = 0; i < Math.max(1, arg.isEmpty() ? 10 : Integer.parseInt(arg)); i++) settle();
                break;
            case "screenshot":
                shot(arg.isEmpty() ? "screen" : arg);
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    // The showing dialog's window, else a showing popup's (a PopupWindow's own window), else the current activity's.
    private View root() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> windows = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
            for (int i = windows.size() - 1; i >= 0; i--) {
                View w = (View) windows.get(i);
                if (w.getClass().getSimpleName().equals("PopupDecorView") && w.isShown()) return w;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return current().get().getWindow().getDecorView();
    }

    private ActivityController<? extends Activity> close(ActivityController<? extends Activity> c) {
        return (stopped.remove(c) ? c : c.pause().stop()).destroy();
    }

    private ActivityController<? extends Activity> current() {
        return stack.peek();
    }

    private void launch(ShadowActivity.IntentForResult request, Deque<ShadowActivity.IntentForResult> beneath) {
        try {
            launch(request);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!beneath.isEmpty()) dormant.put(current(), beneath);
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        launch(new ShadowActivity.IntentForResult(intent, -1, null));
    }

    @SuppressWarnings("unchecked")
    private void launch(ShadowActivity.IntentForResult request) throws ClassNotFoundException {
        Intent intent = request.intent;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP: an instance already in the stack is brought back to the top and gets the intent.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() != cls) continue;
                while (current() != c) requests.remove(close(stack.pop()));
                if (stopped.remove(c)) c.restart();
                c.newIntent(intent).resume();
                System.out.println("activity: " + cls.getName() + " (new intent)");
                return;
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        ActivityController<? extends Activity> below = current();
        if (below != null && !stopped.contains(below)) below.pause();
        stack.push(c);
        requests.put(c, request);
        c.setup();
        if (below != null && !c.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false)
                && stopped.add(below)) below.stop();
        System.out.println("activity: " + cls.getName());
    }

    // Runs the main looper and background work, then follows the activities the app started or finished.
    private void settle() {
        for (int round = 0; round < 50; round++) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            idle();
            // Robolectric logs a start a second time with its request code, in a list of its own.
            java.util.Map<Intent, Integer> requestCodes = new java.util.IdentityHashMap<>();
            for (ShadowActivity.IntentForResult i; !stack.isEmpty() && (i = shadowOf(current().get()).getNextStartedActivityForResult()) != null; ) {
                requestCodes.put(i.intent, i.requestCode);
            }
            // Robolectric hands the started intents back newest first; a stack (startActivities) is launched bottom up.
            // A link the app opens in a browser shows in Browser (see the signin action).
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Browser.opens(i)) {
                    page = i.getData();
                    System.out.println("browser: " + page);
                }
                started.push(new ShadowActivity.IntentForResult(i, requestCodes.getOrDefault(i, -1), null));
            }
            started.removeIf(i -> i.intent.getComponent() == null);
            // Only the top of a started stack is created; the ones beneath wait until it finishes. What an activity
            // just created starts, or whether it finishes at once, is looked at in the next round.
            if (!started.isEmpty()) {
                launch(started.removeLast(), started);
                continue;
            }
            boolean changed = false;
            while (!stack.isEmpty() && current().get().isFinishing()) {
                Deque<ShadowActivity.IntentForResult> beneath = dormant.remove(stack.peek());
                ActivityController<? extends Activity> done = close(stack.pop());
                ShadowActivity.IntentForResult request = requests.remove(done);
                if (beneath != null && !beneath.isEmpty()) launch(beneath.removeLast(), beneath);
                else if (!stack.isEmpty()) {
                    if (stopped.remove(current())) current().restart();
                    // An activity started for a result hands it to the one that started it, before that one resumes.
                    if (request != null && request.requestCode >= 0) {
                        shadowOf(current().get()).receiveResult(request.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    }
                    current().resume();
                }
                changed = true;
            }
            if (!changed && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
    }

    // Runs what is due, then the frames the app asks for, each a frame's time later on the clock, at most FRAMES of
    // them: an endless animation (a spinning indicator) would otherwise never let the looper idle.
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (int f = 0; f < FRAMES && ShadowChoreographer.getNextVsyncTimeNanos() != 0; f++) looper.idleFor(ShadowChoreographer.getFrameDelay());
    }

    private View find(String what) {
        Activity a = current().get();
        View root = root();
        int id = a.getResources().getIdentifier(what, "id", a.getPackageName());
        if (id != 0) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        List<View> all = new ArrayList<>();
        collect(root, all);
        // A text on the screen first (a list lays out rows beyond its edges too), then anywhere shown.
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View v : all) {
                if (v instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()) && v.isShown()
                        && (!onScreen || v.getGlobalVisibleRect(new android.graphics.Rect()))) return v;
            }
        }
        for (View v : all) {
            CharSequence d = v.getContentDescription();
            if (d != null && what.equalsIgnoreCase(d.toString().trim()) && v.isShown()) return v;
        }
        return null;
    }

    // Compose screens: taps the first node with a click action whose text or description is the given one; a text
    // without a click of its own (a switch's label) taps the smallest clickable node across its line.
    private boolean tapCompose(String what, List<String> seen) {
        List<SemanticsNode> nodes = composeNodes();
        SemanticsNode label = null;
        for (SemanticsNode node : nodes) {
            List<String> labels = labels(node);
            seen.addAll(labels);
            if (labels.stream().noneMatch(l -> l.trim().equalsIgnoreCase(what))) continue;
            if (click(node) != null) {
                click(node).invoke();
                return true;
            }
            if (label == null) label = node;
        }
        if (label == null) return false;
        float y = (label.getBoundsInRoot().getTop() + label.getBoundsInRoot().getBottom()) / 2;
        SemanticsNode best = null;
        for (SemanticsNode node : nodes) {
            androidx.compose.ui.geometry.Rect r = node.getBoundsInRoot();
            if (click(node) == null || r.getTop() > y || r.getBottom() < y) continue;
            if (best == null || r.getWidth() * r.getHeight() < best.getBoundsInRoot().getWidth() * best.getBoundsInRoot().getHeight()) best = node;
        }
        if (best == null) return false;
        click(best).invoke();
        return true;
    }

    // Compose screens: sets the text of the first text field whose label (its merged text) or description is the given one.
    private boolean typeCompose(String what, String text) {
        for (SemanticsNode node : composeNodes()) {
            AccessibilityAction<kotlin.jvm.functions.Function1<AnnotatedString, Boolean>> set =
                    SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getSetText());
            if (set != null && labels(node).stream().anyMatch(l -> l.trim().equalsIgnoreCase(what))) {
                return set.getAction().invoke(new AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
            }
        }
        return false;
    }

    private List<SemanticsNode> composeNodes() {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        List<SemanticsNode> nodes = new ArrayList<>();
        for (View v : all) {
            if (v instanceof ViewRootForTest) flatten(((ViewRootForTest) v).getSemanticsOwner().getRootSemanticsNode(), nodes);
        }
        return nodes;
    }

    private static void flatten(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) flatten(child, nodes);
    }

    private static List<String> labels(SemanticsNode node) {
        List<String> labels = new ArrayList<>();
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) text.forEach(s -> labels.add(s.getText()));
        List<String> description = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (description != null) labels.addAll(description);
        return labels;
    }

    private static kotlin.jvm.functions.Function0<Boolean> click(SemanticsNode node) {
        AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        return click == null ? null : click.getAction();
    }

    private static void collect(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), all);
        }
    }

    private void shot(String name) throws Exception {
        View root = root();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File f = new File(out, String.format("%02d-%s.png", step++, name.replaceAll("[^A-Za-z0-9_.-]", "_")));
        try (FileOutputStream o = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + f.getPath() + " (" + current().get().getClass().getSimpleName() + ")");
    }
}
