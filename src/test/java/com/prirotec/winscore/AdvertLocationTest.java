/*
 * Drives MainActivity under Robolectric through the location permission answer, simulated GPS
 * fixes and geocoding. Each test checks what ends up in BaseApplication.getLocation and whether
 * the location manager still has update listeners. The Geocoder shadow registered in @Config
 * replaces getFromLocation for every Geocoder; it returns whatever list the test put in its static
 * field and counts the calls. Host.runUntil takes a condition and a limit in milliseconds, and the
 * tests assert on its boolean result.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The location for the adverts: MainActivity asks for the permission, listens for a fix, geocodes
 * it and stores the address with BaseApplication.setLocation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdvertLocationTest.AddressGeocoder.class)
public class AdvertLocationTest {

    /**
     * Both location permissions, granted together and reported with one result per entry.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The host's geocoder: ShadowGeocoder answers per instance, and MainActivity builds its
     * Geocoder inside the fix callback, so this stand-in answers every instance the same.
     */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * volatile so a list set by the test is seen by whichever thread calls getFromLocation.
         */
        static volatile List<Address> addresses = new ArrayList<>();
        static volatile int calls;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The field is read once into a local, so each call returns one whole list even if the
            // test swaps the field meanwhile.
            List<Address> answer = addresses;
            // The count lets a test see that a lookup happened even when it returned no address.
            calls++;
            return answer;
        }
    }

    @Before
    public void noLocationYet() {
        // The stored location and both geocoder fields are static, so they are reset before every
        // test.
        BaseApplication.setLocation(null);
        AddressGeocoder.addresses = new ArrayList<>();
        AddressGeocoder.calls = 0;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void fix(double latitude, double longitude) {
        // Time and elapsed real-time mark the fix as current. simulateLocation delivers it to the
        // listeners registered with the shadow LocationManager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
    }

    private static List<Address> address(String city) {
        // One address whose locality is the given city; the tests check only getLocality.
        Address address = new Address(Locale.UK);
        address.setLocality(city);
        address.setCountryCode("PT");
        address.setLatitude(38.71);
        address.setLongitude(-9.14);
        address.setAddressLine(0, "Rua Augusta 1, " + city);
        List<Address> list = new ArrayList<>();
        list.add(address);
        return list;
    }

    @Test
    public void grantedFixEndsAsTheApplicationsLocation() {
        // setup takes the activity through create, start and resume before the permission answer
        // is delivered.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first start asks; the user grants and the answer comes back to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The grant is recorded before the result arrives, so the activity's permission check
        // passes when it starts listening. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        main.get().onRequestPermissionsResult(400, PERMISSIONS, new int[]{0, 0});

        AddressGeocoder.addresses = address("Lisbon");
        fix(38.71, -9.14);
        assertTrue(Host.runUntil(() -> BaseApplication.getLocation() != null, 10000));
        assertEquals("Lisbon", BaseApplication.getLocation().getLocality());
        // Once an address is stored, no update listener remains on the location manager.
        assertTrue("updates stopped", shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRefusalIsNotAskedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Refused, then the empty answer of a re-created activity: neither asks again (a new
        // question while one is open would be answered empty at once, for ever).
        main.onRequestPermissionsResult(400, PERMISSIONS, new int[]{-1, -1});
        main.onRequestPermissionsResult(400, new String[0], new int[0]);
        // With no grant given, no listener may be registered.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fixWithoutAddressKeepsListeningForTheNext() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();

        // The geocoder answers this first fix with the empty list set in @Before.
        fix(0, 0);
        assertTrue(Host.runUntil(() -> AddressGeocoder.calls == 1, 10000));
        // A condition that is never true makes this a 200 ms pause, so a late store would show
        // before the null check.
        Host.runUntil(() -> false, 200);
        assertNull(BaseApplication.getLocation());

        AddressGeocoder.addresses = address("Porto");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the updates' minimum time
        // The listener is still registered, and the clock has moved 6 s since the first fix, so
        // this fix is taken and the geocoder now answers Porto.
        fix(41.15, -8.61);
        assertTrue(Host.runUntil(() -> BaseApplication.getLocation() != null, 10000));
        assertEquals("Porto", BaseApplication.getLocation().getLocality());
    }
}
