/*
 * Loads a font from the app's assets and applies it across a view tree. _initialize stores the
 * typeface in _customfontsttf, and each of the three walkers visits every child of a panel,
 * restyles spinners, TextView-based views and list views, and recurses into nested ViewGroups. One
 * walker styles everything, one only the views whose tag matches a given string, and one
 * everything except those views; tag matches ignore case. _initialize must run first, because
 * _class_globals creates the typeface wrapper and the shared CSBuilder that every styling method
 * uses.
 */
package jalsalin.fontawesome.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

public class customfonts extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first instance to initialize fills it through loadHtSubs, and
     * later BA objects are built with the same map.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public TypefaceWrapper _customfontsttf = null;
    public CSBuilder _cs = null;

    /**
     * Creates the BA context only on the first call but runs _class_globals on every call, so a
     * second _initialize replaces the typeface wrapper and CSBuilder with fresh ones.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "jalsalin.fontawesome.lib.customfonts");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // In shell mode _class_globals is called by reflection; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) {

            this.getClass().getMethod("_class_globals", jalsalin.fontawesome.lib.customfonts.class).invoke(this, new Object[] {null});
        } else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String  _class_globals() throws Exception{
_customfontsttf = new TypefaceWrapper();
_cs = new CSBuilder();
return "";
}
public String  _initialize(BA _ba,String _fontname) throws Exception{
innerInitialize(_ba);
// LoadFromAssets reads the named font file from the assets folder, and the result goes into the
// wrapper that _class_globals has just created.
_customfontsttf.setObject((android.graphics.Typeface)(TypefaceWrapper.LoadFromAssets(_fontname)));
return "";
}
/**
 * Despite its name, this only returns the loaded typeface wrapper, for callers that apply it to
 * views themselves.
 */
