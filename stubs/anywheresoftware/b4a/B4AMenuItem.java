// Stands in for the B4A runtime's B4AMenuItem (served by no registry); see README.md, stubs/.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
	public CharSequence title;
	public Drawable drawable;
	public String eventName;
	public boolean addToBar;
}
