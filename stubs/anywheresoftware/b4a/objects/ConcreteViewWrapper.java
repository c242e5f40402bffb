// Stand-in for the B4A runtime's View type, which a B4A app brings.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ConcreteViewWrapper extends AbsObjectWrapper<View> {
    public Object getTag() {
        return getObject().getTag();
    }
}
