// Stands in for the B4A runtime's DateTime (served by no registry); see README.md, stubs/.
package anywheresoftware.b4a.keywords;

public class DateTime {
	public static final long TicksPerSecond = 1000;

	public static long getNow() {
		return System.currentTimeMillis();
	}
}
