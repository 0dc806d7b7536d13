// Stands in for the B4A runtime's Common keywords (served by no registry): only the members that this app
// calls. See README.md, stubs/.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import anywheresoftware.b4a.BA;

import java.util.regex.Pattern;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final String CRLF = "\n";
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	/** Set by BALayout.setDeviceScale. */
	public static float Density = 1f;

	public static class Colors {
		public static final int Black = 0xFF000000, White = 0xFFFFFFFF, Red = 0xFFFF0000, Yellow = 0xFFFFFF00,
				DarkGray = 0xFF444444, LightGray = 0xFFCCCCCC;
	}

	public static class Gravity {
		public static final int CENTER = android.view.Gravity.CENTER,
				CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL, LEFT = android.view.Gravity.LEFT;
	}

	public static class KeyCodes {
		public static final int KEYCODE_0 = KeyEvent.KEYCODE_0, KEYCODE_1 = KeyEvent.KEYCODE_1,
				KEYCODE_2 = KeyEvent.KEYCODE_2, KEYCODE_3 = KeyEvent.KEYCODE_3, KEYCODE_4 = KeyEvent.KEYCODE_4,
				KEYCODE_5 = KeyEvent.KEYCODE_5, KEYCODE_6 = KeyEvent.KEYCODE_6, KEYCODE_7 = KeyEvent.KEYCODE_7,
				KEYCODE_8 = KeyEvent.KEYCODE_8, KEYCODE_9 = KeyEvent.KEYCODE_9;
	}

	public static class Typeface {
		public static final android.graphics.Typeface DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
	}

	public static class Bit {
		public static int Or(int a, int b) {
			return a | b;
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return Pattern.compile(pattern).split(text, -1);
		}
	}

	public static double Abs(double value) {
		return Math.abs(value);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	/** A plain decimal number: "12", "-3.5"; not "", "abc" or "1.2.3". */
	public static boolean IsNumber(String text) {
		return text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.layout.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.layout.getHeight() * percent / 100);
	}

	public static void DoEvents() {
		// nothing in this app waits on messages that DoEvents would have to run first
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
		Context context = BA.applicationContext;
		PendingIntent operation = PendingIntent.getService(context, 1, new Intent(context, (Class<?>) service),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, operation);
	}

	/**
	 * Only a module class works here. A module name given as a String throws ClassCastException,
	 * while B4A also accepts the name.
	 */
	public static void StartActivity(BA ba, Object activity) {
		ba.context.startActivity(new Intent(ba.context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
