/*
 * Holds process-wide settings for a queue display and a fixed-size table of ticket records, with
 * helpers used around them. _process_globals must run first: it creates _numbers and _player.
 * _loadsettings and _savesettings exchange four integer settings with the text file Setting.dat in
 * _settingsdir, one "key;value" line each, so _settingsdir has to be set before either is called.
 * The remaining methods parse numbers that may use a decimal comma, turn the lock screen off or on
 * through reflection, build icon drawables from assets and take 1-based substrings.
 */
package RenmeMex.NoQueue;

import android.view.WindowManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;

public class settings {
    private static settings mostCurrent = new settings();
    public static String _version = "";
    public static int _recallclient = 0;
    public static int _flashlastonly = 0;
    public static int _vertical = 0;
    public static int _ringtone = 0;
    public static String _settingsdir = "";
    public static int ticketCount = 0;
    public static _numeristru[] _numbers = null;
    public static MediaPlayerWrapper _player = null;
    public Common common = null;
    public main mainRef = null;
    public servizioavvio startupService = null;

    /**
     * A new record keeps Java defaults, so IsInitialized stays false until Initialize is called.
     * The loops in _process_globals and _resetnumbers never call it.
     */
    public static class _numeristru {
        public boolean IsInitialized;
        public int Numero;
        public long Ora;
        public boolean Ripassato;

        public void Initialize() {
            this.IsInitialized = true;
            this.Numero = 0;
            this.Ora = 0L;
            this.Ripassato = false;
        }

        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * All state here is static, so no instance object exists to return.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        _version = main.decodeString(new byte[0], 759716);
        _recallclient = 0;
        _flashlastonly = 0;
        _vertical = 0;
        _ringtone = 0;
        _settingsdir = "";
        // The table gets 100 slots; _resetnumbers reads ticketCount again when it rebuilds the
        // table.
        ticketCount = 100;
        _numbers = new _numeristru[ticketCount];
        for (int i = 0; i < _numbers.length; i++) {
            _numbers[i] = new _numeristru();
        }
        _player = new MediaPlayerWrapper();
        return "";
    }

    /**
     * Swaps in a new array of fresh records, so references to the old records no longer reach the
     * table.
     */
    public static String _resetnumbers(BA ba) throws Exception {
        _numbers = new _numeristru[ticketCount];
        for (int i = 0; i < _numbers.length; i++) {
            _numbers[i] = new _numeristru();
        }
        return "";
    }

    /**
     * Three flags are zeroed first, so a missing file or key leaves them at 0. _ringtone keeps its
     * previous value when its key is absent.
     */
    public static String _loadsettings(BA ba) throws Exception {
        _player.Initialize();
        _recallclient = 0;
        _flashlastonly = 0;
        _vertical = 0;
        if (File.Exists(_settingsdir, "Setting.dat")) {
            File.TextReaderWrapper textReaderWrapper = new File.TextReaderWrapper();
            textReaderWrapper.Initialize(File.OpenInput(_settingsdir, "Setting.dat").getObject());
            while (textReaderWrapper.Ready()) {
                String line = trimSafe(ba, textReaderWrapper.ReadLine());
                // Lines without a semicolon are skipped.
                if (line.indexOf(";") > -1) {
                    String[] parts = Common.Regex.Split(";", line);
                    // Unknown keys map to -1 and match no case. Example: "Verticale;1" splits to
                    // ["Verticale","1"], giving case 2 and _vertical = 1.
                    switch (BA.switchObjectToInt(parts[0], "RichiamaCliente", "LampeggiaSoloUltimo", "Verticale", "Suoneria")) {
                        case 0:
                            // The double is truncated by the cast, e.g. "2,7" gives 2.7 and then
                            // 2.
                            _recallclient = (int) _parsenumber(ba, parts[1]);
                            break;
                        case 1:
                            _flashlastonly = (int) _parsenumber(ba, parts[1]);
                            break;
                        case 2:
                            _vertical = (int) _parsenumber(ba, parts[1]);
                            break;
                        case 3:
                            _ringtone = (int) _parsenumber(ba, parts[1]);
                            break;
                    }
                }
            }
            textReaderWrapper.Close();
        }
        return "";
    }

