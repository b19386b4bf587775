package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.Callback;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.altbeacon.beacon.simulator.BeaconSimulator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Background beacon detection on the AltBeacon library: a group is monitored and listed once the location and
 * scan permissions are granted, and refused without them. The library saves the monitored groups and reads them
 * back when its scanning process starts again: a group read back keeps the name of its procedure when saved again.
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
	public void aGroupReadBackKeepsItsProcedureWhenSavedAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, "org.altbeacon.beacon.service.BeaconService"));
		// the library's scan job, declared in its own manifest, and a simulated Bluetooth LE
		ServiceInfo scanJob = new ServiceInfo();
		scanJob.packageName = app.getPackageName();
		scanJob.name = "org.altbeacon.beacon.service.ScanJob";
		scanJob.metaData = new Bundle();
		scanJob.metaData.putInt("immediateScanJobId", 208352939);
		scanJob.metaData.putInt("periodicScanJobId", 208352940);
		shadowOf(app.getPackageManager()).addOrUpdateService(scanJob);
		BeaconManager.setBeaconSimulator(new BeaconSimulator() {
			public List<Beacon> getBeacons() {
				return new ArrayList<Beacon>();
			}
		});
		try {
			assertTrue(WDAPIBeacon.beaconDetecteEnArrierePlan(groupe(), new Zone()).getBoolean());
			Region zone = BeaconManager.getInstanceForApplication(app).getMonitoredRegions().iterator().next();
			Callback rappel = new Callback(app.getPackageName());
			// the scanning process saves the group it monitors
			new MonitoringStatus(app).addRegion(zone, rappel);
			// the scanning process starts again: it reads the groups back, then saves them with another one
			new MonitoringStatus(app).addRegion(new Region("autre", null, null, null), rappel);
			File etat = app.getFileStreamPath(MonitoringStatus.STATUS_PRESERVATION_FILE_NAME);
			assertTrue(new String(Files.readAllBytes(etat.toPath()), StandardCharsets.ISO_8859_1).contains("Zone"));
		} finally {
			BeaconManager.setBeaconSimulator(null);
			WDAPIBeacon.beaconArreteDetectionEnArrierePlan();
		}
	}

	@Test
	public void detectionWithoutLocationPermissionIsRefused() {
		assertFalse(WDAPIBeacon.beaconDetecteEnArrierePlan(groupe(), new Zone()).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
