// Stands in for the B4A runtime's B4AActivity (served by no registry); see README.md, stubs/.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
