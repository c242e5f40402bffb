/*
 * Tests GPSGNSS and NETPOS under Robolectric, with this test instance as the B4A event target.
 * setUp gives BA this object and loads its underscore methods as subs, so every event raised under
 * the name "Gps" reaches a matching _gps_* method, which appends one line of text to the shared
 * events list. Each test drives the shadowed LocationManager (phone) with fixes, provider
 * switches, GNSS status and NMEA messages, runs the main looper with idle, and then compares
 * events with the expected lines in order. The helper started initializes and starts an object and
 * clears events, so a test sees only what follows.
 */
package belromex.gpsgnss.b4a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import belromex.alocation.b4a.ALocationWrapper;
import belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** What GPSGNSS and NETPOS do, with this class as the app whose subs record the events. */
@RunWith(RobolectricTestRunner.class)
public class GPSGNSSTest {
    /**
     * Lines in arrival order, one per sub call, plus one more per satellite in GpsStatus; started
     * and some tests clear it between steps.
     */
    private final java.util.List<String> events = new ArrayList<String>();
    private BA ba;
    private ShadowLocationManager phone;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A static field, so it is set again in every test: Robolectric gives each test a new
        // application.
        BA.applicationContext = app;
        // Both location permissions are granted first, so the location requests made by the code
        // under test are permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow of the real location service; tests feed input through it and count the
        // listeners registered on it.
        phone = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // htSubs starts as null here; only loadHtSubs on the next line fills it.
        ba = new BA(null, this, null, "test");
        // Maps each method whose name starts with "_" to its lowercased name without the
        // underscore, e.g. _gps_started to "gps_started".
        ba.loadHtSubs(getClass());
    }

    @Test
    public void everyCallButTheSettingsIntentNeedsInitialize() {
        GPSGNSS gps = new GPSGNSS();
        assertFalse(gps.IsInitialized());
        // Every call below except getLocationSettingsIntent is expected to throw before
        // Initialize.
        assertThrows(Exception.class, gps::getIsStarted);
        assertThrows(Exception.class, () -> gps.Start(ba, 0, 0));
        assertThrows(Exception.class, gps::Stop);
        assertThrows(Exception.class, gps::getIsLocationEnabledInSettings);
        assertThrows(Exception.class, gps::getLastKnownLocation);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.getLocationSettingsIntent().getObject().getAction());
    }

    @Test
    public void initializeRefusesAnEmptyEventName() throws Exception {
        GPSGNSS gps = new GPSGNSS();
        // An empty event name is refused and leaves the object uninitialized.
        assertThrows(IllegalArgumentException.class, () -> gps.Initialize(""));
        assertFalse(gps.IsInitialized());
        gps.Initialize("Gps");
        assertTrue(gps.IsInitialized());
        assertFalse(gps.getIsStarted());
    }

    @Test
    public void startRegistersOnceAndRaisesStartedThenUserEnabled() throws Exception {
        GPSGNSS gps = new GPSGNSS();
        gps.Initialize("Gps");
        gps.Start(ba, 0, 0);
        assertTrue(gps.getIsStarted());
        // Exactly one listener on the "gps" provider; "UserEnabled true" follows Started because
        // that provider is on in the shadow at this point.
        assertEquals(1, phone.getLocationUpdateListeners("gps").size());
        assertEquals(Arrays.asList("Started", "UserEnabled true"), events);
        events.clear();
        // A second Start is expected to raise Stopped, Started and UserEnabled again while still
        // leaving one listener, so the earlier registration is replaced rather than added to.
        gps.Start(ba, 0, 0);
        assertEquals(1, phone.getLocationUpdateListeners("gps").size());
        assertEquals(Arrays.asList("Stopped", "Started", "UserEnabled true"), events);
    }

    @Test
    public void aFixAndABatchRaiseLocationChangedAndLocationChanged2() throws Exception {
        started(new GPSGNSS());
        // A single fix, then a batch of fixes 2 and 3: the batch gives one LocationChanged2 line
        // holding both latitudes, then one LocationChanged per fix, in that order.
        phone.simulateLocation(fix("gps", 1));
        phone.simulateLocation("gps", fix("gps", 2), fix("gps", 3));
        // Runs the callbacks queued on the main looper before events is checked.
        idle();
        assertEquals(Arrays.asList("LocationChanged 1.0", "LocationChanged2 2.0 3.0", "LocationChanged 2.0", "LocationChanged 3.0"), events);
    }

    @Test
    public void switchingTheProviderRaisesUserEnabled() throws Exception {
        started(new GPSGNSS());
        // Off and then on again is expected to give "UserEnabled false" and then "UserEnabled
        // true".
        phone.setProviderEnabled("gps", false);
        phone.setProviderEnabled("gps", true);
        idle();
        assertEquals(Arrays.asList("UserEnabled false", "UserEnabled true"), events);
    }

    @Test
    public void gpsStatusListsTheSatellitesAndNmeaItsSentences() throws Exception {
        started(new GPSGNSS());
        // Arguments run constellation, prn, snr, elevation, azimuth, ephemeris, almanac,
        // usedInFix; the first satellite (7, 40, 30, 200, true, false, true) is thus expected as
        // "prn 7 az 200.0 el 30.0 snr 40.0 almanac false ephemeris true used true".
        phone.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 40f, 30f, 200f, true, false, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 9, 20f, 10f, 90f, false, true, false, false, 0, false, 0)
                .build());
        // The timestamp 42 comes before the sentence in the sub's line.
        phone.simulateNmeaMessage("$GPGSA,A,3", 42L);
        idle();
        assertEquals(Arrays.asList("GpsStatus 2", "prn 7 az 200.0 el 30.0 snr 40.0 almanac false ephemeris true used true",
                "prn 9 az 90.0 el 10.0 snr 20.0 almanac true ephemeris false used false", "NMEA 42 $GPGSA,A,3"), events);
    }

    @Test
    public void stopAndInitializeAgainDetachEveryListener() throws Exception {
        GPSGNSS gps = new GPSGNSS();
        gps.Initialize("Gps");
        // Stop on an object that was initialized but never started raises nothing.
        gps.Stop();
        assertTrue(events.isEmpty());
        started(gps);
        gps.Stop();
        assertEquals(Arrays.asList("Stopped"), events);
        assertFalse(gps.getIsStarted());
        events.clear();
        // Checks that Stop left no listener behind and that further input reaches no sub.
        assertNoMoreEvents();

        started(gps);
        // Initialize on a started object is expected to stop it without raising Stopped, since
        // events was cleared by started and must stay empty.
        gps.Initialize("Gps");
        assertFalse(gps.getIsStarted());
        assertNoMoreEvents();
    }

    @Test
    public void isLocationEnabledInSettingsFollowsThePhone() throws Exception {
        GPSGNSS gps = new GPSGNSS();
        gps.Initialize("Gps");
        // IsLocationEnabledInSettings follows the shadow's global location switch, not a single
        // provider.
        phone.setLocationEnabled(false);
        assertFalse(gps.getIsLocationEnabledInSettings());
        phone.setLocationEnabled(true);
        assertTrue(gps.getIsLocationEnabledInSettings());
    }

    @Test
    public void getLastKnownLocationWrapsTheProvidersLastFix() throws Exception {
        GPSGNSS gps = new GPSGNSS();
        gps.Initialize("Gps");
        // With no last fix the wrapper holds null; getObjectOrNull reads it without the throw that
        // getObject gives.
        assertNull(gps.getLastKnownLocation().getObjectOrNull());
        phone.setLastKnownLocation("gps", fix("gps", 4));
        assertEquals(4.0, gps.getLastKnownLocation().getObject().getLatitude(), 0);
    }

    @Test
    public void getCurrentLocationRaisesOneResult() throws Exception {
        GPSGNSS gps = new GPSGNSS();
        gps.Initialize("Gps");
        // With the provider off, one CurrentLocationResult with a null location is expected.
        phone.setProviderEnabled("gps", false);
        gps.GetCurrentLocation(ba);
        idle();
        assertEquals(Arrays.asList("CurrentLocationResult null"), events);
        events.clear();
        phone.setProviderEnabled("gps", true);
        gps.GetCurrentLocation(ba);
        // Two fixes arrive after the request but only the first (latitude 5) is reported, so the
        // request answers once.
        phone.simulateLocation(fix("gps", 5));
        phone.simulateLocation(fix("gps", 6));
        idle();
        assertEquals(Arrays.asList("CurrentLocationResult 5.0"), events);
    }

    @Test
    public void netposTakesNetworkFixesWithoutSatellitesOrNmea() throws Exception {
        // The network provider is switched on before Start.
        phone.setProviderEnabled("network", true);
        // started takes a GPSGNSS, so NETPOS is a subtype of it; it raises under the same name
        // "Gps".
        started(new NETPOS());
        assertEquals(1, phone.getLocationUpdateListeners("network").size());
        assertTrue(phone.getLocationUpdateListeners("gps").isEmpty());
        phone.simulateLocation(fix("network", 7));
        // GNSS status and NMEA are fed too, yet only the network fix is expected to reach a sub.
        phone.simulateGnssStatus(new GnssStatus.Builder().build());
        phone.simulateNmeaMessage("$GPGSA,A,3", 42L);
        idle();
        assertEquals(Arrays.asList("LocationChanged 7.0"), events);
    }

    /**
     * Clears events after Start, so its Started and UserEnabled lines are out of the test's
     * expectations.
     */
    private void started(GPSGNSS gps) throws Exception {
        gps.Initialize("Gps");
        gps.Start(ba, 0, 0);
        events.clear();
    }

    /**
     * Requires no gps listener, then feeds a fix, a status and an NMEA message and expects no sub
     * to have run.
     */
    private void assertNoMoreEvents() {
        assertTrue(phone.getLocationUpdateListeners("gps").isEmpty());
        phone.simulateLocation(fix("gps", 8));
        phone.simulateGnssStatus(new GnssStatus.Builder().build());
        phone.simulateNmeaMessage("$GPGSA,A,3", 42L);
        idle();
        assertTrue(events.isEmpty());
    }

    /**
     * Tests tell fixes apart by latitude alone, which is what the subs print.
     */
    private static Location fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the location callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The app's subs for the event name "Gps".

    public void _gps_started() {
        events.add("Started");
    }

    public void _gps_stopped() {
        events.add("Stopped");
    }

    /**
     * B4A passes the provider state as the single argument.
     */
    public void _gps_userenabled(boolean enabled) {
        events.add("UserEnabled " + enabled);
    }

    public void _gps_locationchanged(ALocationWrapper location) {
        events.add("LocationChanged " + location.getObject().getLatitude());
    }

    /**
     * Builds one line for the whole batch, e.g. "LocationChanged2 2.0 3.0" for fixes 2 and 3.
     */
    public void _gps_locationchanged2(ALocationWrapper[] locations) {
        String event = "LocationChanged2";
        for (ALocationWrapper location : locations)
            event += " " + location.getObject().getLatitude();
        events.add(event);
    }

    /**
     * One line with the count, then one per satellite; the list items are cast to
     * GPSSatelliteAbstract to read their fields.
     */
    public void _gps_gpsstatus(List satellites) {
        events.add("GpsStatus " + satellites.getSize());
        for (int i = 0; i < satellites.getSize(); i++) {
            GPSSatelliteAbstract s = (GPSSatelliteAbstract) satellites.Get(i);
            events.add("prn " + s.getPrn() + " az " + s.getAzimuth() + " el " + s.getElevation() + " snr " + s.getSnr()
                    + " almanac " + s.getHasAlmanac() + " ephemeris " + s.getHasEphemeris() + " used " + s.getUsedInFix());
        }
    }

    public void _gps_nmea(long timestamp, String sentence) {
        events.add("NMEA " + timestamp + " " + sentence);
    }

    public void _gps_currentlocationresult(ALocationWrapper location) {
        // The wrapper arrives even when there is no fix; its object is then null and the line
        // reads "CurrentLocationResult null".
        events.add("CurrentLocationResult " + (location.getObjectOrNull() == null ? null : location.getObject().getLatitude()));
    }
}
