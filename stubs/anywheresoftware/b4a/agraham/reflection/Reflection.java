// Stands in for agraham's Reflection library for B4A (served by no registry): calls a method of Target by
// name. See README.md, stubs/.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Context GetContext(BA ba) {
		return BA.applicationContext;
	}

	public Object GetActivity(BA ba) {
		return ba.activity;
	}

	public Object RunMethod(String method) throws Exception {
		return Target.getClass().getMethod(method).invoke(Target);
	}

	/** type names the parameter: "java.lang.String", or "java.lang.int" (arg parsed to an int). */
	public Object RunMethod2(String method, String arg, String type) throws Exception {
		if (type.equals("java.lang.int"))
			return Target.getClass().getMethod(method, int.class).invoke(Target, Integer.parseInt(arg));
		return Target.getClass().getMethod(method, Class.forName(type)).invoke(Target, arg);
	}
}
