/*
 * Tests customfonts on views of a Robolectric activity. setUp loads DejaVuSans.ttf from the app's
 * assets and keeps the Typeface from _setcustomfonts as the reference; each test builds views,
 * puts them in a PanelWrapper over a BALayout, calls one method and checks through fontOf and span
 * which views now show exactly that typeface, compared by identity. tagged and plain each give
 * four views (a label, a spinner, a list view and a label to nest), and panelOf puts the last of
 * each group into a nested panel, so that every test also checks that the methods reach views
 * inside nested panels.
 */
package jalsalin.fontawesome.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What customfonts does, on views of a real activity, with the font from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class customfontsTest {
    private Activity activity;
    private BA ba;
    private customfonts fonts;
    private Typeface font;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BA.applicationContext = activity.getApplication();
        ba = new BA(null, this, null, "test");
        fonts = new customfonts();
        fonts._initialize(ba, "DejaVuSans.ttf");
        // The reference typeface; fontOf results are compared against this one object.
        font = (Typeface) fonts._setcustomfonts().getObject();
    }

    @Test
    public void initializeLoadsTheFontFromTheAppsAssets() throws Exception {
        // A typeface other than the default shows that the asset was loaded.
        assertNotSame(Typeface.DEFAULT, font);
        customfonts other = new customfonts();
        other._initialize(ba, "DejaVuSans.ttf");
        // Two instances loading the same file return different result objects.
        assertNotSame(fonts._setcustomfonts(), other._setcustomfonts());
        // A file that is not in the assets makes _initialize throw.
        assertThrows(RuntimeException.class, () -> new customfonts()._initialize(ba, "missing.ttf"));
    }

    @Test
    public void toAllViewsReachesEveryLabelSpinnerListViewAndNestedPanel() throws Exception {
        TextView label = label(null);
        Button button = new Button(activity);
        SpinnerWrapper.B4ASpinner spinner = spinner(null);
        ListViewWrapper.SimpleListView list = list(null);
        EditText nested = new EditText(activity);
        // The EditText sits in a nested panel; as a TextView subclass it is checked through
        // getTypeface.
        fonts._setcustomfontstoallviews(panel(label, button, spinner, list, panel(nested).getObject()));
        assertFonts(new View[] {label, button, spinner, list, nested}, new View[0]);
        // Styling the spinner keeps its item text and its count of two.
        assertEquals("One", spinner.getAdapter().getItem(0).toString());
        assertEquals(2, spinner.getAdapter().getCount());
    }

    @Test
    public void byTagReachesOnlyTheTaggedViewsIgnoringCase() throws Exception {
        // The tags "Bold", "BOLD", "bold" and "bOLD" must all match "bold"; plain has "thin" and
        // three null tags.
        View[] tagged = tagged(), plain = plain();
        fonts._setcustomfontsbytag(panelOf(tagged, plain), "bold");
        assertFonts(tagged, plain);
    }

    @Test
    public void toAllViewsExceptSkipsTheTaggedViewsIgnoringCase() throws Exception {
        View[] tagged = tagged(), plain = plain();
        fonts._setcustomfontstoallviewsexcept(panelOf(tagged, plain), "bold");
        // The same groups with the roles swapped: the tagged views must keep their fonts.
        assertFonts(plain, tagged);
    }

    @Test
    public void activityTitleGetsTheFontsSpan() throws Exception {
        activity.setTitle("Main");
        ActivityWrapper wrapper = new ActivityWrapper();
        wrapper.setObject(activity);
        fonts._setcustomfontstoactivitytitle(wrapper);
        // The title text stays "Main"; only a span over it is added.
        assertEquals("Main", activity.getTitle().toString());
        assertSame(font, span(activity.getTitle()));
    }

    private PanelWrapper panel(View... views) {
        BALayout layout = new BALayout(activity);
        for (View view : views)
            layout.addView(view);
        PanelWrapper panel = new PanelWrapper();
        panel.setObject(layout);
        return panel;
    }

    /** A label, a spinner, a list view and a label to nest, tagged "bold" in other cases. */
    private View[] tagged() {
        return new View[] {label("Bold"), spinner("BOLD"), list("bold"), label("bOLD")};
    }

    private View[] plain() {
        return new View[] {label("thin"), spinner(null), list(null), label(null)};
    }

    /** A panel with the first three views of each group, and a nested panel with the last of each. */
    private PanelWrapper panelOf(View[] tagged, View[] plain) {
        // E.g. the nested panel holds tagged[3] and plain[3], the two labels.
        return panel(tagged[0], tagged[1], tagged[2], plain[0], plain[1], plain[2], panel(tagged[3], plain[3]).getObject());
    }

    private TextView label(String tag) {
        TextView label = new TextView(activity);
        label.setTag(tag);
        return label;
    }

    /**
     * Returns the bare B4ASpinner; the wrapper is needed only to add the items "One" and "Two".
     */
    private SpinnerWrapper.B4ASpinner spinner(String tag) {
        SpinnerWrapper spinner = new SpinnerWrapper();
        spinner.setObject(new SpinnerWrapper.B4ASpinner(activity));
        spinner.AddAll(Common.ArrayToList(new Object[] {"One", "Two"}));
        spinner.getObject().setTag(tag);
        return spinner.getObject();
    }

    private ListViewWrapper.SimpleListView list(String tag) {
        ListViewWrapper.SimpleListView list = new ListViewWrapper.SimpleListView(activity);
        list.setTag(tag);
        return list;
    }

    /** Checks that each view of the first group shows the loaded font, and none of the second. */
    private void assertFonts(View[] styled, View[] plain) {
        for (View view : styled)
            assertEquals(view.toString(), font, fontOf(view));
        for (View view : plain)
            assertNotSame(view.toString(), font, fontOf(view));
    }

    /** A label's typeface; a spinner's, from the span on each item; a list view's, when all its layouts' labels share one. */
    private static Typeface fontOf(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getTypeface();
        if (view instanceof SpinnerWrapper.B4ASpinner) {
            SpinnerWrapper.B4ASpinner spinner = (SpinnerWrapper.B4ASpinner) view;
            Typeface first = span(spinner.getAdapter().getItem(0));
            // Both items must carry the same span typeface, otherwise the result is null.
            return first == span(spinner.getAdapter().getItem(1)) ? first : null;
        }
        // A wrapper is built around the list view to reach its three layouts.
        ListViewWrapper list = new ListViewWrapper();
        list.setObject((ListViewWrapper.SimpleListView) view);
        TextView[] labels = {list.getSingleLineLayout().Label.getObject(), list.getTwoLinesLayout().Label.getObject(),
                list.getTwoLinesLayout().SecondLabel.getObject(), list.getTwoLinesAndBitmap().Label.getObject(),
                list.getTwoLinesAndBitmap().SecondLabel.getObject()};
        for (TextView label : labels) {
            // Any label that differs from the first makes the result null; the first is compared
            // with itself.
            if (label.getTypeface() != labels[0].getTypeface())
                return null;
        }
        return labels[0].getTypeface();
    }

    /** The typeface of the span over the whole text, or null. */
    private static Typeface span(Object text) {
        if (!(text instanceof Spanned))
            return null;
        Spanned spanned = (Spanned) text;
        TypefaceSpan[] spans = spanned.getSpans(0, spanned.length(), TypefaceSpan.class);
        // The single span must cover the whole text: for "Main" it must start at 0 and end at 4,
        // which is stricter than the first-character check in Example.
        return spans.length == 1 && spanned.getSpanStart(spans[0]) == 0 && spanned.getSpanEnd(spans[0]) == spanned.length() ? spans[0].getTypeface() : null;
    }
}
