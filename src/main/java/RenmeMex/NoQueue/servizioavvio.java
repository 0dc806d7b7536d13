/*
 * A started service that, on each start command, builds the process-wide BA only when none exists
 * yet, registers this class's static subs with it, and raises service_start, whose sub asks
 * Android to start the main activity.
 */
package RenmeMex.NoQueue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

// The start-up service: the alarm that main's _activity_create sets starts it, and it brings main up.
public class servizioavvio extends Service {
	public static BA processBA;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "RenmeMex.NoQueue", "RenmeMex.NoQueue.servizioavvio");
			processBA.loadHtSubs(this.getClass());
		}
		processBA.raiseEvent(null, "service_start", intent);
		// With START_NOT_STICKY, Android does not restart the service by itself if its process is
		// killed.
		return START_NOT_STICKY;
	}
public static Class<?> getObject() {
		return servizioavvio.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_start(Intent _startingintent) throws Exception{
Common.StartActivity(processBA,main.getObject());
return "";
}
}
