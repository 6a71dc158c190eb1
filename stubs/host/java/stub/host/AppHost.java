/*
 * Stand-in for the Android device that hosts the app: under Robolectric it creates the Application
 * and the launcher activity from the manifest, runs the main looper (and real time, for the app's
 * background threads) until the next screen is started, starts that screen, and reports what a
 * person would see: the visible texts, and a PNG of the window.
 * Run as a program (tools/start.sh) it starts the stub API server, shows the first screen after the
 * splash and, on the sign-in screens, reads the number and the code from standard input.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

public final class AppHost {
    private AppHost() {}

    /** Starts the launcher activity that the manifest names. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper and real time until cond holds; false on timeout. */
    public static boolean runUntil(BooleanSupplier cond, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Runs until the app starts another activity, then starts it; null on timeout. */
    public static Activity follow(long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        if (!runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis)) return null;
        return start(next[0]);
    }

    /** The texts of the visible text views (buttons and fields included), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        screenshot(activity.getWindow().getDecorView(), file);
    }

    static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    private static void show(Activity activity, String name) throws Exception {
        File png = new File("target/screens/" + name + ".png");
        screenshot(activity, png);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        for (String text : texts(activity)) System.out.println("  " + text);
        // A dialog (an alert, the welcome) has its own window: it is reported after the screen.
        if (activity instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    View root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    File dialogPng = new File("target/screens/" + name + "-dialog.png");
                    screenshot(root, dialogPng);
                    System.out.println("== dialogue (" + dialogPng + ")");
                    List<String> texts = new ArrayList<>();
                    collect(root, texts);
                    for (String text : texts) System.out.println("  " + text);
                }
    }

    /** The interactive session run by main(). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            StubServer.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            Activity screen = showFirst(launch(), 30_000, "splash");
            for (int step = 0; screen != null && step < 2 && screen.getClass().getSimpleName().matches("LoginActivity|CheckActivity"); step++) {
                System.out.print(screen.getClass().getSimpleName().equals("LoginActivity") ? "Numéro de téléphone : " : "Code reçu : ");
                System.out.flush();
                String line = in.readLine();
                if (line == null) return;
                EditText field = first(screen.getWindow().getDecorView(), EditText.class);
                field.setText(line.trim());
                first(screen.getWindow().getDecorView(), Button.class).performClick();
                Activity next = AppHost.follow(30_000);
                if (next == null) { show(screen, "after-input"); return; }
                screen = next;
                show(screen, "screen-" + step);
            }
        }

        private static Activity showFirst(Activity splash, long timeout, String name) throws Exception {
            show(splash, name);
            Activity next = AppHost.follow(timeout);
            if (next == null) return null;
            runUntil(() -> false, 1000);
            show(next, "first-screen");
            return next;
        }
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
