// Stands in for the B4A runtime's Phone library (served by no registry): screen orientation and wake
// locks. See README.md, stubs/.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

public class Phone {
	/** 0 landscape, 1 portrait: the values of ActivityInfo.SCREEN_ORIENTATION_*. */
	public void SetScreenOrientation(BA ba, int orientation) {
		Activity activity = ba.activity != null ? ba.activity : ba.sharedProcessBA.activityBA.get().activity;
		activity.setRequestedOrientation(orientation);
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock partialLock, keepAlive;

		@SuppressWarnings("deprecation")
		public void KeepAlive(BA ba, boolean bright) {
			ReleaseKeepAlive();
			keepAlive = newLock(ba, bright ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK);
		}

		public void ReleaseKeepAlive() {
			keepAlive = release(keepAlive);
		}

		public void PartialLock(BA ba) {
			ReleasePartialLock();
			partialLock = newLock(ba, PowerManager.PARTIAL_WAKE_LOCK);
		}

		public void ReleasePartialLock() {
			partialLock = release(partialLock);
		}

		private static PowerManager.WakeLock newLock(BA ba, int level) {
			PowerManager.WakeLock lock = ((PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(level, "B4A:" + level);
			lock.acquire();
			return lock;
		}

		private static PowerManager.WakeLock release(PowerManager.WakeLock lock) {
			if (lock != null && lock.isHeld())
				lock.release();
			return null;
		}
	}
}
