package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;

import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Background beacon detection on the AltBeacon library: a group is monitored and listed once the location and
 * scan permissions are granted, and refused without them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPIBeaconTest {

	/** The procedure called when the zone of a group is entered or left. */
	public static class Zone extends WDProcedureInterne {
		public String getNom() {
			return "Zone";
		}

		public void fWD_zone(WDObjet groupe, WDObjet entree) {
		}
	}

	private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		WDObjet.ErreurDetectee.setValeur(false);
	}

	private static WDBeaconGroupe groupe() {
		WDBeaconGroupe g = new WDBeaconGroupe();
		g.setProp(EWDPropriete.PROP_UUID, new WDChaine(UUID));
		g.setProp(EWDPropriete.PROP_MAJOR, 12);
		return g;
	}

	@Test
	public void groupIsMonitoredAndListedThenStopped() {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.BLUETOOTH_SCAN);
		// the library's service, declared in its own manifest, is merged into the application's on a build
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, "org.altbeacon.beacon.service.BeaconService"));
		assertTrue(WDAPIBeacon.beaconDetecteEnArrierePlan(groupe(), new Zone()).getBoolean());

		WDObjet liste = WDAPIBeacon.beaconListeDetectionEnArrierePlan();
		WDTableauSimple tableau = liste.checkType(WDTableauSimple.class);
		assertEquals(1, tableau.getNbElementTotal());
		WDBeaconGroupe detecte = tableau.getElementByIndice(0).checkType(WDBeaconGroupe.class);
		assertEquals(UUID, detecte.getProp(EWDPropriete.PROP_UUID).getString());
		assertEquals(12, detecte.getProp(EWDPropriete.PROP_MAJOR).getInt());

		assertTrue(WDAPIBeacon.beaconArreteDetectionEnArrierePlan().getBoolean());
		assertEquals(0, WDAPIBeacon.beaconListeDetectionEnArrierePlan().checkType(WDTableauSimple.class).getNbElementTotal());
	}

	@Test
	public void detectionWithoutLocationPermissionIsRefused() {
		assertFalse(WDAPIBeacon.beaconDetecteEnArrierePlan(groupe(), new Zone()).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
