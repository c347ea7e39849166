// The host's part of the start: runs the app under Robolectric (its host here) from the manifest's Application and
// launcher activity, replays an optional file of user actions and saves a PNG of the screen after each step.
// It creates nothing of the app's own: activities are started only as the app itself starts them. Before the app starts
// it starts stubs/server on a free loopback port and points the app's environment at it (EndpointStore's base URL
// property, "<base>/<service>/").
package stubs.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StubServer;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowTaskStackBuilder.class)
public class AppStart {
    private static StubServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Map<ActivityController<? extends Activity>, Deque<Intent>> dormant = new java.util.HashMap<>();
    private File out;
    private int step;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("start.actions", args[0]);
        Result r = new JUnitCore().run(AppStart.class);
        r.getFailures().forEach(f -> { System.err.println(f.getTrace()); });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    // Runs before Robolectric creates the Application, so every base URL the app builds points at the server.
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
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
                // A view whose own click does nothing hands the tap to the nearest clickable parent.
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "type": {
                String[] q = arg.split("\\s+", 2);
                View v = find(q[0]);
                if (!(v instanceof EditText)) throw new IllegalStateException("no field: " + q[0]);
                ((EditText) v).setText(q.length > 1 ? q[1] : "");
                break;
            }
            case "back":
                current().get().onBackPressed();
                break;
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

    // The showing dialog's window, else the current activity's.
    private View root() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current().get().getWindow().getDecorView();
    }

    private ActivityController<? extends Activity> current() {
        return stack.peek();
    }

    private void launch(Intent intent, Deque<Intent> beneath) {
        try {
            launch(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!beneath.isEmpty()) dormant.put(current(), beneath);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) current().pause();
        stack.push(c);
        c.setup();
        System.out.println("activity: " + cls.getName());
    }

    // Runs the main looper and background work, then follows the activities the app started or finished.
    private void settle() {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            ShadowLooper.idleMainLooper();
            // Robolectric hands the started intents back newest first; a stack (startActivities) is launched bottom up.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.push(i);
            started.removeIf(i -> i.getComponent() == null);
            boolean changed = !started.isEmpty();
            // Only the top of a started stack is created; the ones beneath wait until it finishes.
            if (changed) launch(started.removeLast(), started);
            while (!stack.isEmpty() && current().get().isFinishing()) {
                Deque<Intent> beneath = dormant.remove(stack.peek());
                stack.pop().pause().stop().destroy();
                if (beneath != null && !beneath.isEmpty()) launch(beneath.removeLast(), beneath);
                else if (!stack.isEmpty()) current().resume();
                changed = true;
            }
            if (!changed && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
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
        for (View v : all) {
            if (v instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()) && v.isShown()) return v;
        }
        for (View v : all) {
            CharSequence d = v.getContentDescription();
            if (d != null && what.equalsIgnoreCase(d.toString().trim()) && v.isShown()) return v;
        }
        return null;
    }

    // Compose screens: taps the first node with a click action whose text or description is the given one.
    private boolean tapCompose(String what, List<String> seen) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            if (v instanceof ViewRootForTest && tapNode(((ViewRootForTest) v).getSemanticsOwner().getRootSemanticsNode(), what, seen)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean tapNode(SemanticsNode node, String what, List<String> seen) {
        SemanticsConfiguration c = node.getConfig();
        List<String> labels = new ArrayList<>();
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getText());
        if (text != null) text.forEach(s -> labels.add(s.getText()));
        List<String> description = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getContentDescription());
        if (description != null) labels.addAll(description);
        seen.addAll(labels);
        AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(c, SemanticsActions.INSTANCE.getOnClick());
        if (click != null && click.getAction() != null && labels.stream().anyMatch(l -> l.trim().equalsIgnoreCase(what))) {
            click.getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tapNode(child, what, seen)) return true;
        }
        return false;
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
