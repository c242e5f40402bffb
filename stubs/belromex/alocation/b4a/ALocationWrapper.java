// Stand-in for the ALocation library's location type, which a B4A app brings with it: it holds one
// android.location.Location, or null.
package belromex.alocation.b4a;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ALocationWrapper extends AbsObjectWrapper<Location> {
    public ALocationWrapper(Location location) {
        setObject(location);
    }
}
