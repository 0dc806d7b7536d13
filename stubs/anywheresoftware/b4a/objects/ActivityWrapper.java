// Stands in for the B4A runtime's ActivityWrapper (served by no registry): the activity's BALayout.
// See README.md, stubs/.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
	public ActivityWrapper(BA ba, String eventName) {
		setObject(ba.layout);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		// B4A's debug shell only, which this app never runs in
	}
}