public TypefaceWrapper  _setcustomfonts() throws Exception{
return _customfontsttf;
}
public String  _setcustomfontsbytag(PanelWrapper _panel,String _s) throws Exception{
ConcreteViewWrapper _vw = null;
int _i = 0;
SpinnerWrapper _c1 = null;
List _li = null;
int _j = 0;
LabelWrapper _lb = null;
ListViewWrapper _l = null;
_vw = new ConcreteViewWrapper();
{
final int step3 = 1;
// The bound is size minus one and is inclusive, so an empty panel gives -1 and the loop body never
// runs.
final int limit3 = (int) (_panel.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_vw.setObject((View)(_panel.Get(_i)));
// The tag is turned into a string with BA.ObjectToString, and both sides are lowercased before
// comparing, so a tag of "Icon" matches an s of "icon".
final String _tg = BA.ObjectToString(_vw.getTag());
// switchObjectToInt returns the index of the first argument equal to True, so the tests are tried
// in order. Spinners and list views are also ViewGroups and are caught before the plain ViewGroup
// test. A view whose tag does not match falls through to that test, so a container is descended
// into whatever its tag is.
switch (BA.switchObjectToInt(Common.True,(_vw.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner && (_tg.toLowerCase()).equals(_s.toLowerCase())),(_vw.getObjectOrNull() instanceof TextView && (_tg.toLowerCase()).equals(_s.toLowerCase())),(_vw.getObjectOrNull() instanceof ListViewWrapper.SimpleListView && (_tg.toLowerCase()).equals(_s.toLowerCase())),(_vw.getObjectOrNull() instanceof ViewGroup),(_vw.getObjectOrNull() instanceof BALayout && (_tg.toLowerCase()).equals(_s.toLowerCase())))) {
case 0: {
// re-add every spinner item as styled text
_c1 = new SpinnerWrapper();
// Items are copied into _li first, because Clear below empties the spinner before they are
// re-added.
_li = new List();
_li.Initialize();
_c1.setObject((SpinnerWrapper.B4ASpinner)(_vw.getObject()));
{
final int step11 = 1;
final int limit11 = (int) (_c1.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit11 ;_j = _j + step11 ) {
_li.Add(_c1.GetItem(_j));
 }
};
_c1.Clear();
{
final int step14 = 1;
final int limit14 = (int) (_li.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
// Each item becomes a CharSequence carrying a typeface span: Initialize resets the shared _cs, the
// font and the item text are added, and PopAll closes the span. The result is added through AddAll
// as a one-element list.
_c1.AddAll(Common.ArrayToList(new Object[]{(Object)(_cs.Initialize().Typeface((android.graphics.Typeface)(_customfontsttf.getObject())).Append(BA.ObjectToCharSequence(_li.Get(_j))).PopAll().getObject())}));
 }
};
 break; }
case 1: {
_lb = new LabelWrapper();
_lb.setObject((TextView)(_vw.getObject()));
// Any TextView subclass, such as a button or an edit text, lands here and gets the typeface
// directly.
_lb.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
 break; }
case 2: {
_l = new ListViewWrapper();
_l.setObject((ListViewWrapper.SimpleListView)(_vw.getObject()));
// The typeface goes on the template labels of all three built-in item layouts, so rows use it
// whichever layout they are added with.
_l.getSingleLineLayout().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesLayout().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesLayout().SecondLabel.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesAndBitmap().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesAndBitmap().SecondLabel.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
 break; }
case 3: {
// descend into child containers
_setcustomfontsbytag((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_vw.getObject())),_s);
 break; }
case 4: {
_setcustomfontsbytag((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_vw.getObject())),_s);
 break; }
}
;
 }
};
return "";
}
public String  _setcustomfontstoactivitytitle(ActivityWrapper _activity) throws Exception{
// The current title is wrapped in the same typeface span and set back, so the title becomes styled
// text.
_activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface((android.graphics.Typeface)(_customfontsttf.getObject())).Append((java.lang.CharSequence)(_activity.getTitle())).PopAll().getObject()));
return "";
}
public String  _setcustomfontstoallviews(PanelWrapper _panel) throws Exception{
ConcreteViewWrapper _vw = null;
int _i = 0;
SpinnerWrapper _c1 = null;
List _li = null;
int _j = 0;
LabelWrapper _lb = null;
ListViewWrapper _l = null;
_vw = new ConcreteViewWrapper();
{
final int step3 = 1;
final int limit3 = (int) (_panel.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_vw.setObject((View)(_panel.Get(_i)));
// The tests run in the same order as in the tag variant but without tag checks, so every spinner,
// TextView and list view in the tree is restyled.
switch (BA.switchObjectToInt(Common.True,(_vw.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner),(_vw.getObjectOrNull() instanceof TextView),(_vw.getObjectOrNull() instanceof ListViewWrapper.SimpleListView),(_vw.getObjectOrNull() instanceof ViewGroup))) {
case 0: {
// re-add every spinner item as styled text
_c1 = new SpinnerWrapper();
_li = new List();
_li.Initialize();
_c1.setObject((SpinnerWrapper.B4ASpinner)(_vw.getObject()));
{
final int step11 = 1;
final int limit11 = (int) (_c1.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit11 ;_j = _j + step11 ) {
_li.Add(_c1.GetItem(_j));
 }
};
_c1.Clear();
{
final int step14 = 1;
final int limit14 = (int) (_li.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
_c1.AddAll(Common.ArrayToList(new Object[]{(Object)(_cs.Initialize().Typeface((android.graphics.Typeface)(_customfontsttf.getObject())).Append(BA.ObjectToCharSequence(_li.Get(_j))).PopAll().getObject())}));
 }
};
 break; }
case 1: {
_lb = new LabelWrapper();
_lb.setObject((TextView)(_vw.getObject()));
_lb.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
 break; }
case 2: {
_l = new ListViewWrapper();
_l.setObject((ListViewWrapper.SimpleListView)(_vw.getObject()));
_l.getSingleLineLayout().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesLayout().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesLayout().SecondLabel.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesAndBitmap().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesAndBitmap().SecondLabel.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
 break; }
case 3: {
// descend into child containers
_setcustomfontstoallviews((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_vw.getObject())));
 break; }
}
;
 }
};
return "";
}
public String  _setcustomfontstoallviewsexcept(PanelWrapper _panel,String _s) throws Exception{
ConcreteViewWrapper _vw = null;
int _i = 0;
SpinnerWrapper _c1 = null;
List _li = null;
int _j = 0;
LabelWrapper _lb = null;
ListViewWrapper _l = null;
_vw = new ConcreteViewWrapper();
{
final int step3 = 1;
final int limit3 = (int) (_panel.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_vw.setObject((View)(_panel.Get(_i)));
final String _tg = BA.ObjectToString(_vw.getTag());
// A tagged spinner, TextView or list view still enters its own case and is skipped there, so it
// never reaches the ViewGroup case.
switch (BA.switchObjectToInt(Common.True,(_vw.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner),(_vw.getObjectOrNull() instanceof TextView),(_vw.getObjectOrNull() instanceof ListViewWrapper.SimpleListView),(_vw.getObjectOrNull() instanceof ViewGroup))) {
case 0: {
// Only a spinner whose tag differs from s is rebuilt; a spinner with a matching tag keeps its
// items untouched.
if ((_tg.toLowerCase()).equals(_s.toLowerCase())==Common.False) { 
// re-add every spinner item as styled text
_c1 = new SpinnerWrapper();
_li = new List();
_li.Initialize();
_c1.setObject((SpinnerWrapper.B4ASpinner)(_vw.getObject()));
{
final int step11 = 1;
final int limit11 = (int) (_c1.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit11 ;_j = _j + step11 ) {
_li.Add(_c1.GetItem(_j));
 }
};
_c1.Clear();
{
final int step14 = 1;
final int limit14 = (int) (_li.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
_c1.AddAll(Common.ArrayToList(new Object[]{(Object)(_cs.Initialize().Typeface((android.graphics.Typeface)(_customfontsttf.getObject())).Append(BA.ObjectToCharSequence(_li.Get(_j))).PopAll().getObject())}));
 }
};
 };
 break; }
case 1: {
_lb = new LabelWrapper();
_lb.setObject((TextView)(_vw.getObject()));
// The wrapper is set up in either case, but the typeface is applied only when the tag does not
// match.
if ((_tg.toLowerCase()).equals(_s.toLowerCase())==Common.False) { 
_lb.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
 };
 break; }
case 2: {
_l = new ListViewWrapper();
_l.setObject((ListViewWrapper.SimpleListView)(_vw.getObject()));
// A list view with a matching tag keeps the default fonts in all three of its item layouts.
if ((_tg.toLowerCase()).equals(_s.toLowerCase())==Common.False) { 
_l.getSingleLineLayout().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesLayout().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesLayout().SecondLabel.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesAndBitmap().Label.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
_l.getTwoLinesAndBitmap().SecondLabel.setTypeface((android.graphics.Typeface)(_customfontsttf.getObject()));
 };
 break; }
case 3: {
// descend into child containers
_setcustomfontstoallviewsexcept((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_vw.getObject())),_s);
 break; }
}
;
 }
};
return "";
}

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored for the current call, and SubNotFound is returned for every name
        // because no sub is dispatched here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
