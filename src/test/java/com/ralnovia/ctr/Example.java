package com.ralnovia.ctr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start, not a test (the default test run leaves it out): does Unity's part and no more. It
 * launches the host activity, creates GameController and calls its methods by name from the file
 * that -Dcalls names, one "Method arg arg..." a line, then runs the main looper and prints each
 * return value, toast and started intent (an intent for one of the app's activities starts it, and
 * a finished activity closes); Unity messages print as they are sent. Lines starting with "!" are
 * the player's hand: "!screen" lists the views on screen, "!type ID TEXT" fills a field,
 * "!tap TEXT-OR-ID" taps a view, "!wait MS" lets time pass.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private Toast lastToast;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void run() throws Exception {
        activities.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        GameController game = new GameController();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (w[0].startsWith("!")) {
                player(w);
            } else {
                call(game, w);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("intent: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
                if (intent.getComponent() != null) {
                    // Android's part: the app's own activity starts.
                    activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup());
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    activities.remove(c);
                }
            }
        }
    }

    private void call(GameController game, String[] w) throws Exception {
        for (Method m : GameController.class.getMethods()) {
            if (m.getName().equals(w[0]) && m.getParameterCount() == w.length - 1) {
                Object[] args = new Object[w.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    args[i] = t == boolean.class ? (Object) Boolean.parseBoolean(w[i + 1])
                            : t == int.class ? (Object) Integer.parseInt(w[i + 1]) : w[i + 1];
                }
                Object r = m.invoke(game, args);
                if (m.getReturnType() != void.class) {
                    System.out.println("-> " + r);
                }
                return;
            }
        }
        System.out.println("no such call: " + w[0] + " with " + (w.length - 1) + " arguments");
    }

    private void player(String[] w) throws Exception {
        String arg = String.join(" ", Arrays.copyOfRange(w, Math.min(2, w.length), w.length));
        switch (w[0]) {
            case "!wait":
                Thread.sleep(Long.parseLong(w[1]));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                return;
            case "!type":
                ((EditText) find(w[1])).setText(arg);
                return;
            case "!tap":
                View v = find(String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
                System.out.println(v == null ? "nothing to tap" : "tapped: " + v.performClick());
                return;
            default:
                WindowManagerGlobal g = WindowManagerGlobal.getInstance();
                for (String root : g.getViewRootNames()) {
                    System.out.println("window " + root);
                    print(g.getRootView(root), "  ");
                }
        }
    }

    /** The first shown view, topmost window first, whose text or id name is the one given. */
    private View find(String key) {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] roots = g.getViewRootNames();
        for (int i = roots.length - 1; i >= 0; i--) {
            View v = find(g.getRootView(roots[i]), key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || v instanceof TextView && key.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        System.out.println(indent + v.getClass().getSimpleName() + (idName(v) != null ? " #" + idName(v) : "")
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
                + " " + v.getWidth() + "x" + v.getHeight());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
