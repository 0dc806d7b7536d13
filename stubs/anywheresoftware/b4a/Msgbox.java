// Stands in for the B4A runtime's Msgbox (served by no registry); see README.md, stubs/.
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean onlyIfNotDismissing) {
		// this app opens no message box, so none is ever left open to close
	}
}
