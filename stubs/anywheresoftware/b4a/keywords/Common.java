// Stand-in for the B4A runtime's keywords, which a B4A app brings.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.objects.collections.List;

import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.setObject(Arrays.asList(array));
        return list;
    }
}
