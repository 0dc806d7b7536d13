/*
 * A command-line driver that runs its single Robolectric method through JUnitCore, so main gets
 * the Android sandbox without a test suite. run starts main the same way MainTest's start does. It
 * then feeds standard input to main until the input ends or the app kills its process. Whenever
 * main requests the other orientation, the driver turns the device itself. After each line it
 * prints the orientation, status, every cell, any prompt and the icons. MainTest reuses the type,
 * shows and colour helpers.
 */
package RenmeMex.NoQueue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start command's driver, not a test: it plays the device's part for main under Robolectric. Each line of
 * standard input is one scan, its digits typed as key presses and then Enter; an empty line is a tick with no
 * scan. After each line one timer tick (500 ms) passes and the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScannerConsole {
    public static void main(String[] args) {
        // Request.method selects just run, which still goes through the class's
        // RobolectricTestRunner, and that runner builds the sandbox.
        Result result = new JUnitCore().run(Request.method(ScannerConsole.class, "run"));
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // The exit code is 0 only if run finished without failure; otherwise the traces go to
        // standard error first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The device's media player is told what dingdong.wav is: a chime of 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        // The same 20 ms idle as MainTest's start, so the first print comes before any timer tick.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        print(controller.get());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            main activity = controller.get();
            // A blank line types nothing, but its tick still passes.
            if (!line.trim().isEmpty()) {
                // Non-digits are skipped, so "98 11-0" types 9, 8, 1, 1, 0 and then Enter.
                for (char c : line.trim().toCharArray())
                    if (Character.isDigit(c))
                        type(activity, KeyEvent.KEYCODE_0 + c - '0');
                type(activity, KeyEvent.KEYCODE_ENTER);
            }
            // Checked straight after the scan and before the tick, so only a chime playing at that
            // moment is reported.
            if (settings._player.IsPlaying())
                System.out.println("chime: dingdong.wav");
            // ShadowProcess only records the kill, so the loop has to stop on its own.
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                System.out.println("the app ended its process");
                return;
            }
            // A recreated activity reports no requested orientation of its own: only an explicit request turns the device.
            int requested = activity.getRequestedOrientation();
            boolean portrait = requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // For example, main requests portrait while the configuration is landscape: the
            // qualifiers become "port" and the activity is recreated.
            if (requested != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    && portrait != (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                RuntimeEnvironment.setQualifiers(portrait ? "port" : "land");
                controller.configurationChange().visible();
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // controller.get() is read again because the activity may just have been recreated.
            print(controller.get());
        }
    }

    static void type(main activity, int keyCode) {
        // Each key is pressed down and then released, as a hardware key would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static void print(main activity) {
        StringBuilder out = new StringBuilder("-- "
                + (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape")
                + "; status: " + activity._statusl.getText() + "\n");
        ViewGroup grid = (ViewGroup) activity._gridp.getObject();
        // The null check covers a screen whose grid panel has not been built.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            // %5s right-aligns the number in five characters, so 42 prints after three spaces.
            out.append(String.format("  %5s at %d,%d size %dx%d font %.0f: %s on %s%n", cell.getText(), cell.getLeft(),
                    cell.getTop(), cell.getWidth(), cell.getHeight(), cell.getTextSize(),
                    colour(cell.getCurrentTextColor()), colour(((ColorDrawable) cell.getBackground()).getColor())));
        }
        if (shows(activity._dialogl.getObject()))
            out.append("  prompt: ").append(activity._dialogl.getText().replace("\n", " / ")).append('\n');
        out.append("  icons:").append(shows(activity._floppyi.getObject()) ? " floppy" : "")
                .append(shows(activity._ringtoneoni.getObject()) ? " bell-on" : "")
                .append(shows(activity._ringtoneoffi.getObject()) ? " bell-off" : "");
        System.out.println(out);
    }

    static boolean shows(View view) {
        // A view counts as shown only if it has a parent and is VISIBLE itself; a parent's
        // visibility is not checked.
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    static String colour(int argb) {
        // The four named colours print by name; any other colour prints as hex, so Color.WHITE
        // gives "#FFFFFFFF".
        switch (argb) {
            case Color.BLACK: return "black";
            case Color.YELLOW: return "yellow";
            case Color.RED: return "red";
            case Color.LTGRAY: return "light grey";
            default: return String.format("#%08X", argb);
        }
    }
}
