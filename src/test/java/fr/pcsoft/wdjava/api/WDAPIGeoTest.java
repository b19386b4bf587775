/*
 * Drives position tracking through WDGeoTracking against Robolectric's location manager shadow,
 * with the GPS provider enabled in setUp. The tracking procedure is a static method reached
 * through a WDCallback; each position it receives is added to a static list that setUp clears.
 * tearDown stops the tracking, whose start and stop are static, so a listener cannot carry over to
 * the next test. One test grants the fine location permission and feeds a position; the other
 * expects a GeoException and no listener.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.WDGeoTracking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Position tracking (no function of the first commit reaches it: driven through WDGeoTracking): a position of the
 * provider reaches the tracking procedure; without the location permission the tracking does not start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPIGeoTest {

	/**
	 * Static because the callback calls the static method suivi, which has no instance.
	 */
	static final List<WDGeoPosition> recues = new ArrayList<>();

	public static void suivi(WDObjet position) {
		recues.add((WDGeoPosition) position);
	}

	private LocationManager manager;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		recues.clear();
		manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider must be enabled for the shadow to take requests on it and to deliver
		// simulated positions.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		WDGeoTracking.stop();
	}

	private static WDCallback procedure() throws Exception {
		return new WDCallback("suivi", WDAPIGeoTest.class.getMethod("suivi", WDObjet.class), null);
	}

	@Test
	public void aPositionOfTheProviderReachesTheTrackingProcedure() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// 1000 and 0f are the interval and distance given with the request.
		WDGeoTracking.start(procedure(), LocationManager.GPS_PROVIDER, 1000, 0f);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.75);
		fix.setLongitude(4.85);
		fix.setTime(1_700_000_000_000L);
		// The shadow hands the position to the registered listeners.
		shadowOf(manager).simulateLocation(fix);
		// Running the main looper delivers callbacks posted to it, so the procedure has run before
		// the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(1, recues.size());
		assertEquals(45.75, recues.get(0).getLatitude(), 1e-9);
		assertEquals(4.85, recues.get(0).getLongitude(), 1e-9);
	}

	@Test
	public void withoutTheLocationPermissionTrackingDoesNotStart() throws Exception {
		try {
			WDGeoTracking.start(procedure(), LocationManager.GPS_PROVIDER, 1000, 0f);
			fail();
		} catch (GeoException e) {
			// With no permission, start throws before any listener is registered with the manager.
			assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
		}
	}
}
