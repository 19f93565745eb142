package com.ralnovia.ctr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Does Unity's part for a test: launches the host activity, creates GameController and names the
 * Unity object, and collects the messages that the plug-in sends back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTest {
    protected final GameController game = new GameController();
    protected Activity activity;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void launchGame() {
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game.Init("GameManager");
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /** Runs the main looper, then gives every message sent so far, one line each. */
    protected String sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return out.toString();
    }
}
