/*
 * Robolectric tests that start the main activity in landscape, optionally after writing
 * Setting.dat, then drive it as a scanner would. Each code is typed as digit key presses followed
 * by Enter, and the main looper is advanced in 500 ms timer ticks. The assertions read the grid
 * panel's cells, the dialog label, the status label and the icons, along with shadows of the
 * alarm, wake lock, media player and process. Before each test the statics that main and
 * servizioavvio keep are reset. Each test must then go through start, which builds the controller
 * that every helper reads.
 */
package RenmeMex.NoQueue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;

/** What the display does, through main as the app joins it: scans typed as keys, the looper ticking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainTest {
    /**
     * Scanned while a prompt is open, it answers yes and the prompt's action runs, as the exit,
     * rotate and save tests show. Scanned after the prompt has closed, it does not run that
     * action.
     */
    private static final String CONFIRM = "9810000000015";
    /**
     * Set by start and read by every helper through controller.get(), which returns the recreated
     * activity after a configuration change.
     */
    private ActivityController<main> controller;

    @Before
    public void newProcess() throws Exception {
        // Robolectric keeps the app's statics from one test to the next: start each as a new process would.
        main.processBA = null;
        main.isFirst = true;
        servizioavvio.processBA = null;
        // processGlobalsRun is private in main, so reflection is needed to set it back to false as
        // a new process would have it.
        Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        // Every media source reports a 400 ms duration and no preparation delay, so the chime that
        // settings._player plays can start under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /**
     * Each option becomes one line of Setting.dat, so start("Suoneria;1") writes that single line;
     * with no options nothing is written.
     */
    private main start(String... options) throws Exception {
        if (options.length > 0)
            Files.write(settingsFile().toPath(), Arrays.asList(options));
        // setup() takes the activity through create, start, resume and visible. The 20 ms idle
        // then runs only work due in that span, less than one 500 ms tick, so tests see the screen
        // before the first timer tick.
        controller = Robolectric.buildActivity(main.class).setup();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private static File settingsFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Setting.dat");
    }

    /**
     * Each digit becomes KEYCODE_0 plus its value, so '7' gives KEYCODE_7, and Enter closes the
     * code. The codes passed in are expected to hold digits only.
     */
    private void scan(String... codes) {
        for (String code : codes) {
            for (char c : code.toCharArray())
                ScannerConsole.type(controller.get(), android.view.KeyEvent.KEYCODE_0 + c - '0');
            ScannerConsole.type(controller.get(), android.view.KeyEvent.KEYCODE_ENTER);
        }
    }

    /**
     * A customer code: call(42) gives "9811000000427", thirteen characters with the number
     * zero-padded to five digits.
     */
    private static String call(int number) {
        return String.format("9811000%05d7", number);
    }

    /**
     * An operator command of the same shape: command(4) gives "9810000000047".
     */
    private static String command(int number) {
        return String.format("9810000%05d7", number);
    }

    /**
     * ticks(3) advances the main looper by 1500 ms and runs whatever falls due in that time.
     */
    private static void ticks(int count) {
        ShadowLooper.idleMainLooper(500L * count, TimeUnit.MILLISECONDS);
    }

    /**
     * Cells are the grid panel's children in child order; in these tests index 0 holds the newest
     * number.
     */
    private TextView cell(int i) {
        return (TextView) ((ViewGroup) controller.get()._gridp.getObject()).getChildAt(i);
    }

    private List<String> grid() {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) controller.get()._gridp.getObject()).getChildCount(); i++)
            numbers.add(cell(i).getText().toString());
        return numbers;
    }

    /** How many cells stand in each row of the grid, top row first. */
    private List<Integer> rows() {
        // Rows are keyed by each cell's top offset, and LinkedHashMap keeps them in first-seen
        // order. Cells at tops 0, 0, 0 and 120 therefore give [3, 1].
        LinkedHashMap<Integer, Integer> rows = new LinkedHashMap<>();
        for (int i = 0; i < grid().size(); i++)
            rows.merge(((anywheresoftware.b4a.BALayout.LayoutParams) cell(i).getLayoutParams()).top, 1, Integer::sum);
        return new ArrayList<>(rows.values());
    }

    /** Calls 1 to last, checking the cells in each row when the count reaches counts[k]. */
    private void callCountingRows(int last, int[] counts, int[][] expected) {
        // k moves to the next expected pattern only when n reaches counts[k], so counts must rise
        // and pair one to one with expected.
        for (int n = 1, k = 0; n <= last; n++) {
            scan(call(n));
            if (k < counts.length && counts[k] == n)
                assertEquals("" + n, Arrays.stream(expected[k++]).boxed().toList(), rows());
        }
    }

    /**
     * Gives the text colour, then the background colour, such as "yellow on black". The background
     * has to be a ColorDrawable for the cast to hold.
     */
    private static String colours(TextView cell) {
        return ScannerConsole.colour(cell.getCurrentTextColor()) + " on "
                + ScannerConsole.colour(((ColorDrawable) cell.getBackground()).getColor());
    }

    private static boolean shows(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
        return ScannerConsole.shows(view.getObject());
    }

    private String prompt() {
        // null means the dialog label is hidden or detached, not that its text is empty.
        return shows(controller.get()._dialogl) ? controller.get()._dialogl.getText() : null;
    }

    @Test
    public void startBuildsTheDisplayAndHoldsTheDevice() throws Exception {
        main m = start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, m.getRequestedOrientation());
        assertEquals("  RenmeMex NoQueue", m._titlel.getText());
        assertEquals("Richiamo Cliente: Disattivato", m._statusl.getText());
        assertTrue(prompt().startsWith("Acme Software\nRenmeMex NoQueue\nVersione "));
        assertEquals(Color.BLACK, ((ColorDrawable) m._gridp.getObject().getBackground()).getColor());
        // The grid takes 95% of the activity's height in integer arithmetic: an activity 480 px
        // high gives a 456 px grid.
        assertEquals(m._activity.getHeight() * 95 / 100, m._gridp.getHeight());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) m.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The next alarm's PendingIntent must target servizioavvio, the service that brings main
        // up.
        assertEquals(servizioavvio.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The alarm must fall due after now and no more than 100 ms ahead.
        assertTrue(alarm.triggerAtTime > ShadowSystem.currentTimeMillis() && alarm.triggerAtTime <= ShadowSystem.currentTimeMillis() + 100);
        ticks(1); // the timer runs: the icons now follow the options
        assertFalse(shows(m._floppyi));
        assertFalse(shows(m._ringtoneoni));
        assertTrue(shows(m._ringtoneoffi));
        // After a tick, the latest wake lock is held and the window both shows over the keyguard
        // and dismisses it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        int keyguard = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        assertEquals(keyguard, m.getWindow().getAttributes().flags & keyguard);
    }

    @Test
    public void callingPutsTheNumberOnTopAndChimes() throws Exception {
        start("Suoneria;1");
        scan(call(42)); // a customer code closes the open about box
        assertNull(prompt());
        // With Suoneria;1, the first call starts the chime at once.
        assertTrue(settings._player.IsPlaying());
        scan(call(43), call(44));
        assertEquals(Arrays.asList("44", "43", "42"), grid());
        // In landscape, three numbers still fit in one row.
        assertEquals(Arrays.asList(3), rows());
        scan(call(1234));
        assertEquals(Arrays.asList("1234", "44", "43", "42"), grid());
        // With four numbers the rows are [3, 1], so cells 0 and 1 share the top row. The
        // four-digit number still gets three quarters of the font of the two-digit number beside
        // it.
        assertEquals(0.75f * cell(1).getTextSize(), cell(0).getTextSize(), 0.01f);
    }

    @Test
    public void cellsAreLaidOutByCountInLandscape() throws Exception {
        start();
        // Four numbers give [3, 1], nine give [3, 5, 1], and sixteen fill rows of 3, 5 and 8.
        callCountingRows(17, new int[] {1, 2, 3, 4, 8, 9, 16}, new int[][] {{1}, {2}, {3}, {3, 1}, {3, 5}, {3, 5, 1}, {3, 5, 8}});
        assertEquals(16, grid().size()); // the 17th number has no cell
        // Once the grid is full, the newest number still takes the first cell.
        assertEquals("17", grid().get(0));
    }

    @Test
    @Config(qualifiers = "port")
    public void cellsAreLaidOutByCountInPortrait() throws Exception {
        start("Verticale;1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        // In portrait, each new row holds one cell more than the row above it: ten numbers give
        // [1, 2, 3, 4], which is also the largest grid.
        callCountingRows(11, new int[] {1, 2, 3, 4, 5, 6, 7, 10},
                new int[][] {{1}, {1, 1}, {1, 1, 1}, {1, 2, 1}, {1, 2, 2}, {1, 2, 3}, {1, 2, 3, 1}, {1, 2, 3, 4}});
        assertEquals(10, grid().size());
    }

    @Test
    public void rescanningRecallsOnlyWhenAsked() throws Exception {
        start();
        scan(call(42), call(43), call(44), call(45));
        scan(call(43)); // "Richiamo Cliente" off: nothing changes
        assertEquals(Arrays.asList("45", "44", "43", "42"), grid());
        // Command 4 asks for the code to recall next.
        scan(command(4));
        assertEquals("Leggere il codice da Richiamare", prompt());
        scan(call(44));
        assertNull(prompt());
        assertEquals(Arrays.asList("44", "45", "43", "42"), grid());
        // The recalled number moves to the first cell on red; the other numbers keep a black
        // background.
        assertEquals("yellow on red", colours(cell(0)));
        assertEquals("yellow on black", colours(cell(1)));
        scan(call(42)); // command 4 held for one scan only
        assertEquals(Arrays.asList("44", "45", "43", "42"), grid());
        scan(command(5), CONFIRM, call(42)); // with "Richiamo Cliente" on, every rescan recalls
        assertEquals(Arrays.asList("42", "44", "45", "43"), grid());
        assertEquals("Richiamo Cliente: Attivato", controller.get()._statusl.getText());
    }

    @Test
    public void exitReleasesTheDeviceAndEndsTheProcess() throws Exception {
        main m = start();
        ticks(1);
        // The lock is captured before the exit so that its release can be checked afterwards.
        PowerManager.WakeLock keepAlive = ShadowPowerManager.getLatestWakeLock();
        scan(command(2));
        assertEquals("Uscita dal Software?", prompt());
        scan(CONFIRM);
        // ShadowProcess only records the kill, so the test goes on running.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(keepAlive.isHeld());
        // This marks the options as unsaved. If the timer still ran, the floppy icon would appear
        // within two ticks.
        main._settingschanged = true;
        ticks(2); // the timer has stopped: nothing shows the change
        assertFalse(shows(m._floppyi));
    }

    @Test
    public void rotateRebuildsTheScreenInTheOtherOrientation() throws Exception {
        main m = start();
        scan(call(42), command(3));
        assertEquals("Ruotare lo Schermo?", prompt());
        scan(CONFIRM);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, m.getRequestedOrientation());
        // The activity's root view is emptied before the device turns.
        assertEquals(0, m._activity.getObject().getChildCount());
        RuntimeEnvironment.setQualifiers("port"); // the device turns, as Android does
        // Robolectric does not rotate because an orientation is requested, so the test changes the
        // qualifiers and pushes the configuration change, which recreates main.
        controller.configurationChange().visible();
        ticks(1);
        main turned = controller.get();
        assertTrue(turned._gridp.getWidth() < turned._gridp.getHeight());
        // The call made before the rotation survives the recreation.
        assertEquals(Arrays.asList("42"), grid());
        assertTrue(shows(turned._floppyi)); // the change is not saved yet
    }

    @Test
    public void optionCommandsToggleAndSave() throws Exception {
        main m = start();
        scan(command(99)); // nothing changed: nothing to ask
        assertNull(prompt());
        scan(command(5));
        assertEquals("Attivare il Richiamo del Cliente?", prompt());
        // Each CONFIRM answers the open prompt, and the command after it opens the next prompt.
        scan(CONFIRM, command(6));
        assertEquals("Attivare il Lampeggio SOLO per l'Ultimo?", prompt());
        scan(CONFIRM, command(7));
        assertEquals("Attivare l'Avviso Sonoro?", prompt());
        scan(CONFIRM);
        ticks(1);
        assertEquals("Richiamo Cliente: Attivato", m._statusl.getText());
        assertTrue(shows(m._floppyi));
        assertTrue(shows(m._ringtoneoni));
        assertFalse(shows(m._ringtoneoffi));
        // Toggled options stay in memory only until they are saved.
        assertFalse(settingsFile().exists());
        scan(command(99));
        assertEquals("Salvare le Modifiche?", prompt());
        scan(CONFIRM);
        ticks(1);
        assertFalse(shows(m._floppyi));
        // The file holds every option, one per line in this order, with 1 for on and 0 for off.
        assertEquals(Arrays.asList("RichiamaCliente;1", "LampeggiaSoloUltimo;1", "Verticale;0", "Suoneria;1"),
                Files.readAllLines(settingsFile().toPath()));
    }

    @Test
    public void aboutClearAndRestore() throws Exception {
        main m = start("RichiamaCliente;1", "LampeggiaSoloUltimo;1", "Suoneria;1");
        ticks(10); // the about box of the first start closes by itself
        assertNull(prompt());
        // Command 95 reopens the about box.
        scan(command(95));
        assertTrue(prompt().startsWith("Acme Software"));
        scan(call(42), call(43), command(97));
        assertEquals("Azzerare le Chiamate?", prompt());
        scan(CONFIRM);
        // Clearing empties the grid.
        assertEquals(Arrays.asList(), grid());
        scan(call(43)); // cleared numbers are called anew, not recalled
        // A number scanned after clearing takes the colours of a new call, not the red of a
        // recall.
        assertEquals("yellow on black", colours(cell(0)));
        scan(command(98));
        assertEquals("Ripristinare le Opzioni?", prompt());
        scan(CONFIRM);
        // Restoring writes the defaults: every option off except Suoneria;1.
        assertEquals(Arrays.asList("RichiamaCliente;0", "LampeggiaSoloUltimo;0", "Verticale;0", "Suoneria;1"),
                Files.readAllLines(settingsFile().toPath()));
        assertEquals("Richiamo Cliente: Disattivato", controller.get()._statusl.getText());
        assertEquals(Arrays.asList("43"), grid()); // still landscape: the screen is rebuilt at once
    }

    @Test
    public void promptClosesAfterTenTicks() throws Exception {
        start();
        scan(command(2));
        // After nine ticks, 4.5 s, the prompt still shows; the tenth tick closes it.
        ticks(9);
        assertEquals("Uscita dal Software?", prompt());
        ticks(1);
        assertNull(prompt());
        scan(CONFIRM); // nothing is pending any more
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void recentNumbersBlinkForTenSeconds() throws Exception {
        start();
        scan(call(42), call(43));
        assertEquals("yellow on black", colours(cell(0)));
        // Blinking swaps the text and background colours on each tick, so one tick shows black on
        // yellow and the next shows yellow on black again.
        ticks(1);
        assertEquals("black on yellow", colours(cell(0)));
        assertEquals("black on yellow", colours(cell(1)));
        ticks(1);
        assertEquals("yellow on black", colours(cell(1)));
        // After 21 ticks, 10.5 s since the calls, both cells stop blinking and rest on light grey.
        ticks(19);
        assertEquals("black on light grey", colours(cell(0)));
        assertEquals("black on light grey", colours(cell(1)));
    }

    @Test
    public void blinkOnlyTheNewest() throws Exception {
        start("LampeggiaSoloUltimo;1");
        scan(call(42), call(43));
        ticks(1);
        // With LampeggiaSoloUltimo on, only the newest cell blinks; the older cell is light grey
        // from the first tick.
        assertEquals("black on yellow", colours(cell(0)));
        assertEquals("black on light grey", colours(cell(1)));
    }

    @Test
    @Config(qualifiers = "port")
    public void optionsFileAcceptsACommaAndReadsOtherTextAsZero() throws Exception {
        // "1,0" still switches RichiamaCliente on, while "si" counts as zero, so the bell-off icon
        // shows.
        main m = start("RichiamaCliente;1,0", "Verticale;1", "Suoneria;si");
        assertEquals("Richiamo Cliente: Attivato", m._statusl.getText());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, m.getRequestedOrientation());
        ticks(1);
        assertTrue(shows(m._ringtoneoffi));
    }

    @Test
    public void startupServiceBringsMainUp() {
        // startCommand runs onStartCommand with flags 0 and start id 1 on the service that
        // create() built.
        Robolectric.buildService(servizioavvio.class).create().startCommand(0, 1);
        assertEquals(main.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodesAreDroppedAndUnknownCommandsShowNothing() throws Exception {
        start();
        // Ten ticks close the about box first, so prompt() reflects only the codes scanned below.
        ticks(10);
        // A 12-digit code, a 14-digit code, a 13-digit code whose third digit differs from call's,
        // and the unknown command 50.
        scan("981100000042", "98110000004271", "9821000000427", command(50));
        assertEquals(Arrays.asList(), grid());
        assertNull(prompt());
        scan(call(42)); // the next scan starts clean
        assertEquals(Arrays.asList("42"), grid());
    }
}
