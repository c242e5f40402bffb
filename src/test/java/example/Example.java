/*
 * Runs a scripted scenario that prints to standard output instead of asserting: one BA with this
 * object as target serves every library. It drives GPSGNSS through the shadowed LocationManager,
 * then NETPOS, then customfonts on a real Robolectric activity, and the subs print each event with
 * its values. The event name given to Initialize picks the sub set, so "GPS" reaches the _gps_*
 * methods and "Net" the _net_* ones. Callbacks for simulated input run when idle turns the main
 * looper, so their lines appear at those points.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import belromex.alocation.b4a.ALocationWrapper;
import belromex.gpsgnss.b4a.GPSGNSS;
import belromex.gpsgnss.b4a.NETPOS;
import belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract;
import jalsalin.fontawesome.lib.customfonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * What a B4A app does with the libraries, with Robolectric as the phone: its event subs print each
 * event and its values. Run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BA.applicationContext = app;
        // The stub BA keeps only the target and htSubs; the class name here goes unused.
        BA ba = new BA(null, this, null, "b4a.example.main");
        ba.loadHtSubs(getClass());
        // The user allows location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager phone = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        GPSGNSS gps = new GPSGNSS();
        // The settings intent is read before Initialize, as that call needs no initialization.
        System.out.println("GPS location settings intent: " + gps.getLocationSettingsIntent().getObject().getAction());
        gps.Initialize("GPS");
        // Start prints GPS_Started and GPS_UserEnabled through the subs straight away.
        gps.Start(ba, 0, 0);
        System.out.println("GPS IsStarted: " + gps.getIsStarted());
        // Two single fixes, then a batch of two, which prints one GPS_LocationChanged2 with both
        // fixes followed by a GPS_LocationChanged for each.
        phone.simulateLocation(fix("gps", 52.5200, 13.4050));
        phone.simulateLocation(fix("gps", 52.5210, 13.4060));
        phone.simulateLocation("gps", fix("gps", 52.5220, 13.4070), fix("gps", 52.5230, 13.4080));
        // Arguments run constellation, prn, snr, elevation, azimuth, ephemeris, almanac,
        // usedInFix: the first prints "prn=5 azimuth=120.0 elevation=62.0 snr=41.5 almanac=true
        // ephemeris=true usedInFix=true".
        phone.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 41.5f, 62f, 120f, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 23f, 15f, 300f, false, true, false, false, 0, false, 0)
                .build());
        // The sub prints this timestamp ahead of the sentence.
        phone.simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47", 1700000000000L);
        // Off and then on again prints GPS_UserEnabled false, then true.
        phone.setProviderEnabled("gps", false);
        phone.setProviderEnabled("gps", true);
        idle();
        System.out.println("GPS IsLocationEnabledInSettings: " + gps.getIsLocationEnabledInSettings());
        // Set just before the read, so the next line prints "gps 48.1173, 11.5167".
        phone.setLastKnownLocation("gps", fix("gps", 48.1173, 11.5167));
        System.out.println("GPS GetLastKnownLocation: " + describe(gps.getLastKnownLocation()));
        // The one fix after the request prints as GPS_CurrentLocationResult with latitude 48.118.
        gps.GetCurrentLocation(ba);
        phone.simulateLocation(fix("gps", 48.1180, 11.5170));
        idle();
        // The fix at 0, 0 after Stop shows that nothing more is printed for GPS.
        gps.Stop();
        phone.simulateLocation(fix("gps", 0, 0));
        idle();
        System.out.println("GPS IsStarted: " + gps.getIsStarted());

        NETPOS net = new NETPOS();
        net.Initialize("Net");
        // The network provider is switched on before NETPOS starts.
        phone.setProviderEnabled("network", true);
        net.Start(ba, 0, 0);
        phone.simulateLocation(fix("network", 40.4168, -3.7038));
        idle();
        net.Stop();

        customFonts(ba);
    }

    /**
     * Loads DejaVuSans.ttf, then for each of the three calls builds a fresh view tree, so that one
     * call's fonts cannot carry over into the next, applies the call and prints which views show
     * the loaded typeface, compared by identity.
     */
    private void customFonts(BA ba) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        customfonts fonts = new customfonts();
        fonts._initialize(ba, "DejaVuSans.ttf");
        // The wrapper's object is the Typeface that was loaded; every check below compares against
        // this one object.
        Typeface font = (Typeface) fonts._setcustomfonts().getObject();
        System.out.println("customfonts SetCustomFonts: " + font);
        for (String call : new String[] {"ToAllViews", "ByTag", "ToAllViewsExcept"}) {
            // A label, a button, a spinner tagged "title" with two items, a list view, and a panel
            // holding a label tagged "Title".
            TextView label = new TextView(activity), tagged = new TextView(activity);
            Button button = new Button(activity);
            SpinnerWrapper spinner = new SpinnerWrapper();
            spinner.setObject(new SpinnerWrapper.B4ASpinner(activity));
            spinner.AddAll(Common.ArrayToList(new Object[] {"One", "Two"}));
            // The spinner is tagged "title" and the nested label "Title" while the calls pass
            // "TITLE", so the output shows how tags match across case.
            spinner.getObject().setTag("title");
            ListViewWrapper list = new ListViewWrapper();
            list.setObject(new ListViewWrapper.SimpleListView(activity));
            tagged.setTag("Title");
            BALayout nested = new BALayout(activity), root = new BALayout(activity);
            nested.addView(tagged);
            for (View view : new View[] {label, button, spinner.getObject(), list.getObject(), nested})
                root.addView(view);
            // Attaches the tree to the activity before the panel wrapper is made over its root.
            activity.setContentView(root);
            PanelWrapper panel = new PanelWrapper();
            panel.setObject(root);

            // ByTag should reach only the spinner and the nested label; ToAllViewsExcept should
            // reach every view but those two.
            if (call.equals("ToAllViews"))
                fonts._setcustomfontstoallviews(panel);
            else if (call.equals("ByTag"))
                fonts._setcustomfontsbytag(panel, "TITLE");
            else
                fonts._setcustomfontstoallviewsexcept(panel, "TITLE");
            // Spinner items are checked through the span on each item, and the list view through
            // all five labels of its three layouts.
            System.out.println("customfonts SetCustomFonts" + call + (call.equals("ToAllViews") ? "(Panel1)" : "(Panel1, \"TITLE\")")
                    + ": label=" + (label.getTypeface() == font) + " button=" + (button.getTypeface() == font)
                    + " spinner items " + spinner.GetItem(0) + "," + spinner.GetItem(1) + "="
                    + (span(spinner.getObject().getAdapter().getItem(0)) == font && span(spinner.getObject().getAdapter().getItem(1)) == font)
                    + " list view layouts=" + (list.getSingleLineLayout().Label.getObject().getTypeface() == font
                            && list.getTwoLinesLayout().Label.getObject().getTypeface() == font
                            && list.getTwoLinesLayout().SecondLabel.getObject().getTypeface() == font
                            && list.getTwoLinesAndBitmap().Label.getObject().getTypeface() == font
                            && list.getTwoLinesAndBitmap().SecondLabel.getObject().getTypeface() == font)
                    + " nested tagged label=" + (tagged.getTypeface() == font));
        }

        // The title is set first, so the call has text to style; the line then prints the title
        // and whether its span carries the font.
        activity.setTitle("Example");
        ActivityWrapper title = new ActivityWrapper();
        title.setObject(activity);
        fonts._setcustomfontstoactivitytitle(title);
        System.out.println("customfonts SetCustomFontsToActivityTitle: \"" + title.getTitle() + "\" font=" + (span(title.getTitle()) == font));
    }

    /** The typeface of the one span on a text, if it has one. */
    private static Typeface span(Object text) {
        // Looks only at spans that touch the first character, and gives a typeface only when there
        // is exactly one; a plain String has no spans and gives null.
        TypefaceSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, 1, TypefaceSpan.class) : new TypefaceSpan[0];
        return spans.length == 1 ? spans[0].getTypeface() : null;
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Prints, e.g., "gps 48.1173, 11.5167", or "null" when the wrapper holds no location.
     */
    private static String describe(ALocationWrapper location) {
        Location l = location.getObjectOrNull();
        return l == null ? "null" : l.getProvider() + " " + l.getLatitude() + ", " + l.getLongitude();
    }

    private static void idle() {
        // Runs the callbacks queued on the main looper, which is where the subs for simulated
        // input get called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The app's event subs, as B4A compiles them: "_" + event name + "_" + event, lowercased.

    public void _gps_started() {
        System.out.println("GPS_Started");
    }

    public void _gps_userenabled(boolean enabled) {
        System.out.println("GPS_UserEnabled: " + enabled);
    }

    public void _gps_locationchanged(ALocationWrapper location) {
        System.out.println("GPS_LocationChanged: " + describe(location));
    }

    public void _gps_locationchanged2(ALocationWrapper[] locations) {
        System.out.println("GPS_LocationChanged2: " + locations.length + " fixes");
        for (ALocationWrapper location : locations)
            System.out.println("  " + describe(location));
    }

    public void _gps_gpsstatus(List satellites) {
        System.out.println("GPS_GpsStatus: " + satellites.getSize() + " satellites");
        for (int i = 0; i < satellites.getSize(); i++) {
            GPSSatelliteAbstract s = (GPSSatelliteAbstract) satellites.Get(i);
            System.out.println("  prn=" + s.getPrn() + " azimuth=" + s.getAzimuth() + " elevation=" + s.getElevation() + " snr=" + s.getSnr()
                    + " almanac=" + s.getHasAlmanac() + " ephemeris=" + s.getHasEphemeris() + " usedInFix=" + s.getUsedInFix());
        }
    }

    public void _gps_nmea(long timestamp, String sentence) {
        System.out.println("GPS_NMEA: " + timestamp + " " + sentence);
    }

    public void _gps_currentlocationresult(ALocationWrapper location) {
        // Handles both a null wrapper and a wrapper holding null, the second through describe.
        System.out.println("GPS_CurrentLocationResult: " + (location == null ? "null" : describe(location)));
    }

    public void _gps_stopped() {
        System.out.println("GPS_Stopped");
    }

    /**
     * Only these four Net subs exist, so no lines are printed for any other Net event.
     */
    public void _net_started() {
        System.out.println("Net_Started");
    }

    public void _net_userenabled(boolean enabled) {
        System.out.println("Net_UserEnabled: " + enabled);
    }

    public void _net_locationchanged(ALocationWrapper location) {
        System.out.println("Net_LocationChanged: " + describe(location));
    }

    public void _net_stopped() {
        System.out.println("Net_Stopped");
    }
}
