// Stand-in for the B4A runtime's ListView type, which a B4A app brings: a list view whose items are
// laid out after one of three layouts, each with the labels that its items copy.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ListViewWrapper extends AbsObjectWrapper<ListViewWrapper.SimpleListView> {
    public static class SimpleListView extends ListView {
        /**
         * These layouts style no item in this stub, unlike B4A, where each added item copies their
         * labels; the bitmap layout here also lacks B4A's ImageView.
         */
        final SingleLineLayout singleLine;
        final TwoLinesLayout twoLines;
        final TwoLinesLayout twoLinesAndBitmap;

        public SimpleListView(Context context) {
            super(context);
            singleLine = new SingleLineLayout(context);
            twoLines = new TwoLinesLayout(context);
            twoLinesAndBitmap = new TwoLinesLayout(context);
        }
    }

    public static class SingleLineLayout {
        public final LabelWrapper Label = new LabelWrapper();

        SingleLineLayout(Context context) {
            Label.setObject(new TextView(context));
        }
    }

    public static class TwoLinesLayout extends SingleLineLayout {
        public final LabelWrapper SecondLabel = new LabelWrapper();

        TwoLinesLayout(Context context) {
            super(context);
            SecondLabel.setObject(new TextView(context));
        }
    }

    public SingleLineLayout getSingleLineLayout() {
        return getObject().singleLine;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return getObject().twoLines;
    }

    public TwoLinesLayout getTwoLinesAndBitmap() {
        return getObject().twoLinesAndBitmap;
    }
}
