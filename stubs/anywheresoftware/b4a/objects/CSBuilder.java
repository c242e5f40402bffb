// Stand-in for the B4A runtime's CSBuilder, which a B4A app brings: builds styled text, each style
// covering what is appended until it is popped.
package anywheresoftware.b4a.objects;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayDeque;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    /** The open styles: each a span and where it starts. */
    private final ArrayDeque<Object[]> open = new ArrayDeque<Object[]>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    public CSBuilder Typeface(android.graphics.Typeface typeface) {
        open.push(new Object[] {new TypefaceSpan(typeface), getObject().length()});
        return this;
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    public CSBuilder PopAll() {
        while (!open.isEmpty()) {
            Object[] style = open.pop();
            getObject().setSpan(style[0], (Integer) style[1], getObject().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
