/*
 * Drives WDAPIBluetoothLE against Robolectric's shadow Bluetooth devices. Each test posts a
 * runnable on the main looper that plays the device's part: it takes the GATT the runtime opened,
 * optionally offers a battery service, and reports a successful connection, while btleConnecte
 * waits for the result. The tests then check the service and characteristic lookups, the read and
 * refused write, closing the connection when discovery fails, and closing connections when
 * BluetoothLeManager.onStart runs. ErreurDetectee is cleared in setUp so each assertion on it
 * reflects only the calls in its own test.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothLeManager;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/**
 * A Bluetooth LE device found by a scan is connected, its battery service discovered and its level characteristic
 * read; writing that read-only characteristic is an error. The connections closed when the application is released
 * are no longer connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPIBluetoothLETest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		WDObjet.ErreurDetectee.setValeur(false);
	}

	@Test
	public void theLevelOfAConnectedDeviceIsReadAndCannotBeWritten() {
		final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
		// The full form of the 16-bit service 180F on the Bluetooth base UUID; the test later
		// looks it up by the short form.
		final BluetoothGattService batterie = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// This characteristic only has the read property and read permission, which is why the
		// write later in the test must fail.
		BluetoothGattCharacteristic niveau = new BluetoothGattCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		niveau.setValue(new byte[] { 87 });
		batterie.addCharacteristic(niveau);
		// the device accepts the connection the runtime asks for and offers its service
		new Handler(Looper.getMainLooper()).post(() -> {
			// The GATT exists only after the runtime has asked to connect, so it is fetched inside
			// the posted runnable and not before.
			BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
			shadowOf(gatt).addDiscoverableService(batterie);
			// Reporting the connection after the service is registered lets the service discovery
			// that follows find it.
			shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		});

		WDBTLEPeripherique peripherique = new WDBTLEPeripherique(device);
		assertTrue(WDAPIBluetoothLE.btleConnecte(peripherique, new WDEntier4(5000)).getBoolean());
		// Short forms are used, one in upper case and one in lower case; both must resolve to the
		// full UUIDs declared above.
		WDObjet service = WDAPIBluetoothLE.btleRecupereUnService(peripherique, "180F");
		WDObjet caracteristique = WDAPIBluetoothLE.btleRecupereUneCaracteristique(service, "2a19");
		assertArrayEquals(new byte[] { 87 }, WDAPIBluetoothLE.btleCaracteristiqueLitValeur(caracteristique).getDonneeBinaire());

		// Confirms that the connect, lookups and read left no error, so the flag set after the
		// write can only come from the write.
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		// A write to a characteristic without the write property must return false and raise the
		// error flag.
		assertFalse(WDAPIBluetoothLE.btleCaracteristiqueEcritValeur(caracteristique, new WDBuffer(new byte[] { 1 })).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void aDeviceWhoseServicesCannotBeDiscoveredIsNotConnectedAndItsConnectionIsClosed() {
		final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:CC");
		// the device accepts the connection but offers no service: the discovery cannot start
		new Handler(Looper.getMainLooper()).post(() ->
				shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));

		// The connection itself succeeds, but with no discoverable service btleConnecte must still
		// report failure.
		assertFalse(WDAPIBluetoothLE.btleConnecte(new WDBTLEPeripherique(device), new WDEntier4(5000)).getBoolean());
		// The failed attempt must not leave its GATT open.
		assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());
	}

	@Test
	public void theConnectionsClosedWhenTheApplicationIsReleasedAreNoLongerConnected() {
		// A distinct address gives each test its own shadow device and GATT list.
		final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:DD");
		final BluetoothGattService batterie = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		new Handler(Looper.getMainLooper()).post(() -> {
			shadowOf(shadowOf(device).getBluetoothGatts().get(0)).addDiscoverableService(batterie);
			shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		});
		assertTrue(WDAPIBluetoothLE.btleConnecte(new WDBTLEPeripherique(device), new WDEntier4(5000)).getBoolean());

		// the application releases its listeners, the Bluetooth LE manager among them
		BluetoothLeManager.getInstance().onStart();
		// onStart of the manager closes the GATT opened by btleConnecte, and the device is then no
		// longer counted as connected.
		assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());
		assertFalse(BluetoothLeManager.getInstance().isConnected(device));
	}
}
