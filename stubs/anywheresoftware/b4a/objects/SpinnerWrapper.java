// Stand-in for the B4A runtime's Spinner type, which a B4A app brings: a spinner holding its items.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends AbsObjectWrapper<SpinnerWrapper.B4ASpinner> {
    public static class B4ASpinner extends Spinner {
        final ArrayAdapter<Object> items;

        public B4ASpinner(Context context) {
            super(context);
            items = new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_item);
            setAdapter(items);
        }
    }

    public int getSize() {
        return getObject().items.getCount();
    }

    public String GetItem(int index) {
        return String.valueOf(getObject().items.getItem(index));
    }

    public void Clear() {
        getObject().items.clear();
    }

    @SuppressWarnings("unchecked")
    public void AddAll(List list) {
        getObject().items.addAll(list.getObject());
    }
}