    public static String _savesettings(BA ba) throws Exception {
        File.TextWriterWrapper textWriterWrapper = new File.TextWriterWrapper();
        // Append is false, so the file is rewritten with the four lines _loadsettings reads.
        textWriterWrapper.Initialize(File.OpenOutput(_settingsdir, "Setting.dat", false).getObject());
        textWriterWrapper.WriteLine("RichiamaCliente;" + BA.NumberToString(_recallclient));
        textWriterWrapper.WriteLine("LampeggiaSoloUltimo;" + BA.NumberToString(_flashlastonly));
        textWriterWrapper.WriteLine("Verticale;" + BA.NumberToString(_vertical));
        textWriterWrapper.WriteLine("Suoneria;" + BA.NumberToString(_ringtone));
        textWriterWrapper.Close();
        return "";
    }

    public static double _parsenumber(BA ba, String text) throws Exception {
        // Accepts a decimal comma: "3,5" becomes "3.5" and parses to 3.5. Text that is not a
        // number yields 0.
        String normalized = text.replace(",", ".");
        if (Common.IsNumber(normalized)) {
            return Double.parseDouble(normalized);
        }
        return 0.0d;
    }

    public static String _setkeyguarddisabled(BA ba, int disable) throws Exception {
        Reflection reflection = new Reflection();
        // Takes the context from processBA when it exists, otherwise from ba itself.
        reflection.Target = reflection.GetContext(ba.processBA == null ? ba : ba.processBA);
        reflection.Target = reflection.RunMethod2("getSystemService", "keyguard", "java.lang.String");
        reflection.Target = reflection.RunMethod2("newKeyguardLock", "keyguard", "java.lang.String");
        // Nonzero disables the keyguard and adds flags so the current activity's window shows over
        // the lock screen. Zero calls reenableKeyguard on a lock object newly created in this
        // call.
        if (disable != 0) {
            reflection.RunMethod("disableKeyguard");
            Reflection windowReflection = new Reflection();
            windowReflection.Target = windowReflection.GetActivity(ba);
            windowReflection.Target = windowReflection.RunMethod("getWindow");
            windowReflection.RunMethod2("addFlags", BA.NumberToString(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD), "java.lang.int");
        } else {
            reflection.RunMethod("reenableKeyguard");
        }
        return "";
    }

    /**
     * Both values are evaluated by the caller before the choice is made.
     */
    public static Object _choose(BA ba, boolean condition, Object ifTrue, Object ifFalse) throws Exception {
        return condition ? ifTrue : ifFalse;
    }

    public static StateListDrawable _loadicondrawable(BA ba, String fileName) throws Exception {
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        CanvasWrapper.BitmapWrapper bitmapWrapper = new CanvasWrapper.BitmapWrapper();
        bitmapWrapper.Initialize(File.getDirAssets(), fileName);
        bitmapDrawable.Initialize(bitmapWrapper.getObject());
        stateListDrawable.Initialize();
        // Only the enabled state gets the bitmap.
        stateListDrawable.AddState(android.R.attr.state_enabled, bitmapDrawable.getObject());
        return stateListDrawable;
    }

    public static String _substringat(BA ba, String text, int start, int length) throws Exception {
        // Start is 1-based: ("ABCDE", 2, 3) becomes substring(1, 4), which is "BCD". A range past
        // the text throws.
        return text.substring(start - 1, (start + length) - 1);
    }

    /**
     * A failed trim, such as on null text, is recorded as the last exception and yields "".
     */
    public static String trimSafe(BA ba, String text) throws Exception {
        try {
            return text.trim();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            return "";
        }
    }
}
