package RenmeMex.NoQueue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Arrays;

public class SettingsModule {
    private static SettingsModule mostCurrent = new SettingsModule();
    public static String moduleTag = "";
    public static int recallClient = 0;
    public static int flashLastOnly = 0;
    public static int vertical = 0;
    public static int ringtone = 0;
    public static String settingsDir = "";
    public static int ticketCount = 0;
    public static _numeristru[] numbers = null;
    public static MediaPlayerWrapper player = null;
    public Common common = null;
    public main mainRef = null;
    public servizioavvio startupService = null;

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

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        moduleTag = main.decodeString(new byte[0], 759716);
        recallClient = 0;
        flashLastOnly = 0;
        vertical = 0;
        ringtone = 0;
        settingsDir = "";
        ticketCount = 100;
        numbers = new _numeristru[ticketCount];
        _numeristru[] entries = numbers;
        int length = entries.length;
        for (int i = 0; i < length; i++) {
            entries[i] = new _numeristru();
        }
        player = new MediaPlayerWrapper();
        return "";
    }

    public static String resetNumbers(BA ba) throws Exception {
        numbers = new _numeristru[ticketCount];
        _numeristru[] entries = numbers;
        int length = entries.length;
        for (int i = 0; i < length; i++) {
            entries[i] = new _numeristru();
        }
        return "";
    }

    public static String loadSettings(BA ba) throws Exception {
        player.Initialize();
        recallClient = 0;
        flashLastOnly = 0;
        vertical = 0;
        if (File.Exists(settingsDir, "Setting.dat")) {
            File.TextReaderWrapper textReaderWrapper = new File.TextReaderWrapper();
            Arrays.fill(new String[0], "");
            textReaderWrapper.Initialize(File.OpenInput(settingsDir, "Setting.dat").getObject());
            while (textReaderWrapper.Ready()) {
                String line = trimSafe(ba, textReaderWrapper.ReadLine());
                if (line.indexOf(";") > -1) {
                    String[] parts = Common.Regex.Split(";", line);
                    switch (BA.switchObjectToInt(parts[0], "RichiamaCliente", "LampeggiaSoloUltimo", "Verticale", "Suoneria")) {
                        case 0:
                            recallClient = (int) parseNumber(ba, parts[1]);
                            break;
                        case 1:
                            flashLastOnly = (int) parseNumber(ba, parts[1]);
                            break;
                        case 2:
                            vertical = (int) parseNumber(ba, parts[1]);
                            break;
                        case 3:
                            ringtone = (int) parseNumber(ba, parts[1]);
                            break;
                    }
                }
            }
            textReaderWrapper.Close();
        }
        return "";
    }

    public static String saveSettings(BA ba) throws Exception {
        File.TextWriterWrapper textWriterWrapper = new File.TextWriterWrapper();
        textWriterWrapper.Initialize(File.OpenOutput(settingsDir, "Setting.dat", false).getObject());
        textWriterWrapper.WriteLine("RichiamaCliente;" + BA.NumberToString(recallClient));
        textWriterWrapper.WriteLine("LampeggiaSoloUltimo;" + BA.NumberToString(flashLastOnly));
        textWriterWrapper.WriteLine("Verticale;" + BA.NumberToString(vertical));
        textWriterWrapper.WriteLine("Suoneria;" + BA.NumberToString(ringtone));
        textWriterWrapper.Close();
        return "";
    }

    public static double parseNumber(BA ba, String text) throws Exception {
        String normalized = text.replace(",", ".");
        if (Common.IsNumber(normalized)) {
            return Double.parseDouble(normalized);
        }
        return 0.0d;
    }

    public static String setKeyguardDisabled(BA ba, int disable) throws Exception {
        Reflection reflection = new Reflection();
        reflection.Target = reflection.GetContext(ba.processBA == null ? ba : ba.processBA);
        reflection.Target = reflection.RunMethod2("getSystemService", "keyguard", "java.lang.String");
        reflection.Target = reflection.RunMethod2("newKeyguardLock", "keyguard", "java.lang.String");
        if (disable != 0) {
            reflection.RunMethod("disableKeyguard");
            Reflection windowReflection = new Reflection();
            windowReflection.Target = windowReflection.GetActivity(ba.processBA != null ? ba.processBA : ba);
            windowReflection.Target = windowReflection.RunMethod("getWindow");
            // FLAG_SHOW_WHEN_LOCKED | FLAG_DISMISS_KEYGUARD
            windowReflection.RunMethod2("addFlags", BA.NumberToString(4718592), "java.lang.int");
        } else {
            reflection.RunMethod("reenableKeyguard");
        }
        return "";
    }

    public static Object choose(BA ba, boolean condition, Object ifTrue, Object ifFalse) throws Exception {
        return !condition ? ifFalse : ifTrue;
    }

    public static StateListDrawable loadIconDrawable(BA ba, String fileName) throws Exception {
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        CanvasWrapper.BitmapWrapper bitmapWrapper = new CanvasWrapper.BitmapWrapper();
        bitmapWrapper.Initialize(File.getDirAssets(), fileName);
        bitmapDrawable.Initialize(bitmapWrapper.getObject());
        stateListDrawable.Initialize();
        // android.R.attr.state_enabled
        stateListDrawable.AddState(16842910, bitmapDrawable.getObject());
        return stateListDrawable;
    }

    public static String substringAt(BA ba, String text, int start, int length) throws Exception {
        return text.substring(start - 1, (start + length) - 1);
    }

    public static String trimSafe(BA ba, String text) throws Exception {
        try {
            return text.trim();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            return "";
        }
    }
}
