// Stand-in for the B4A runtime's Label type, which a B4A app brings.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LabelWrapper extends AbsObjectWrapper<TextView> {
    public void setTypeface(Typeface typeface) {
        getObject().setTypeface(typeface);
    }
}
