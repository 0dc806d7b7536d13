// Stands in for the B4A runtime's ViewWrapper (served by no registry): a view with B4A's property names.
// See README.md, stubs/.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	protected abstract T newView(Context context);

	/**
	 * eventName is ignored here, so no Click event is raised, unlike in B4A.
	 */
	public void Initialize(BA ba, String eventName) {
		setObject(newView(ba.context));
		getObject().setId(++lastId);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public boolean RequestFocus() {
		return getObject().requestFocus();
	}

	/** The size the view was added with: it holds before any layout pass. */
	public int getWidth() {
		return getObject().getLayoutParams().width;
	}

	public int getHeight() {
		return getObject().getLayoutParams().height;
	}
}
