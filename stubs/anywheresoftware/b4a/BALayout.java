// Stand-in for the B4A runtime's BALayout, which a B4A app brings: the view group of a panel.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.FrameLayout;

public class BALayout extends FrameLayout {
    public BALayout(Context context) {
        super(context);
    }
}
