// Stands in for the B4A runtime's ServiceHelper (served by no registry); see README.md, stubs/.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** True: the app has no starter service to wait for, so the activity goes on at once. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStart, boolean waitForLayout) {
			return true;
		}
	}
}
