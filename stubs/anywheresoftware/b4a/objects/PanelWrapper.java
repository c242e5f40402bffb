// Stand-in for the B4A runtime's Panel type, which a B4A app brings.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;

public class PanelWrapper extends AbsObjectWrapper<ViewGroup> {
    public int getSize() {
        return getObject().getChildCount();
    }

    public Object Get(int index) {
        return getObject().getChildAt(index);
    }
}
