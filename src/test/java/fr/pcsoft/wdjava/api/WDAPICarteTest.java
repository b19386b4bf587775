/*
 * Tests the map functions of WDAPICarte on a WDChampCarteV2 whose GoogleMap wraps a dynamic proxy
 * instead of Google Play services. setUp gives the application the Play services version metadata,
 * opens an activity and registers it with ActivityManager2. carteEnregistreuse builds the map:
 * addMarker and addPolyline calls are stored in the two lists, getCameraPosition answers a fixed
 * position, and every other call gets a default value. The tests add a marker or a route, check
 * what was drawn, and then check that removing an unknown item fails with the error flag while
 * removing the added one succeeds.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map control puts the markers of carteAjouteMarqueur on its Google map. Google Play services do not run on the
 * host: the map handed to the control records the markers it is asked to draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPICarteTest {

	/**
	 * Filled by the map proxy each time the control calls addMarker or addPolyline; one list per
	 * test instance.
	 */
	private final List<MarkerOptions> marqueursDessines = new ArrayList<>();
	private final List<PolylineOptions> tracesDessines = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// an application with a map declares the version of Google Play services it was built with
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		// The metadata key that Play services code reads for the declared version; the same Bundle
		// is also set on the package manager's copy below.
		metaData.putInt("com.google.android.gms.version", 12451000);
		app.getApplicationInfo().metaData = metaData;
		// The package manager keeps its own ApplicationInfo, so the metadata must also be set
		// there to be seen by code that queries the package manager.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// Registers the activity as the current one for the runtime's UI code.
		ActivityManager2.initActivity(activite);
		WDObjet.ErreurDetectee.setValeur(false);
	}

	/**
	 * The zero value for the primitive return types a delegate method can have, and null for any
	 * other type; for example int gives 0 and String gives null.
	 */
	private static Object parDefaut(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		if (type == long.class) return 0L;
		return null;
	}

	/** A map whose delegate records the markers and answers the other calls with defaults. */
	private GoogleMap carteEnregistreuse() {
		// A method returning an interface gets a proxy of that interface whose methods return
		// parDefaut values, so a caller can call methods on the result without a
		// NullPointerException; other return types get parDefaut directly.
		InvocationHandler defaut = (proxy, methode, args) -> methode.getReturnType().isInterface()
				? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { methode.getReturnType() }, (p, m, a) -> parDefaut(m.getReturnType()))
				: parDefaut(methode.getReturnType());
		InvocationHandler carte = (proxy, methode, args) -> {
			if (methode.getName().equals("addMarker")) {
				// The options are recorded and the call still goes on to defaut, so the delegate
				// result of addMarker is a default proxy.
				marqueursDessines.add((MarkerOptions) args[0]);
			} else if (methode.getName().equals("addPolyline")) {
				tracesDessines.add((PolylineOptions) args[0]);
			} else if (methode.getName().equals("getCameraPosition")) {
				// CameraPosition is a class, not an interface, so defaut would return null; a
				// fixed position at (0, 0) with zoom 3 is returned instead.
				return CameraPosition.fromLatLngZoom(new LatLng(0, 0), 3);
			}
			return defaut.invoke(proxy, methode, args);
		};
		// GoogleMap only forwards to the delegate, so every call the control makes on the map
		// reaches the handler above.
		return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IGoogleMapDelegate.class }, carte));
	}

	@Test
	public void aMarkerIsDrawnAtItsPositionAndAnUnknownOneCannotBeRemoved() {
		WDChampCarteV2 champ = new WDChampCarteV2();
		// Hands the recording map to the control as if Play services had finished loading it.
		champ.onMapReady(carteEnregistreuse());

		WDMarqueur marqueur = new WDMarqueur();
		marqueur.setProp(EWDPropriete.PROP_NOM, new WDChaine("Station 12"));
		marqueur.setProp(EWDPropriete.PROP_POSITION, new WDGeoPosition(45.764, 4.8357));
		// The marker's name and position must be passed on as the title and position of the
		// options drawn.
		assertTrue(WDAPICarte.carteAjouteMarqueur(champ, marqueur).getBoolean());

		assertEquals(1, marqueursDessines.size());
		assertEquals("Station 12", marqueursDessines.get(0).getTitle());
		assertEquals(45.764, marqueursDessines.get(0).getPosition().latitude, 1e-9);
		assertEquals(4.8357, marqueursDessines.get(0).getPosition().longitude, 1e-9);

		// The flag is still false here, so the true value after the next call comes from the
		// failed removal.
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		assertFalse(WDAPICarte.carteSupprimeMarqueur(champ, new WDChaine("Station 99")).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		// Removing with the marker object that was added must succeed.
		assertTrue(WDAPICarte.carteSupprimeMarqueur(champ, marqueur).getBoolean());
	}

	@Test
	public void aStraightRouteIsDrawnThroughItsPositionsAndAnUnknownRouteCannotBeRemoved() {
		WDChampCarteV2 champ = new WDChampCarteV2();
		champ.onMapReady(carteEnregistreuse());
		// Describes the array's element type so the array holds WDGeoPosition values.
		IWDAllocateur positions = new IWDAllocateur() {
			public Class getClasseWD() { return WDGeoPosition.class; }
			public int getTypeWL() { return 111; }
			public boolean isDynamique() { return false; }
			public WDObjet creerInstance() { return new WDGeoPosition(); }
		};
		// Two stops, so a straight route must draw a polyline with exactly these two points.
		WDTableauSimple etapes = new WDTableauSimple(Arrays.asList(new WDGeoPosition(45.764, 4.8357), new WDGeoPosition(45.75, 4.85)), positions);

		// mode 1: the route goes straight from one position to the next
		String id = WDAPICarte.carteAjouteItineraire(champ, etapes, 1).getString();
		assertFalse(id.isEmpty());
		assertEquals(1, tracesDessines.size());
		List<LatLng> points = tracesDessines.get(0).getPoints();
		assertEquals(2, points.size());
		// The second point is the second stop, showing that the order of the stops is kept.
		assertEquals(45.75, points.get(1).latitude, 1e-9);

		// The flag is cleared in setUp and nothing earlier in this test fails, so it becomes true
		// only through this unknown identifier.
		assertFalse(WDAPICarte.carteSupprimeItineraire(champ, "inconnu").getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPICarte.carteSupprimeItineraire(champ, id).getBoolean());
	}
}
